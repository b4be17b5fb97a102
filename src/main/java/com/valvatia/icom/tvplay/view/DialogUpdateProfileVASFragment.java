/*
 * Shows a dialog for editing the signed-in user's display name, email, address, gender and
 * birthday, prefilled from the preference keys written at login. onViewCreated loads those values
 * and chooses an avatar: a round letter badge when a display name exists, otherwise the stored
 * avatar URL loaded by Glide. The birthday is held in calendar, set from the stored value or from
 * the date picker, and hasBirthday records whether it is set. The update button sends every field
 * with the stored access token to ApiRequests.updateCustomerInfo, together with the static
 * callback passed to newInstance.
 */
package com.valvatia.icom.tvplay.view;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.utils.PrefUtils;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.api.ApiCallbacks;
import com.valvatia.icom.tvplay.api.ApiRequests;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DialogUpdateProfileVASFragment extends BaseDialogFragment {

    @BindView(R.id.btn_close)
    ImageView btn_close;
    @BindView(R.id.avatar_default)
    CircularImageView avatar_default;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.btn_birthday)
    ImageView btn_birthday;
    @BindView(R.id.edt_display_name)
    EditText edt_display_name;
    @BindView(R.id.edt_email)
    EditText edt_email;
    @BindView(R.id.edt_address)
    EditText edt_address;
    @BindView(R.id.rd_male)
    RadioButton rd_male;
    @BindView(R.id.rd_female)
    RadioButton rd_female;
    @BindView(R.id.btn_update_profile)
    TextView btn_update_profile;

    /**
     * Birthdays are stored and sent as yyyy-MM-dd and shown as dd/MM/yyyy, so 1990-05-17 is
     * displayed as 17/05/1990.
     */
    private DateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private DateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private Calendar calendar = Calendar.getInstance();
    /**
     * Stays false until a birthday is parsed or picked; while false, update sends an empty string
     * instead of the calendar's current date.
     */
    private boolean hasBirthday;

    /**
     * Static, so it is shared by all instances and replaced by each newInstance call.
     */
    static ApiCallbacks.ObjectCallback callback;

    public static DialogUpdateProfileVASFragment newInstance(ApiCallbacks.ObjectCallback listener) {
        Bundle args = new Bundle();
        DialogUpdateProfileVASFragment fragment = new DialogUpdateProfileVASFragment();
        callback = listener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_dialog_update_profile_vas, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btn_birthday.setColorFilter(Color.BLACK);
        //load data of current user


        String display_name = PrefUtils.getString(getActivity(), "display_name");
        edt_display_name.setText(display_name);


        edt_email.setText(PrefUtils.getString(getActivity(), "email"));
        edt_address.setText(PrefUtils.getString(getActivity(), "address"));
        String birthday = PrefUtils.getString(getActivity(), "birthday");
        // When no sex is stored the default is 1; a value of 1 selects male and any other value
        // selects female, the same encoding that update sends.
        int gender = PrefUtils.getInt(getActivity(), "sex", 1) == 1 ? R.id.rd_male : R.id.rd_female;
        radioGroup.check(gender);

        try {
            if (!TextUtils.isEmpty(birthday)) {
                // parse throws ParseException on text that is not in yyyy-MM-dd. The catch then
                // shows the raw stored text and leaves hasBirthday false, so update sends an empty
                // birthday unless the user picks a date.
                Date date = apiDateFormat.parse(birthday);
                // keep the stored birthday as the value sent on update
                calendar.setTime(date);
                hasBirthday = true;
                birthday = displayDateFormat.format(date);
                tv_birthday.setText(birthday == null ? "Ngày sinh" : birthday);
            }
        } catch (Exception ex) {
            ToastUtils.logError("Lỗi: " + ex.getMessage());
            tv_birthday.setText(birthday == null ? "Ngày sinh" : birthday);
        }

        if (!TextUtils.isEmpty(display_name)) {
            // The upper-cased first character is both the badge letter and a color resource name
            // looked up by getIdentifier: a name starting with "an" gives "A" and looks up the
            // color named A.
            String lastName = String.valueOf(display_name.charAt(0)).toUpperCase();
            TextDrawable drawable;
            try {
                int lastName_Resource_id = getResources().getIdentifier(lastName, "color", getActivity().getPackageName());
                drawable = TextDrawable.builder().buildRound(lastName, getResources().getColor(lastName_Resource_id));
            } catch (Resources.NotFoundException ex) {
                int lastName_Resource_id = getResources().getIdentifier("red", "color", getActivity().getPackageName());
                drawable = TextDrawable.builder().buildRound(lastName, getResources().getColor(lastName_Resource_id));
            }

            avatar.setImageDrawable(drawable);
            avatar_default.setVisibility(View.GONE);
            avatar.setVisibility(View.VISIBLE);
        } else {
            // With no display name, the stored avatar URL is loaded instead, with a blank profile
            // image as placeholder and on error; thumbnail(0.5f) first shows a half-size version
            // while the full image loads.
            Glide.with(getActivity()).load(PrefUtils.getString(getActivity(), "avatar"))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.placeholderOf(com.facebook.R.drawable.com_facebook_profile_picture_blank_square))
                    .apply(RequestOptions.errorOf(com.facebook.R.drawable.com_facebook_profile_picture_blank_square))
                    .apply(RequestOptions.formatOf(DecodeFormat.PREFER_ARGB_8888))
                    .apply(RequestOptions.fitCenterTransform())
                    .thumbnail(0.5f)
                    .into(avatar_default);
            avatar_default.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.GONE);
        }

    }

    @OnClick(value = {R.id.btn_close, R.id.tv_birthday, R.id.btn_birthday, R.id.btn_update_profile})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            // Tapping either the date text or the icon opens the picker.
            case R.id.tv_birthday:
            case R.id.btn_birthday:
                showDatePicker();
                break;

            case R.id.btn_update_profile:
                ((MainActivity) getActivity()).showProgress();
                final String access_token = PrefUtils.getString(getActivity(), "access_token");
                String display_name = edt_display_name.getText().toString();
                String email = edt_email.getText().toString();
                String address = edt_address.getText().toString();
                // Female maps to 2; anything else, including no selection, maps to 1.
                int gender = (radioGroup.getCheckedRadioButtonId() == R.id.rd_female) ? 2 : 1;
                // Sends the calendar date in yyyy-MM-dd only when a birthday is set.
                String birthday = hasBirthday ? apiDateFormat.format(calendar.getTime()) : "";
                ApiRequests.updateCustomerInfo(getActivity(), access_token, display_name, email, address, gender, birthday, callback);
                break;
        }
    }

    private void showDatePicker() {
        // The picker opens on today's date, not on the stored birthday.
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog tempDialog, int year, int month, int day) {
                // The picker was seeded with Calendar.MONTH values, so month goes back to
                // Calendar.set unchanged. Only year, month and day are replaced, and the rest of
                // the earlier calendar value stays.
                calendar.set(year, month, day);
                hasBirthday = true;
                tv_birthday.setText(displayDateFormat.format(calendar.getTime()));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        dialog.show(getActivity().getFragmentManager(), DatePickerDialog.class.getSimpleName());
    }


}
