/*
 * Shows a login dialog that takes a phone number and password and checks them locally before
 * calling ApiRequests.login. On success it fills the shared AppContext session and writes the
 * profile to preferences through saveLoginInfo. It then asks MainActivity to reload categories and
 * closes. Views are bound in onCreateView, so the click handler and hasInputError work only after
 * it has run. The register and recovery buttons reuse objects created lazily into fields, and the
 * host activity must be a MainActivity because progress display and category loading are cast to
 * it.
 */
package com.valvatia.icom.tvplay.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.sms.SmsSender;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.api.ApiCallbacks;
import com.valvatia.icom.tvplay.api.ApiRequests;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.model.ServicePackage;
import com.valvatia.icom.tvplay.network.model.UserProfile;
import com.valvatia.icom.tvplay.network.util.PrefsHelper;

public class DialogLoginFragment extends BaseDialogFragment {
    @BindView(R.id.btn_close)
    ImageView btn_close;
    @BindView(R.id.btn_register)
    TextView btn_register;
    @BindView(R.id.btn_recovery)
    TextView btn_recovery;
    @BindView(R.id.edt_passwd)
    EditText edt_passwd;
    @BindView(R.id.btn_login)
    TextView btn_login;
    @BindView(R.id.chb_write_passwd)
    CheckBox chb_write_passwd;
    @BindView(R.id.avatar)
    CircularImageView avatar;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    /**
     * Built on the first recovery click and kept, so later clicks show a new dialog from the same
     * configuration without rebuilding it.
     */
    private AlertDialog.Builder recoveryDialog;
    /**
     * Kept across clicks, so the same register dialog instance is shown each time register is
     * pressed.
     */
    private DialogRegisterFragment registerFragment;

    /**
     * Attaches an empty argument bundle; this class never reads any arguments back.
     */
    public static DialogLoginFragment newInstance() {
        Bundle args = new Bundle();
        DialogLoginFragment fragment = new DialogLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_dialog_login, container, false);
        // Binding must happen before any click arrives, because onClick, hasInputError and
        // saveLoginInfo all read the bound fields.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * One handler serves every clickable view; avatar is routed here but has no case, so tapping
     * it does nothing.
     */
    @OnClick(value = {R.id.btn_close, R.id.btn_register, R.id.btn_recovery, R.id.btn_login, R.id.avatar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_register:
                if (registerFragment == null)
                    registerFragment = DialogRegisterFragment.newInstance();
                // This dialog is dismissed before the register dialog is shown, so only one of the
                // two is on screen.
                dismiss();
                registerFragment.show(getFragmentManager(), DialogRegisterFragment.class.getSimpleName());
                break;
            case R.id.btn_recovery:
                if (recoveryDialog == null) {
                    recoveryDialog = new AlertDialog.Builder(getActivity());
                    // The resource string is rendered as HTML, so markup in it shows as
                    // formatting.
                    recoveryDialog.setMessage(Html.fromHtml(getString(R.string.message_sms_recovery_passwd)));
                    recoveryDialog.setPositiveButton(com.facebook.R.string.messenger_send_button_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Delegates sending the fixed number and body to SmsSender, using the
                            // host activity.
                            SmsSender.sendSmsViaIntent(getActivity(), "9158", "MK");
                        }
                    });
                    recoveryDialog.setNegativeButton(R.string.messenger_cancel_button_text, null);
                    recoveryDialog.create();
                }
                recoveryDialog.show();
                break;
            case R.id.btn_login:
                ((MainActivity) getActivity()).showProgress();
                final String msisdn = edt_phone.getText().toString();
                final String passwd = edt_passwd.getText().toString();
                // The request is sent only when both fields pass; otherwise the failing fields
                // already carry their error text.
                if (!hasInputError(msisdn, passwd)) {
                    ApiRequests.login(getActivity(), msisdn, passwd, new ApiCallbacks.ItemCallback() {
                        @Override
                        public void onSuccess(UserProfile userProfile) {
                            // The session is filled before saveLoginInfo and the category reload,
                            // so both see the logged-in profile.
                            AppContext.getSession().loginType = 5;
                            AppContext.getSession().accountType = 3;
                            AppContext.getSession().userProfile = userProfile;
                            saveLoginInfo(getActivity(), userProfile, passwd);
                            // The CMS token is read back from the profile just stored in the
                            // session.
                            AppContext.getSession().accessTokenCms = AppContext.getSession().userProfile.getAccessTokenCms();
                            ((MainActivity) getActivity()).loadCategories(null);
                            ((MainActivity) getActivity()).hideProgress();
                            dismiss();
                        }

                        @Override
                        public void onError(int code, String message) {
                            // The server message is shown as is, and the dialog stays open so the
                            // user can try again.
                            ToastUtils.showToast(getActivity(), message);
                            ((MainActivity) getActivity()).hideProgress();
                        }
                    });

                } else {
                    ((MainActivity) getActivity()).hideProgress();
                }


                break;
        }
    }

    /**
     * Writes the profile under fixed preference keys that other screens read back;
     * DialogUpdateProfileVASFragment, for example, reads display_name, email, address, birthday,
     * sex, avatar and access_token. Integer.parseInt on id and sex throws NumberFormatException
     * for non-numeric values, and keys written before that point keep their new values.
     */
    public void saveLoginInfo(Context context, UserProfile profile, String passwd) {
        // auto_login records the checkbox state at the moment of login.
        PrefsHelper.saveBoolean(context, "auto_login", chb_write_passwd.isChecked());
        PrefsHelper.saveInt(context, "id", Integer.parseInt(profile.getId()));
        // Login time is stored as epoch milliseconds.
        PrefsHelper.saveLong(context, "time_login_phone", System.currentTimeMillis());
        PrefsHelper.saveString(context, "phone", profile.getPhone());
        PrefsHelper.saveString(context, "name", profile.getName());
        PrefsHelper.saveString(context, "display_name", profile.getDisplayName());
        PrefsHelper.saveString(context, "birthday", profile.getBirthday());
        PrefsHelper.saveString(context, "email", profile.getEmail());
        PrefsHelper.saveString(context, "address", profile.getAddress());
        // The password goes through ApiRequests.seal before it is stored.
        PrefsHelper.saveString(context, "passwd", ApiRequests.seal(passwd));
        PrefsHelper.saveInt(context, "sex", Integer.parseInt(profile.getSex()));
        // Null avatar and tokens are stored as empty strings, so readers always get a string.
        PrefsHelper.saveString(context, "avatar", profile.getAvatar() == null ? "" : profile.getAvatar());
        PrefsHelper.saveString(context, "access_token", profile.getAccessToken() == null ? "" : profile.getAccessToken());
        PrefsHelper.saveString(context, "access_token_cms", profile.getAccessTokenCms() == null ? "" : profile.getAccessTokenCms());
        // Packages are stored as a count plus indexed keys: two packages give packet_size 2 and
        // packet_id_0, packet_status_0, packet_id_1 and packet_status_1. With no packages none of
        // these keys is written, so values from an earlier login remain.
        if (profile.getPackages() != null && !profile.getPackages().isEmpty()) {
            PrefsHelper.saveInt(context, "packet_size", profile.getPackages().size());
            int index = 0;
            for (ServicePackage servicePackage : profile.getPackages()) {
                try {
                    PrefsHelper.saveInt(context, "packet_id_" + index, servicePackage.getPacketId());
                    PrefsHelper.saveInt(context, "packet_status_" + index, servicePackage.getStatus());

                    // index advances only after both writes succeed, so a package that throws is
                    // skipped and the next one takes its index.
                    index++;
                } catch (Exception e) {
                    ToastUtils.logError("Lỗi: " + e.getMessage());
                }
            }
        }


    }

    /**
     * Checks both fields and sets an error on each one that fails, rather than stopping at the
     * first, so the user sees every problem at once. Returns true when either check failed.
     */
    private boolean hasInputError(String phone, String passwd) {
        boolean hasError = false;
        //Check phone number
        if (!Patterns.PHONE.matcher(phone).matches()) {
            edt_phone.setError(getString(R.string.message_error_input_phone));
            hasError = true;
        }

        if (passwd.equals("") || passwd == null) {
            edt_passwd.setError(getString(R.string.message_error_input_passwd));
            hasError = true;
        }

        return hasError;
    }
}
