/*
 * Shows the signed-in user's profile from values kept in preferences and offers three actions: buy
 * a package, change the password, or edit the profile. Preferences are the shared state, since
 * loadProfile reads the keys that saveProfile writes. After a successful edit, the dialog callback
 * saves the returned profile first and then reloads the view from storage. The avatar is either a
 * round letter drawable built from the display name or a remote image loaded with Glide into a
 * second view, and each branch shows one view and hides the other. The shimmer started when the
 * view is built is stopped when it is destroyed.
 */
package com.valvatia.icom.tvplay.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.utils.PrefUtils;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.api.ApiCallbacks;
import com.valvatia.icom.tvplay.network.model.UserProfile;
import com.valvatia.icom.tvplay.view.DialogChangePasswdVASFragment;
import com.valvatia.icom.tvplay.view.DialogUpdateProfileVASFragment;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InfoProfileFragment extends Fragment {
    @BindView(R.id.avatar_default)
    CircularImageView avatar_default;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.btn_change_passwd)
    TextView btn_change_passwd;
    @BindView(R.id.btn_buy_packet)
    TextView btn_buy_packet;
    @BindView(R.id.btn_update_profile)
    ImageView btn_update_profile;
    @BindView(R.id.shimmer_text)
    ShimmerLayout shimmer;

    /**
     * Both dialogs are created on the first click and then kept, so later clicks reuse the same
     * instance and, for the profile dialog, the same result callback.
     */
    DialogUpdateProfileVASFragment profileDialog;
    DialogChangePasswdVASFragment changePasswdDialog;

    /**
     * Display form for the birthday; only the day, month and year of the parsed date are shown,
     * and the time part is dropped.
     */
    private DateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * The form in which the birthday is stored; loadProfile and saveProfile both parse with it.
     */
    private DateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

    /**
     * The arguments are an empty Bundle because everything the fragment shows comes from
     * preferences.
     */
    public static InfoProfileFragment newInstance(){
        Bundle args = new Bundle();
        InfoProfileFragment fragment = new InfoProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_profile, container, false);
        // Fills the annotated view fields through InfoProfileFragment_ViewBinding; every later use
        // of those fields depends on this having run.
        ButterKnife.bind(this, view);
        // Runs until onDestroyView stops it.
        shimmer.startShimmerAnimation();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called here once the views are bound, and again after each successful profile update.
        loadProfile();
    }

    /**
     * Reads every profile field from preferences and writes it into the views. Each call
     * overwrites all the texts and both avatar visibilities, so it can be repeated after an
     * update.
     */
    private void loadProfile() {
        //Load profile from user's data
        String avatarUrl = PrefUtils.getString(getActivity(), "avatar");
        String displayName = PrefUtils.getString(getActivity(), "display_name");
        String address = PrefUtils.getString(getActivity(), "address");
        String email = PrefUtils.getString(getActivity(), "email");
        int sex = PrefUtils.getInt(getActivity(), "sex");
        String birthday = PrefUtils.getString(getActivity(), "birthday");
        String phone = PrefUtils.getString(getActivity(), "phone");

        tv_username.setText(displayName);

        //If a display name exists, show a colored avatar with its first letter
        if (TextUtils.isEmpty(displayName) == false) {
            // Only the first character is used, upper-cased, so a name such as "an" gives the
            // letter "A".
            String firstLetter = String.valueOf(displayName.charAt(0)).toUpperCase();

            com.amulyakhare.textdrawable.TextDrawable drawable;
            try {
                // The letter itself is used as a color resource name. If no such resource exists,
                // getIdentifier returns 0 and getColor(0) throws Resources.NotFoundException,
                // which sends control to the fallback below.
                int colorRes = getResources().getIdentifier(firstLetter, "color", getActivity().getPackageName());
                drawable = com.amulyakhare.textdrawable.TextDrawable.builder().buildRound(firstLetter, getResources().getColor(colorRes));
            } catch (Resources.NotFoundException resEx) {
                // Every letter without a matching color resource gets the background from the
                // color resource named red.
                int colorRes = getResources().getIdentifier("red", "color", getActivity().getPackageName());
                drawable = com.amulyakhare.textdrawable.TextDrawable.builder().buildRound(firstLetter, getResources().getColor(colorRes));
            }
            avatar.setImageDrawable(drawable);
            avatar_default.setVisibility(View.GONE);
            avatar.setVisibility(View.VISIBLE);
        } else {
            //Otherwise load the avatar image from its URL
            Glide.with(getActivity())
                    .load(avatarUrl)
                    .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(com.facebook.R.drawable.com_facebook_profile_picture_blank_square))
                    .apply(com.bumptech.glide.request.RequestOptions.errorOf(com.facebook.R.drawable.com_facebook_profile_picture_blank_square))
                    .apply(com.bumptech.glide.request.RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888))
                    .apply(com.bumptech.glide.request.RequestOptions.fitCenterTransform())
                    .thumbnail(0.5f)
                    .into(avatar_default);
            // This view receives the loaded image, or the placeholder that is also used when the
            // URL fails to load, so it is shown in every case of this branch.
            avatar_default.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.GONE);
        }

        //Update user's data to the UI
        tv_sex.setText(sex == 1 ? "Nam" : "Nữ");
        // An empty stored birthday leaves tv_birthday with its layout text. Otherwise the stored
        // value is converted from the API form to the display form.
        try {
            if (TextUtils.isEmpty(birthday) == false) {
                Date date = apiDateFormat.parse(birthday);
                birthday = displayDateFormat.format(date);
                tv_birthday.setText(birthday == null ? "Ngày sinh" : birthday);
            }
        } catch (Exception e) {
            ToastUtils.show("Lỗi: " + e.getMessage());
            // Parsing failed before birthday was reassigned, so the raw stored string is shown
            // unchanged, after a toast with the error message.
            tv_birthday.setText(birthday == null ? "Ngày sinh" : birthday);
        }
        // A null address becomes empty text; phone and email are passed on as read.
        tv_address.setText(address == null ? "" : address);
        tv_phone.setText(phone);
        tv_email.setText(email);
    }

    /**
     * One handler serves all three buttons and chooses the action by view id.
     */
    @OnClick({R.id.btn_change_passwd, R.id.btn_buy_packet, R.id.btn_update_profile})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_buy_packet:
                FragmentTransaction fragmentTransaction = getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction();
                // The new fragment is also kept in MainActivity's static field, replacing any
                // earlier one there.
                MainActivity.buyPackageFragment = BuyPackageVASFragment.newInstance();
                // Replaces whatever is in content_main and records the step on the back stack, so
                // Back returns to this profile screen.
                fragmentTransaction.replace(R.id.content_main, MainActivity.buyPackageFragment, BuyPackageVASFragment.class.getSimpleName())
                        .addToBackStack(BuyPackageVASFragment.class.getSimpleName())
                        .commit();
                break;
            case R.id.btn_change_passwd:
                if (changePasswdDialog == null) {
                    changePasswdDialog = DialogChangePasswdVASFragment.newInstance();
                }
                // isAdded stops the same dialog instance from being shown a second time while it
                // is already open.
                if (changePasswdDialog.isAdded() == false) {
                    changePasswdDialog.show(getActivity().getSupportFragmentManager(), DialogChangePasswdVASFragment.class.getSimpleName());
                }
                break;
            case R.id.btn_update_profile:
                if (profileDialog == null) {
                    // The callback is built only together with the first dialog, and that dialog
                    // is reused for every later edit.
                    profileDialog = DialogUpdateProfileVASFragment.newInstance(new ApiCallbacks.ObjectCallback() {
                        @Override
                        public void onSuccess(UserProfile data) {
                            // Storage is written first so that loadProfile below reads the new
                            // values.
                            saveProfile(getActivity(), data);

                            ((MainActivity) getActivity()).updateProfileView();
                            ((MainActivity) getActivity()).hideProgress();

                            loadProfile();

                            // The dialog is dismissed only on success.
                            profileDialog.dismiss();
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            // On error the dialog stays open, so the user can try again.
                            ToastUtils.show("Lỗi: " + message);
                            ((MainActivity) getActivity()).hideProgress();
                        }
                    });
                }

                if (profileDialog.isAdded() == false) {
                    profileDialog.show(getActivity().getSupportFragmentManager(), DialogUpdateProfileVASFragment.class.getSimpleName());
                }
                break;
        }
    }

    /**
     * Writes a returned profile under the keys loadProfile reads, storing a null access token or
     * avatar as empty text. Sex must be a numeric string, because Integer.parseInt throws
     * NumberFormatException otherwise; that exception leaves the method before the birthday is
     * written.
     */
    public void saveProfile(Context context, UserProfile profile) {
        PrefUtils.putString(context, "access_token", (profile.getAccessToken() == null ? "" : profile.getAccessToken()));
        PrefUtils.putString(context, "avatar", (profile.getAvatar() == null ? "" : profile.getAvatar()));
        PrefUtils.putString(context, "display_name", profile.getDisplayName());
        PrefUtils.putString(context, "address", profile.getAddress());
        PrefUtils.putString(context, "email", profile.getEmail());
        PrefUtils.putInt(context, "sex", Integer.parseInt(profile.getSex()));
        PrefUtils.putString(context, "access_token", (profile.getAccessToken() == null ? "" : profile.getAccessToken()));
        try {
            String birthday = profile.getBirthday();
            if (TextUtils.isEmpty(birthday) == false) {
                // The parsed date is not kept. The parse only decides whether the value is stored,
                // so an unparseable birthday keeps the one already in storage and only prints the
                // error.
                Date date = apiDateFormat.parse(birthday);
                // Stored as the server sends it, the form loadProfile and the update dialog parse.
                PrefUtils.putString(context, "birthday", birthday);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the start in onCreateView.
        shimmer.stopShimmerAnimation();
    }
}
