/*
 * Sends a password change for the stored session when the button is tapped and shows the server's
 * reply in the dialog. The tap reaches changePassword through the generated binding. The request
 * runs asynchronously through the shared Retrofit instance, and its callback uses the reply's
 * status to decide whether to store the new password and close. The inputs are sent as typed, with
 * no check on the device.
 */
package com.valvatia.icom.tvplay.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.utils.PrefUtils;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.api.ApiRequests;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.response.SimpleResponse;
import com.valvatia.icom.tvplay.network.util.PrefsHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the password of the logged-in user: old, new and confirmed password are sent to the
 * server, which checks them; its message is shown in the dialog.
 */
public class DialogChangePasswdVASFragment extends BaseDialogFragment {
    @BindView(R.id.edt_passwd_old)
    EditText edt_passwd_old;
    @BindView(R.id.edt_passwd_new)
    EditText edt_passwd_new;
    @BindView(R.id.edt_passwd_confirm)
    EditText edt_passwd_confirm;
    @BindView(R.id.tv_message)
    TextView tv_message;
    @BindView(R.id.btn_change_passwd)
    Button btn_change_passwd;

    public static DialogChangePasswdVASFragment newInstance() {
        Bundle args = new Bundle();
        DialogChangePasswdVASFragment fragment = new DialogChangePasswdVASFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_dialog_change_passwd_vas, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @OnClick(R.id.btn_change_passwd)
    void changePassword() {
        // Captured before the call so the callback reads preferences and shows toasts with the
        // same activity context.
        final Context context = getActivity();
        // Read at the moment of the tap, because the callback stores exactly this value on
        // success.
        final String passNew = edt_passwd_new.getText().toString();
        // The arguments go in this order: stored access token, old password, new password,
        // confirmation, then the stored AUTHORIZATION_CHARGING value.
        AppContext.getInstance().retrofit.create(TvPlayService.class)
                .changePassword(PrefUtils.getString(context, "access_token"),
                        edt_passwd_old.getText().toString(), passNew, edt_passwd_confirm.getText().toString(),
                        PrefUtils.getString(context, "AUTHORIZATION_CHARGING"))
                .enqueue(new Callback<SimpleResponse<Integer>>() {
                    @Override
                    public void onResponse(Call<SimpleResponse<Integer>> call, Response<SimpleResponse<Integer>> response) {
                        try {
                            // body() is null for an unsuccessful HTTP status. The getMessage call
                            // that follows then throws, and the catch shows the error as a toast.
                            SimpleResponse<Integer> apiResponse = response.body();
                            tv_message.setText(apiResponse.getMessage());
                            tv_message.setVisibility(View.VISIBLE);
                            // A status of 0 keeps the dialog open with the server's message
                            // visible, so the user can correct the fields and retry. Any other
                            // status counts as success.
                            if (apiResponse.getStatus() != 0) {
                                // the stored password is the one sent again when the session is renewed
                                PrefsHelper.saveString(context, "passwd", ApiRequests.seal(passNew));
                                ToastUtils.show(context, apiResponse.getMessage());
                                dismiss();
                            }
                        } catch (Exception e) {
                            ToastUtils.show("Lỗi: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleResponse<Integer>> call, Throwable t) {
                        // On a network or parsing failure only a toast appears, and the dialog
                        // stays open.
                        ToastUtils.show("Lỗi: " + t.getMessage());
                    }
                });
    }
}
