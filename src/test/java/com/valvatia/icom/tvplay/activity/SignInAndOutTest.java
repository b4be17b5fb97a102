/*
 * Drives the app's sign-in paths against the server held by the Host rule: a first start with
 * nothing known, a device the server knows, a stored phone login that is sent again, a stored
 * login the server refuses, and logout from the menu. Each test seeds preferences or server state
 * first, then starts through TestSupport.startMain and checks the menu header, AppContext's
 * userProfile and the stored preference keys. remembered writes the keys the automatic login
 * reads, so it must run before the main screen starts.
 */
package com.valvatia.icom.tvplay.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.utils.PrefUtils;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.api.ApiRequests;
import com.valvatia.icom.tvplay.fragment.HomeFragment;
import com.valvatia.icom.tvplay.fragment.ProfileTabsFragment;
import com.valvatia.icom.tvplay.model.AppContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.valvatia.icom.tvplay.view.DialogLoginFragmentTest.header;
import static com.valvatia.icom.tvplay.view.DialogLoginFragmentTest.logIn;
import static com.valvatia.icom.tvplay.view.DialogLoginFragmentTest.openMenu;
import static com.valvatia.icom.tvplay.view.DialogLoginFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The splash's sign-in branches (J2) and the logout of the menu (J33). */
@RunWith(RobolectricTestRunner.class)
public class SignInAndOutTest {

    /**
     * Host supplies host.server, which the tests change before starting the app so the start takes
     * a different sign-in branch.
     */
    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    /** A phone login remembered by an earlier run, made this many minutes ago. */
    private static void remembered(String passwd, int minutesAgo) {
        Context app = RuntimeEnvironment.getApplication();
        // Writes the keys a remembered phone login is made of; the password goes in as given, in
        // plain digits.
        PrefUtils.put(app, "id", 1001);
        PrefUtils.put(app, "auto_login", true);
        PrefUtils.put(app, "phone", "0901234567");
        PrefUtils.put(app, "passwd", passwd);
        PrefUtils.put(app, "display_name", "Nguyễn Văn An");
        // The 1000L factor makes the product a long, so 16 minutes gives a stamp 960000 ms before
        // now, past the fifteen-minute limit the tests rely on.
        PrefUtils.put(app, "time_login_phone", System.currentTimeMillis() - minutesAgo * 60 * 1000L);
    }

    @Test
    public void anUnknownDeviceGoesOnAsAGuestAndAKnownOneLogsInAutomatically() {
        // With no stored login and no device registered, the start must land on the guest header
        // with no profile.
        MainActivity main = TestSupport.startMain();
        assertEquals("login buttons", header(main));
        assertNull(AppContext.getInstance().userProfile);

        // Registering this device id with the server turns the next start into an automatic login
        // as that phone's account.
        host.server.addDevice("robolectric-device", "0912345678");
        main = TestSupport.startMain();
        assertEquals("Trần Thị Bình", header(main));
        assertEquals("0912345678", AppContext.getInstance().userProfile.getPhone());
        // The device login stores the account id the server returns (1002 here) but leaves
        // auto_login false.
        assertEquals(1002, PrefUtils.getInt(main, "id"));
        assertFalse(PrefUtils.getBoolean(main, "auto_login"));
    }

    @Test
    public void aRememberedLoginOlderThanFifteenMinutesLogsInAgain() {
        // Sixteen minutes is past the limit, so the start must sign in again with the stored phone
        // and password.
        remembered("123456", 16);
        // Taken before the start so the refreshed login stamp can be checked as no earlier than
        // this.
        long started = System.currentTimeMillis();
        MainActivity main = TestSupport.startMain();
        assertEquals("Nguyễn Văn An", header(main));
        assertEquals("0901234567", AppContext.getInstance().userProfile.getPhone());
        // The token cached on AppContext must match the one in the new profile, showing the login
        // result reached it.
        assertEquals(AppContext.getInstance().userProfile.getAccessTokenCms(), AppContext.getInstance().accessTokenCms);
        assertTrue(PrefUtils.getLong(main, "time_login_phone") >= started);
        // After the new login the stored password is no longer the plain digits but a form that
        // ApiRequests.open turns back into them.
        assertNotEquals("123456", PrefUtils.getString(main, "passwd"));
        assertEquals("123456", ApiRequests.open(PrefUtils.getString(main, "passwd")));
    }

    @Test
    public void theServersRefusalClearsTheRememberedLogin() {
        // The server refuses this password; the refusal must show its toast, reset the stored id
        // to 0 and auto_login to false, and leave a guest start.
        remembered("000000", 16);
        MainActivity main = TestSupport.startMain();
        assertTrue(ShadowToast.showedToast("Sai mật khẩu"));
        assertEquals("login buttons", header(main));
        assertNull(AppContext.getInstance().userProfile);
        assertEquals(0, PrefUtils.getInt(main, "id"));
        assertFalse(PrefUtils.getBoolean(main, "auto_login"));
    }

    @Test
    public void logoutAsksClearsTheRememberedLoginAndShowsHome() {
        final MainActivity main = TestSupport.startMain();
        // Signs in through the dialog helpers and then opens the profile, so the logout starts
        // from a screen other than Home.
        logIn(main, "0901234567", "123456", true);
        openMenu(main);
        tap(main.findViewById(R.id.avatar));
        TestSupport.waitFor("the profile", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof ProfileTabsFragment);

        openMenu(main);
        tap(main.findViewById(R.id.btn_exit));
        // The exit tap opens a confirm dialog whose first text must be the exit-account message
        // before the positive button is pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.message_exit_account), TestSupport.texts(confirm.getWindow().getDecorView()).get(0));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout completes asynchronously, so the wait holds until the profile is gone and Home
        // fills the content area.
        TestSupport.waitFor("Home", () -> AppContext.getInstance().userProfile == null
                && main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof HomeFragment);
        TestSupport.waitForMenu();
        // The latest toast doubles as the failure message, so a failing run shows which text began
        // with the checked prefix.
        assertFalse(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Lỗi"));
        assertEquals("login buttons", header(main));
        assertFalse(PrefUtils.getBoolean(main, "auto_login"));
        assertEquals(0, PrefUtils.getInt(main, "id"));

        // A fresh start after logout must also come up as a guest, proving nothing left in
        // preferences signs in again.
        assertEquals("login buttons", header(TestSupport.startMain()));
    }
}
