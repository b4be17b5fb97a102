/*
 * Tests of login renewal: when a screen starts and the stored login time is more than fifteen
 * minutes old, the app logs in again and stores the new tokens. Both tests log in with
 * DialogLoginFragmentTest's helpers, age the "time_login_phone" preference, open the profile and
 * watch "access_token" change.
 */
package com.valvatia.icom.tvplay.fragment;

import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.utils.PrefUtils;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.model.AppContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.valvatia.icom.tvplay.view.DialogLoginFragmentTest.logIn;
import static com.valvatia.icom.tvplay.view.DialogLoginFragmentTest.openMenu;
import static com.valvatia.icom.tvplay.view.DialogLoginFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SessionAwareFragmentTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    @Test
    public void aScreenStartedMoreThanFifteenMinutesAfterTheLoginLogsInAgain() {
        final MainActivity main = TestSupport.startMain();
        logIn(main, "0901234567", "123456", false);
        // The old token is kept so the wait can tell when the stored token changes.
        final String token = PrefUtils.getString(main, "access_token");
        // Sixteen minutes back, just past the fifteen-minute limit.
        long aged = System.currentTimeMillis() - 16 * 60 * 1000;
        PrefUtils.put(main, "time_login_phone", aged);

        openMenu(main);
        tap(main.findViewById(R.id.avatar));
        TestSupport.waitFor("the renewal", () -> !token.equals(PrefUtils.getString(main, "access_token")));
        // The renewal updates the preferences, the in-memory user profile and AppContext's CMS
        // token together.
        assertEquals(AppContext.getInstance().userProfile.getAccessToken(), PrefUtils.getString(main, "access_token"));
        assertEquals(AppContext.getInstance().userProfile.getAccessTokenCms(), AppContext.getInstance().accessTokenCms);
        // The login time is reset to about now, which is more than fifteen minutes after the aged
        // value.
        assertTrue(PrefUtils.getLong(main, "time_login_phone") > aged + 15 * 60 * 1000);
        // The renewal also sets the auto_login preference.
        assertTrue(PrefUtils.getBoolean(main, "auto_login"));
    }

    @Test
    public void aRenewalWhoseReplyComesAfterTheUserLeftTheScreenIsStored() {
        final MainActivity main = TestSupport.startMain();
        logIn(main, "0901234567", "123456", false);
        final String token = PrefUtils.getString(main, "access_token");
        openMenu(main);
        // Opening the packages first puts an entry on the back stack, so popping the profile
        // returns to it.
        tap(main.findViewById(R.id.btn_payment)); // the packages: a screen that renews nothing
        // The time is aged only after this screen is open, so the profile's start is the first to
        // see the old time.
        PrefUtils.put(main, "time_login_phone", System.currentTimeMillis() - 16 * 60 * 1000);

        main.findViewById(R.id.avatar).performClick();
        main.getSupportFragmentManager().executePendingTransactions(); // the profile starts: the renewal is sent
        // The profile is left while the renewal call is still in flight.
        main.getSupportFragmentManager().popBackStackImmediate(); // Back, before the reply
        TestSupport.waitFor("the renewal", () -> !token.equals(AppContext.getInstance().userProfile.getAccessToken()));
        // The token saved in the preferences matches the profile's, so the late reply was stored
        // even though its screen is gone.
        assertEquals(AppContext.getInstance().userProfile.getAccessToken(), PrefUtils.getString(main, "access_token"));
    }
}
