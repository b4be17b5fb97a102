/*
 * Robolectric tests of the signed-in profile, reached by logging in and tapping the menu avatar
 * with the DialogLoginFragmentTest helpers. openProfile and showProfile return the info tab's
 * view, and profile reads its six fields in a fixed order that the assertions follow. The tests
 * cover the shown details, the prefilled update dialog with its date picker and email check, and
 * the password change. The password change checks the old password, then the confirmation, and
 * then that the new password logs in after a restart. field and change fill the password dialog by
 * the hints of its direct EditText children.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.utils.PrefUtils;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.view.DialogChangePasswdVASFragment;
import com.valvatia.icom.tvplay.view.DialogUpdateProfileVASFragment;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.valvatia.icom.tvplay.view.DialogLoginFragmentTest.dialog;
import static com.valvatia.icom.tvplay.view.DialogLoginFragmentTest.header;
import static com.valvatia.icom.tvplay.view.DialogLoginFragmentTest.logIn;
import static com.valvatia.icom.tvplay.view.DialogLoginFragmentTest.openMenu;
import static com.valvatia.icom.tvplay.view.DialogLoginFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InfoProfileFragmentTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    /** Logs in and opens the profile from the avatar of the menu: the info tab's view. */
    static View openProfile(final MainActivity main) {
        // The number and password are the test server's known user; the trailing false is passed
        // through to logIn unchanged.
        logIn(main, "0901234567", "123456", false);
        return showProfile(main, null);
    }

    /** Opens the profile from the avatar of the menu: the info tab's view, another than the one shown before. */
    static View showProfile(final MainActivity main, final View before) {
        openMenu(main);
        tap(main.findViewById(R.id.avatar));
        final View[] info = new View[1];
        // Each poll looks for the ProfileTabsFragment in content_main, then for an
        // InfoProfileFragment child with a view. The one-element array carries the result out of
        // the lambda.
        TestSupport.waitFor("the profile", () -> {
            Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
            // When content_main holds anything else, the loop runs over an empty list, so the poll
            // returns false and the wait goes on.
            for (Fragment f : tabs instanceof ProfileTabsFragment ? tabs.getChildFragmentManager().getFragments() : java.util.Collections.<Fragment>emptyList()) {
                // A view equal to before is skipped. After the profile is opened again, the wait
                // therefore ends only at the new tab's view, not at the one left from last time.
                // With before null, any view counts.
                if (f instanceof InfoProfileFragment && f.getView() != null && f.getView() != before) info[0] = f.getView();
            }
            return info[0] != null;
        });
        return info[0];
    }

    static List<String> profile(View info) {
        // The order is name, sex, birthday, address, phone, email; every expected list in these
        // tests uses it.
        return Arrays.asList(text(info, R.id.tv_username), text(info, R.id.tv_sex), text(info, R.id.tv_birthday),
                text(info, R.id.tv_address), text(info, R.id.tv_phone), text(info, R.id.tv_email));
    }

    static String text(View root, int id) {
        // The cast assumes the id names a TextView under root; any other view fails the test with
        // a ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileShowsTheUsersDetailsAndLetter() {
        View info = openProfile(TestSupport.startMain());
        assertEquals(Arrays.asList("Nguyễn Văn An", "Nam", "12/05/1990", "Hà Nội", "0901234567", "an.nguyen@example.com"), profile(info));
        // With an avatar to show, the real avatar is visible and the default placeholder is
        // hidden.
        assertEquals(View.VISIBLE, info.findViewById(R.id.avatar).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.avatar_default).getVisibility());
    }

    @Test
    public void updateIsPrefilledTakesTheDatePickersDayAndChangesProfileAndHeader() {
        final MainActivity main = TestSupport.startMain();
        View info = openProfile(main);
        tap(info.findViewById(R.id.btn_update_profile));
        DialogUpdateProfileVASFragment update = dialog(main, DialogUpdateProfileVASFragment.class);
        View form = update.getView();
        // The form is prefilled from the current profile, but in its own order: name, email,
        // address, birthday.
        assertEquals(Arrays.asList("Nguyễn Văn An", "an.nguyen@example.com", "Hà Nội", "12/05/1990"), Arrays.asList(
                text(form, R.id.edt_display_name), text(form, R.id.edt_email), text(form, R.id.edt_address), text(form, R.id.tv_birthday)));
        // The shown sex "Nam" maps to the rd_male button.
        assertEquals(R.id.rd_male, ((RadioGroup) form.findViewById(R.id.sex)).getCheckedRadioButtonId());

        tap(form.findViewById(R.id.tv_birthday));
        // The picker is a platform dialog fragment, so it is found in getFragmentManager, not the
        // support manager, under its class's simple name as tag.
        final DatePickerDialog picker = (DatePickerDialog) main.getFragmentManager().findFragmentByTag(DatePickerDialog.class.getSimpleName());
        // The month is zero-based: 1991, 11, 25 is shown as 25/12/1991 once OK is tapped.
        picker.onDayOfMonthSelected(1991, 11, 25);
        tap(picker.getDialog().findViewById(R.id.mdtp_ok));
        assertEquals("25/12/1991", text(form, R.id.tv_birthday));
        ((EditText) form.findViewById(R.id.edt_display_name)).setText("Bình An");
        ((EditText) form.findViewById(R.id.edt_address)).setText("Đà Nẵng");
        ((RadioGroup) form.findViewById(R.id.sex)).check(R.id.rd_female);
        tap(form.findViewById(R.id.btn_update_profile));
        // The dialog leaves the fragment manager only after the server accepts the update. Its
        // removal marks the end of the request.
        TestSupport.waitFor("the update", () -> !update.isAdded());
        assertTrue(ShadowToast.showedToast("Cập nhật thông tin thành công"));
        assertEquals(Arrays.asList("Bình An", "Nữ", "25/12/1991", "Đà Nẵng", "0901234567", "an.nguyen@example.com"), profile(info));
        // The menu header takes the new display name too, not just the profile tab.
        assertEquals("Bình An", header(main));

        // the profile opened again: the stored birthday prefills the form, a bad email is refused and the dialog stays
        info = showProfile(main, info);
        tap(info.findViewById(R.id.btn_update_profile));
        final DialogUpdateProfileVASFragment again = dialog(main, DialogUpdateProfileVASFragment.class);
        form = again.getView();
        ((EditText) form.findViewById(R.id.edt_email)).setText("an@");
        tap(form.findViewById(R.id.btn_update_profile));
        TestSupport.waitFor("the refusal", () -> ShadowToast.showedToast("Lỗi: Email không hợp lệ"));
        assertTrue(again.isAdded());
        ((EditText) form.findViewById(R.id.edt_email)).setText("binhan@example.com");
        tap(form.findViewById(R.id.btn_update_profile));
        TestSupport.waitFor("the update", () -> !again.isAdded());
        assertEquals(Arrays.asList("Bình An", "Nữ", "25/12/1991", "Đà Nẵng", "0901234567", "binhan@example.com"), profile(info));
    }

    /**
     * Searches only the dialog's direct children, matching the hint text exactly. A missing field
     * fails with an AssertionError that names the hint.
     */
    static EditText field(View dialog, String hint) {
        for (int i = 0; i < ((ViewGroup) dialog).getChildCount(); i++) {
            View v = ((ViewGroup) dialog).getChildAt(i);
            if (v instanceof EditText && hint.equals(((EditText) v).getHint().toString())) return (EditText) v;
        }
        throw new AssertionError("no field " + hint);
    }

    static void change(View form, String old, String passwd, String confirm) {
        field(form, "Mật khẩu cũ").setText(old);
        field(form, "Mật khẩu mới").setText(passwd);
        field(form, "Nhập lại mật khẩu mới").setText(confirm);
        // Every Button among the direct children is tapped, in child order, after the three fields
        // are set.
        for (int i = 0; i < ((ViewGroup) form).getChildCount(); i++) {
            View v = ((ViewGroup) form).getChildAt(i);
            if (v instanceof android.widget.Button) tap(v);
        }
    }

    @Test
    public void changePasswordChecksOldAndConfirmAndTheNewOneLogsIn() {
        MainActivity main = TestSupport.startMain();
        View info = openProfile(main);
        tap(info.findViewById(R.id.btn_change_passwd));
        final DialogChangePasswdVASFragment change = dialog(main, DialogChangePasswdVASFragment.class);
        final View form = change.getView();
        change(form, "111111", "abcdef", "abcdef");
        // A wrong old password is refused with a message shown inside the form itself, not as a
        // toast.
        TestSupport.waitFor("the refusal", () -> TestSupport.texts(form).contains("Mật khẩu cũ không đúng"));
        change(form, "123456", "abcdef", "abcdeg");
        TestSupport.waitFor("the refusal", () -> TestSupport.texts(form).contains("Mật khẩu xác nhận không khớp"));
        // A mismatched confirmation keeps the dialog open, so the same form is reused for the
        // valid try.
        assertTrue(change.isAdded());
        change(form, "123456", "abcdef", "abcdef");
        TestSupport.waitFor("the change", () -> !change.isAdded());
        assertTrue(ShadowToast.showedToast("Đổi mật khẩu thành công"));
        // The stored "passwd" preference, read back through ApiRequests.open, holds the new
        // password.
        assertEquals("abcdef", com.valvatia.icom.tvplay.api.ApiRequests.open(PrefUtils.getString(main, "passwd")));

        // A new activity starts signed out, as the header reports. Only the new password is then
        // used to log in, and it must succeed.
        main = TestSupport.startMain();
        assertEquals("login buttons", header(main));
        logIn(main, "0901234567", "abcdef", false);
        assertEquals("Nguyễn Văn An", header(main));
    }
}
