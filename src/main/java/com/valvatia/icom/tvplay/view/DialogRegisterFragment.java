/*
 * Shows a registration dialog whose message comes from an HTML string resource. Pressing register
 * hands a fixed number and body to SmsSender and closes the dialog, while close only dismisses it.
 * Views must be bound in onCreateView before the message is set or any click arrives.
 */
package com.valvatia.icom.tvplay.view;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.sms.SmsSender;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DialogRegisterFragment extends BaseDialogFragment {
    @BindView(R.id.btn_close)
    ImageView btn_close;
    @BindView(R.id.tv_message)
    TextView tv_message;
    @BindView(R.id.btn_register)
    TextView btn_register;
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private Calendar calendar = Calendar.getInstance();


    public static DialogRegisterFragment newInstance() {
        Bundle args = new Bundle();
        DialogRegisterFragment fragment = new DialogRegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_dialog_register, container, false);
        ButterKnife.bind(this, rootView);

        // Needs the binding above, because tv_message is null until ButterKnife.bind runs.
        tv_message.setText(Html.fromHtml(getString(R.string.message_register_vas)));

        return rootView;
    }

    @OnClick(value = {R.id.btn_close, R.id.btn_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_register:
                SmsSender.sendSmsViaIntent(getActivity(), "9158", "MK");
                // Dismisses as soon as the SmsSender call returns.
                dismiss();
                break;
        }
    }


}
