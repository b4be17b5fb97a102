/*
 * Binds a DialogUpdateProfileVASFragment's view fields to views in a source hierarchy and sends
 * clicks on five of them to the fragment's onClick, then undoes all of it in unbind. The
 * constructor looks each view up by id, casts it to the field's type and stores it on the target.
 * It also keeps the clickable views in private fields so unbind can detach their listeners.
 * Construction must come first, and unbind works once; a second call throws.
 */
package com.valvatia.icom.tvplay.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.mobifone.icom.tvplay.R;

public class DialogUpdateProfileVASFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which sets it to null; that null is how a repeated
     * unbind is detected.
     */
    private DialogUpdateProfileVASFragment target;

    /**
     * These keep the clickable views even after unbind has nulled the target's fields, so their
     * listeners can still be removed.
     */
    private View viewBtnClose;
    private View viewAvatar;
    private View viewTvBirthday;
    private View viewBtnBirthday;
    private View viewBtnUpdateProfile;

    public DialogUpdateProfileVASFragment_ViewBinding(final DialogUpdateProfileVASFragment target, View source) {
        this.target = target;

        View view;
        // ButterKnife throws if no view has this id, and puts the description string into the
        // error message, so a missing id in the layout fails here.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_close, "field 'btn_close' and method 'onClick'");
        target.btn_close = butterknife.internal.Utils.castView(view, R.id.btn_close, "field 'btn_close'", ImageView.class);
        viewBtnClose = view;
        // The debouncing listener drops a click that arrives while an earlier click from another
        // debouncing listener is still pending, so quick double taps reach onClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five clickable views share the one onClick, so the fragment must tell them
                // apart by the view's id.
                target.onClick(v);
            }
        });
        // Bound as a field only, with no click listener, unlike the avatar just below it.
        target.avatar_default = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.avatar_default, "field 'avatar_default'", CircularImageView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onClick'");
        target.avatar = butterknife.internal.Utils.castView(view, R.id.avatar, "field 'avatar'", ImageView.class);
        viewAvatar = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.edt_display_name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edt_display_name, "field 'edt_display_name'", EditText.class);
        target.edt_email = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edt_email'", EditText.class);
        target.edt_address = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'edt_address'", EditText.class);
        // The field name radioGroup differs from the layout id sex; the lookup and cast use the
        // id.
        target.radioGroup = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sex, "field 'radioGroup'", RadioGroup.class);
        target.rd_male = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rd_male, "field 'rd_male'", RadioButton.class);
        target.rd_female = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rd_female, "field 'rd_female'", RadioButton.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday' and method 'onClick'");
        target.tv_birthday = butterknife.internal.Utils.castView(view, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
        viewTvBirthday = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_birthday, "field 'btn_birthday' and method 'onClick'");
        target.btn_birthday = butterknife.internal.Utils.castView(view, R.id.btn_birthday, "field 'btn_birthday'", ImageView.class);
        viewBtnBirthday = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_update_profile, "field 'btn_update_profile' and method 'onClick'");
        target.btn_update_profile = butterknife.internal.Utils.castView(view, R.id.btn_update_profile, "field 'btn_update_profile'", TextView.class);
        viewBtnUpdateProfile = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy is needed because the field is cleared next, while the fragment's fields
        // still have to be nulled through it.
        DialogUpdateProfileVASFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before anything else, so a later unbind call reaches the exception above.
            this.target = null;
            target.btn_close = null;
            target.avatar_default = null;
            target.avatar = null;
            target.edt_display_name = null;
            target.edt_email = null;
            target.edt_address = null;
            target.radioGroup = null;
            target.rd_male = null;
            target.rd_female = null;
            target.tv_birthday = null;
            target.btn_birthday = null;
            target.btn_update_profile = null;
            // Removing the listener drops the anonymous class, which captured the target, so the
            // view no longer holds the fragment.
            this.viewBtnClose.setOnClickListener(null);
            this.viewBtnClose = null;
            this.viewAvatar.setOnClickListener(null);
            this.viewAvatar = null;
            this.viewTvBirthday.setOnClickListener(null);
            this.viewTvBirthday = null;
            this.viewBtnBirthday.setOnClickListener(null);
            this.viewBtnBirthday = null;
            this.viewBtnUpdateProfile.setOnClickListener(null);
            this.viewBtnUpdateProfile = null;
        }
    }
}
