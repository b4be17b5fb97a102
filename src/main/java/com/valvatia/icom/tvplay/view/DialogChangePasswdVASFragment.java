package com.valvatia.icom.tvplay.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smile.studio.libsmilestudio.utils.ConvertUtils;
import com.smile.studio.libsmilestudio.utils.PrefUtils;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.response.SimpleResponse;
import com.valvatia.icom.tvplay.network.util.PrefsHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the password of the logged-in user: old, new and confirmed password are sent to the
 * server, which checks them; its message is shown in the dialog. The views are built here, no
 * layout file is used.
 */
public class DialogChangePasswdVASFragment extends BaseDialogFragment {
    EditText edt_passwd_old;
    EditText edt_passwd_new;
    EditText edt_passwd_confirm;
    TextView tv_message;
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

        int padding = ConvertUtils.dpToPx(getActivity(), 16);
        LinearLayout rootView = new LinearLayout(getActivity());
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setPadding(padding, padding, padding, padding);

        TextView tv_title = new TextView(getActivity());
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setTextSize(18);
        tv_title.setText("Đổi mật khẩu");
        rootView.addView(tv_title);

        edt_passwd_old = addPasswordField(rootView, "Mật khẩu cũ");
        edt_passwd_new = addPasswordField(rootView, "Mật khẩu mới");
        edt_passwd_confirm = addPasswordField(rootView, "Nhập lại mật khẩu mới");

        tv_message = new TextView(getActivity());
        tv_message.setVisibility(View.GONE);
        rootView.addView(tv_message);

        btn_change_passwd = new Button(getActivity());
        btn_change_passwd.setText("Đổi mật khẩu");
        btn_change_passwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePassword();
            }
        });
        rootView.addView(btn_change_passwd);

        return rootView;
    }

    private EditText addPasswordField(LinearLayout rootView, String hint) {
        EditText editText = new EditText(getActivity());
        editText.setHint(hint);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        rootView.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return editText;
    }

    private void changePassword() {
        final Context context = getActivity();
        final String passNew = edt_passwd_new.getText().toString();
        AppContext.getInstance().retrofit.create(TvPlayService.class)
                .changePassword(PrefUtils.getString(context, "access_token"),
                        edt_passwd_old.getText().toString(), passNew, edt_passwd_confirm.getText().toString(),
                        PrefUtils.getString(context, "AUTHORIZATION_CHARGING"))
                .enqueue(new Callback<SimpleResponse<Integer>>() {
                    @Override
                    public void onResponse(Call<SimpleResponse<Integer>> call, Response<SimpleResponse<Integer>> response) {
                        try {
                            SimpleResponse<Integer> apiResponse = response.body();
                            tv_message.setText(apiResponse.getMessage());
                            tv_message.setVisibility(View.VISIBLE);
                            if (apiResponse.getStatus() != 0) {
                                // the stored password is the one sent again when the session is renewed
                                PrefsHelper.saveString(context, "passwd", passNew);
                                ToastUtils.show(context, apiResponse.getMessage());
                                dismiss();
                            }
                        } catch (Exception e) {
                            ToastUtils.show("Lỗi: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleResponse<Integer>> call, Throwable t) {
                        ToastUtils.show("Lỗi: " + t.getMessage());
                    }
                });
    }
}
