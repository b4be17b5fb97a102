/*
 * Robolectric tests of the login, register, recovery and profile-update dialogs, driven through
 * MainActivity the way a user would: open the sliding menu, tap a button, fill the dialog's fields
 * and tap again. The public static helpers wrap each step and wait on the looper with
 * TestSupport.waitFor, so the call order matters: the menu must be open before its buttons are
 * tapped, and dialog() must return before a dialog's views are read. header() turns the menu's
 * profile area into a string that the assertions compare. Login results are checked in the UI, in
 * AppContext and in the values PrefUtils stores.
 */
package com.valvatia.icom.tvplay.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.utils.PrefUtils;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.api.ApiRequests;
import com.valvatia.icom.tvplay.model.AppContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogLoginFragmentTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    /** Opens the sliding menu the way the toolbar's menu button does. */
    public static void openMenu(MainActivity main) {
        // Clicking the android.R.id.home item stands in for the toolbar's menu button.
        shadowOf(main).clickMenuItem(android.R.id.home);
        // The condition is always true, so the wait only lets the looper run once, long enough for
        // the menu to open.
        TestSupport.waitFor("the menu", () -> true);
    }

    /** Taps a view and lets what it posts run (ButterKnife takes one tap until the looper runs again). */
    public static void tap(View view) {
        view.performClick();
        TestSupport.waitFor("the tap", () -> true);
    }

    /** The dialog fragment with this tag once its view is up. */
    public static <T extends android.support.v4.app.DialogFragment> T dialog(final MainActivity main, final Class<T> type) {
        // A dialog is looked up by its class's simple name used as the tag, and counts only once
        // its view exists, because callers read fields from getView() right after.
        TestSupport.waitFor(type.getSimpleName(), () -> {
            android.support.v4.app.Fragment f = main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
            return f != null && f.getView() != null;
        });
        // The cast throws ClassCastException if a fragment of another type holds that tag.
        return type.cast(main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    /**
     * Fills both fields and taps login without waiting for the answer; callers wait for the result
     * they expect, such as an error, a toast or the dialog closing.
     */
    static void type(DialogLoginFragment dialog, String phone, String passwd) {
        ((EditText) dialog.getView().findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) dialog.getView().findViewById(R.id.edt_passwd)).setText(passwd);
        tap(dialog.getView().findViewById(R.id.btn_login));
    }

    /** Logs in from the menu's login button, as a user does. */
    public static void logIn(MainActivity main, String phone, String passwd, boolean remember) {
        openMenu(main);
        tap(main.findViewById(R.id.btn_login));
        final DialogLoginFragment dialog = dialog(main, DialogLoginFragment.class);
        ((CheckBox) dialog.getView().findViewById(R.id.chb_write_passwd)).setChecked(remember);
        type(dialog, phone, passwd);
        // Only a successful login removes the dialog; after a refused one it stays added, so this
        // wait would time out.
        TestSupport.waitFor("the login", () -> !dialog.isAdded());
        TestSupport.waitForMenu();
    }

    public static String header(MainActivity main) {
        // Answers the name shown in tv_username when logged in, "login buttons" when the
        // logged-out layout shows, and "none" when neither is visible.
        return main.findViewById(R.id.layout_menu_profile_login).getVisibility() == View.VISIBLE
                ? ((TextView) main.findViewById(R.id.tv_username)).getText().toString()
                : main.findViewById(R.id.layout_menu_profile_not_login).getVisibility() == View.VISIBLE ? "login buttons" : "none";
    }

    @Test
    public void loginFromTheMenuShowsTheUserAndIsRememberedAtTheNextStart() {
        MainActivity main = TestSupport.startMain();
        assertEquals("login buttons", header(main));
        logIn(main, "0901234567", "123456", true);
        assertEquals("Nguyễn Văn An", header(main));
        assertEquals("0901234567", AppContext.getInstance().userProfile.getPhone());
        assertTrue(PrefUtils.getBoolean(main, "auto_login"));
        // The stored password is not the typed text, yet ApiRequests.open on the stored value
        // gives the typed text back.
        assertNotEquals("123456", PrefUtils.getString(main, "passwd"));
        assertEquals("123456", ApiRequests.open(PrefUtils.getString(main, "passwd")));

        // A second startMain() is a new start, so the user shown here comes from the remembered
        // login, not from the dialog.
        main = TestSupport.startMain();
        assertEquals("Nguyễn Văn An", header(main));
        assertTrue(PrefUtils.getBoolean(main, "auto_login"));
        // The CMS token restored into AppContext must be the one kept in prefs.
        assertEquals(PrefUtils.getString(main, "access_token_cms"), AppContext.getInstance().accessTokenCms);
    }

    @Test
    public void updatingAProfileWithNoStoredBirthdayKeepsTheUsersBirthday() {
        final MainActivity main = TestSupport.startMain();
        logIn(main, "0901234567", "123456", false);
        // Blanks the stored birthday before the profile is opened, so the update is sent with no
        // birthday of its own.
        PrefUtils.put(main, "birthday", "");
        openMenu(main);
        tap(main.findViewById(R.id.avatar));
        TestSupport.waitFor("the profile", () -> main.findViewById(R.id.btn_update_profile) != null);
        tap(main.findViewById(R.id.btn_update_profile));
        final DialogUpdateProfileVASFragment update = dialog(main, DialogUpdateProfileVASFragment.class);
        // Saves without editing any field; afterwards the birthday label must still read
        // 12/05/1990, not an empty or reset date.
        tap(update.getView().findViewById(R.id.btn_update_profile));
        TestSupport.waitFor("the update", () -> !update.isAdded());
        assertEquals("12/05/1990", ((TextView) main.findViewById(R.id.tv_birthday)).getText().toString());
    }

    @Test
    public void theGateOfAPaidFilmAsksAGuestToLogInAndTheDialogChecksWhatIsTyped() {
        final MainActivity main = TestSupport.startMain();
        // Asking to play content 103 while logged out must bring up the login dialog in place of
        // playback.
        main.playVodContent(103);
        DialogLoginFragment dialog = dialog(main, DialogLoginFragment.class);
        EditText phone = dialog.getView().findViewById(R.id.edt_phone), passwd = dialog.getView().findViewById(R.id.edt_passwd);

        // Two empty fields mark both with their input errors.
        type(dialog, "", "");
        assertEquals(main.getString(R.string.message_error_input_phone), phone.getError().toString());
        assertEquals(main.getString(R.string.message_error_input_passwd), passwd.getError().toString());
        // Errors stay set on an EditText until cleared, so they are reset by hand; otherwise the
        // next check could pass on the old error.
        phone.setError(null);
        passwd.setError(null);
        // A phone with no digits is rejected while a six-digit password passes, so only the phone
        // field is marked.
        type(dialog, "phone?", "123456");
        assertEquals(main.getString(R.string.message_error_input_phone), phone.getError().toString());
        assertNull(passwd.getError());

        // Resetting the toasts makes sure the toast awaited next comes from this attempt.
        ShadowToast.reset();
        type(dialog, "0901234567", "000000");
        // A wrong password is refused with the server's message as a toast, and the dialog stays
        // open with nothing logged in and a stored id of 0.
        TestSupport.waitFor("the refusal", () -> "Sai mật khẩu".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isAdded());
        assertNull(AppContext.getInstance().userProfile);
        assertEquals(0, PrefUtils.getInt(main, "id"));

        type(dialog, "0901234567", "123456");
        TestSupport.waitFor("the login", () -> !dialog.isAdded());
        assertEquals("Nguyễn Văn An", header(main));
        // The remember box was never ticked in this path, so auto_login stays false after the
        // login.
        assertFalse(PrefUtils.getBoolean(main, "auto_login"));
    }

    @Test
    public void registerAndRecoveryOpenTheSmsAppWithTheCodeAndNumber() {
        final MainActivity main = TestSupport.startMain();
        openMenu(main);
        tap(main.findViewById(R.id.btn_not_account));
        DialogRegisterFragment register = dialog(main, DialogRegisterFragment.class);
        assertEquals(main.getString(R.string.message_register_vas), ((TextView) register.getView().findViewById(R.id.tv_message)).getText().toString());
        // Clearing first makes getNextStartedActivity answer the SMS intent from this tap, not an
        // activity started earlier.
        shadowOf(main).clearNextStartedActivities();
        tap(register.getView().findViewById(R.id.btn_register));
        assertSms(shadowOf(main).getNextStartedActivity());

        openMenu(main);
        tap(main.findViewById(R.id.btn_login));
        DialogLoginFragment login = dialog(main, DialogLoginFragment.class);
        tap(login.getView().findViewById(R.id.btn_recovery));
        // Recovery asks for confirmation in a platform AlertDialog, which is taken from
        // ShadowAlertDialog as the latest one shown.
        AlertDialog recovery = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.message_sms_recovery_passwd), shadowOf(recovery).getMessage().toString());
        shadowOf(main).clearNextStartedActivities();
        tap(recovery.getButton(DialogInterface.BUTTON_POSITIVE));
        assertSms(shadowOf(main).getNextStartedActivity());

        // The register button inside the login dialog must close that dialog and open the register
        // dialog in its place.
        tap(login.getView().findViewById(R.id.btn_register));
        TestSupport.waitFor("the login dialog to give way", () -> !login.isAdded());
        dialog(main, DialogRegisterFragment.class);
    }

    /**
     * Registering and recovering a password must produce the same intent: ACTION_SENDTO to
     * smsto:9158 with "MK" as the sms_body extra.
     */
    private static void assertSms(Intent sms) {
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:9158", sms.getDataString());
        assertEquals("MK", sms.getStringExtra("sms_body"));
    }
}
