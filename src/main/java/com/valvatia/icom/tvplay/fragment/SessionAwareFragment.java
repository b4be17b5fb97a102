/*
 * Base for the app's fragments: it keeps paging defaults and screen size for subclasses and hides
 * the keyboard once a view is ready. In onStart it silently logs in again when the stored login
 * has grown stale. That check reads id, phone, passwd and time_login_phone from PrefUtils, and a
 * successful reply writes those same keys back with the rest of the profile. The next check
 * therefore measures from the new login time. Instances are retained across configuration changes.
 */
package com.valvatia.icom.tvplay.fragment;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.smile.studio.libsmilestudio.util.DeviceUtils;
import com.smile.studio.libsmilestudio.util.InputMethodUtils;
import com.smile.studio.libsmilestudio.util.PrefUtils;
import com.smile.studio.libsmilestudio.util.ToastUtils;
import com.valvatia.icom.tvplay.api.ApiCallbacks;
import com.valvatia.icom.tvplay.api.ApiRequests;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.model.ServicePackage;
import com.valvatia.icom.tvplay.network.model.UserProfile;

/**
 * Base fragment that renews the login session when it has expired.
 */
public class SessionAwareFragment extends Fragment {
    /**
     * Paging state for subclasses. At the default gridSpan of 3, a pageSize of 18 fills 6 full
     * rows. onViewCreated resets pageNumber to 1, so a rebuilt view starts from the first page.
     */
    public int pageNumber = 1;
    public int pageSize = 18;

    public View rootView;
    public Point screenSize;
    public int gridSpan = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance outlives activity recreation, so fields such as pageNumber survive a
        // rotation while the view itself is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Re-read on every view creation rather than once in onCreate, because the retained
        // instance is reused after a rotation.
        screenSize = DeviceUtils.getScreenSize(getActivity());

        pageNumber = 1;

        // fix view, ẩn keyboard button
        InputMethodUtils.hideKeyboard(getView());
    }

    @Override
    public void onStart() {
        super.onStart();
        // These values come from what the last successful login stored. Renewal needs a non-zero
        // id, a phone and a password hash all present.
        int idcMember = PrefUtils.getInt(getActivity(), "id");
        String phone = PrefUtils.getString(getActivity(), "phone");
        String passwdMd5 = PrefUtils.getString(getActivity(), "passwd");
        long timeLoginPhoneInMillis = PrefUtils.getLong(getActivity(), "time_login_phone");
        // Age is now minus time_login_phone in milliseconds. A login stored 900001 ms ago triggers
        // renewal; one stored exactly 900000 ms ago does not.
        long current_miliseconds = System.currentTimeMillis();
        // đăng nhập lại nếu phiên đăng nhập đã quá 15 phút
        if (idcMember != 0 && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(passwdMd5)
                && (current_miliseconds - timeLoginPhoneInMillis) > 900000L) {
            ToastUtils.debug("++\u0110\u0103ng nh\u1eadp l\u1ea1i do h\u1ebft phi\u00ean \u0111\u0103ng nh\u1eadp trong qu\u00e1 tr\u00ecnh xem");
            // The stored hash is sent as it is and written back unchanged, so later renewals can
            // reuse it.
            // The reply is written through the application context, which stays when the user
            // leaves this screen before the reply arrives.
            final Context context = getActivity().getApplicationContext();
            // The request is asynchronous, so onStart returns at once. Because time_login_phone
            // changes only in onSuccess, each onStart while the login stays stale can start
            // another request.
            ApiRequests.login(getActivity(), phone, passwdMd5, new ApiCallbacks.ItemCallback() {

                @Override
                public void onError(int code, String message) {
                }

                @Override
                public void onSuccess(UserProfile item) {
                    // The in-memory AppContext copy is updated along with the preferences, so code
                    // reading either source sees the new profile and token.
                    AppContext.getInstance().userProfile = item;
                    AppContext.getInstance().accessTokenCms = item.getAccessTokenCms();

                    PrefUtils.put(context, "auto_login", true);

                    PrefUtils.put(context, "id", Integer.parseInt(item.getId()));
                    // Storing the new login time is what stops the next onStart from renewing
                    // again until another 900000 ms have passed.
                    PrefUtils.put(context, "time_login_phone", System.currentTimeMillis());
                    PrefUtils.put(context, "phone", item.getPhone());
                    PrefUtils.put(context, "name", item.getName());
                    PrefUtils.put(context, "display_name", item.getDisplayName());
                    PrefUtils.put(context, "email", item.getEmail());
                    PrefUtils.put(context, "address", item.getAddress());
                    PrefUtils.put(context, "birthday", item.getBirthday());
                    PrefUtils.put(context, "passwd", passwdMd5);
                    PrefUtils.put(context, "sex", Integer.parseInt(item.getSex()));
                    // Null avatar and token values are stored as empty strings, so later reads
                    // always get a string.
                    PrefUtils.put(context, "avatar", item.getAvatar() == null? "" : (item.getAvatar()));
                    PrefUtils.put(context, "access_token", item.getAccessToken() == null? "" : (item.getAccessToken()));
                    PrefUtils.put(context, "access_token_cms", item.getAccessTokenCms() == null? "" : item.getAccessTokenCms());
                    if (item.getPackages() != null && !item.getPackages().isEmpty()) {
                        PrefUtils.put(context, "packet_size", item.getPackages().size());
                        // The counter advances only for packages with status 1, so the keys stay
                        // dense: for statuses 1, 0, 1 the entries written are packet_*_0 and
                        // packet_*_1.
                        int no = 0;
                        for (ServicePackage packet : item.getPackages()) {
                            // A failure on one package is only logged, and the loop goes on to the
                            // next package.
                            try {
                                // active
                                if (packet.getStatus() == 1) {
                                    PrefUtils.put(context, "packet_id_" + no, packet.getId());
                                    PrefUtils.put(context, "packet_status_" + no, packet.getStatus());
                                    PrefUtils.put(context, "packet_name_" + no, packet.getName());
                                    no++;
                                }
                            }
                            catch (Exception io) {
                                ToastUtils.debug("L\u1ed7i: " + io.getMessage());
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.gc();
    }
}
