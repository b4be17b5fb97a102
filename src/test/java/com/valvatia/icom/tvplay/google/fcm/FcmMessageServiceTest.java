/*
 * Robolectric tests that drive FcmMessageService directly, checking what each push does and where
 * a tap on its notification leads. Each test hands the service a message through push(), which
 * posts it on a freshly built service and then picks the posted notification out of the shadow
 * NotificationManager. Tapping is simulated by sending the notification's contentIntent, and the
 * started activity is followed from SplashActivity to MainActivity by startFrom(). Login state is
 * shared with the app through PrefUtils and with the server run by the Host rule, so kickout tests
 * arrange both before pushing.
 */
package com.valvatia.icom.tvplay.google.fcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.utils.PrefUtils;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.activity.SplashActivity;
import com.valvatia.icom.tvplay.fragment.DetailTabsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static com.valvatia.icom.tvplay.PlaybackSteps.playerFragment;
import static com.valvatia.icom.tvplay.PlaybackSteps.source;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FcmMessageServiceTest {

    /**
     * Alternating keys and values of a play push's data; "title" becomes the notification title
     * and "message" its text, which the tap test checks against the shown text.
     */
    private static final String[] PLAY = {"action", "play", "id", "7", "dataid", "101", "type", "1",
            "title", "Phim mới", "message", "Biệt đội giải cứu"};

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Hands the service a message as the push service would; answers the notification it shows with this title (a device shows none without its channel). */
    private Notification push(String body, String... pairs) {
        // The varargs are read two at a time as key then value; an odd count throws
        // ArrayIndexOutOfBoundsException on pairs[i + 1].
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        // A new service is created for every message, so nothing carries over in the service
        // between pushes; only what it writes to prefs or posts to the manager remains.
        Robolectric.buildService(FcmMessageService.class).create().get().onMessageReceived(new RemoteMessage(data, body));
        // A message with a notification body is expected under the app's name, a data-only one
        // under its "title" entry; push("Chào mừng bạn") therefore looks for R.string.app_name.
        String title = body != null ? app.getString(R.string.app_name) : data.get("title");
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // A notification counts only if its channel is registered with the manager, so one
            // posted without creating its channel makes push() answer null, as nothing would
            // appear on a device.
            if (n.extras.getString(Notification.EXTRA_TITLE).equals(title) && manager.getNotificationChannel(n.getChannelId()) != null) {
                return n;
            }
        }
        // Callers treat null as "no notification shown", as in the kickout for another phone and
        // the play push whose id is "x".
        return null;
    }

    private static void waitForTheFilm(final MainActivity main) {
        // Polls until the bottom draggable container holds a DetailTabsFragment and the draggable
        // view is visible, which is how the film's detail screen shows it is open.
        TestSupport.waitFor("the film's details", () ->
                main.getSupportFragmentManager().findFragmentById(R.id.fragment_bottom_draggable) instanceof DetailTabsFragment
                        && main.draggableView.getVisibility() == View.VISIBLE);
    }

    private ActivityController<MainActivity> startFrom(Intent intent) {
        // The splash is built with the caller's intent so a tapped notification's extras reach it;
        // setup() runs it through create, start and resume.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        TestSupport.waitFor("the main screen", splash::isFinishing);
        // MainActivity is built from the intent the splash started next, so whatever the splash
        // forwards from the notification is what MainActivity receives.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    @Test
    public void theNewTokenGoesOutWithTheSignInCalls() {
        // The token arrives before the app starts; the sign-in calls made by startMain() must
        // carry it for the server to record it under "robolectric-device".
        Robolectric.buildService(FcmMessageService.class).create().get().onNewToken("push-token-1");
        TestSupport.startMain();
        assertEquals("push-token-1", host.server.pushToken("robolectric-device"));
    }

    @Test
    public void tappingAPlayNotificationStartsTheAppAndPlaysTheContent() throws Exception {
        Notification shown = push(null, PLAY);
        assertEquals("Biệt đội giải cứu", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The always-true wait that follows only lets the looper run what the send posted, so the
        // started activity is recorded before it is read.
        shown.contentIntent.send();
        TestSupport.waitFor("the tap", () -> true);
        Intent next = shadowOf(app).getNextStartedActivity();
        // A tap from a cold start goes through SplashActivity, not straight to MainActivity.
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        waitForTheFilm(startFrom(next).get());
    }

    @Test
    public void eachPlayNotificationPlaysItsOwnContentInTheRunningMainScreen() throws Exception {
        final MainActivity main = TestSupport.startMain();
        Notification film = push(null, "action", "play", "id", "8", "dataid", "104", "type", "1", "title", "Phim mới", "message", "Đảo hoang");
        // Both notifications are posted before either is tapped, so the test fails if the second
        // one's intent overwrote the first one's extras.
        Notification channel = push(null, "action", "play", "id", "9", "dataid", "502", "type", "3", "title", "Kênh mới", "message", "TVP Giải trí");
        film.contentIntent.send();
        // Content 104 of type 1 must play from a /media/vod/ source and channel 502 of type 3 from
        // a /media/live/ source in the same running MainActivity.
        TestSupport.waitFor("the film", () -> playerFragment(main) != null && source(playerFragment(main)).contains("/media/vod/104"));
        channel.contentIntent.send();
        TestSupport.waitFor("the channel", () -> source(playerFragment(main)).contains("/media/live/502"));
    }

    @Test
    public void kickoutInTheRunningAppLogsTheStoredPhoneOut() {
        // With this device registered for the phone, the app's automatic login at start signs in,
        // which the visible profile layout confirms before the push.
        host.server.addDevice("robolectric-device", "0901234567");
        final MainActivity main = TestSupport.startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_menu_profile_login).getVisibility());
        push(null, "action", "kickout", "phone", "0901234567", "title", "Đăng xuất", "message", "Tài khoản đã đăng nhập nơi khác");
        TestSupport.waitFor("the login buttons", () -> main.findViewById(R.id.layout_menu_profile_not_login).getVisibility() == View.VISIBLE);
        // A stored id of 0 shows that the login kept in prefs was cleared.
        assertEquals(0, PrefUtils.getInt(app, "id"));
    }

    @Test
    public void kickoutWhileTheAppIsInTheBackgroundClearsTheLogin() {
        host.server.addDevice("robolectric-device", "0901234567");
        // The launcher intent goes through the splash, then pause() and stop() leave MainActivity
        // in the background before the kickout arrives.
        startFrom(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).pause().stop();
        assertEquals(1001, PrefUtils.getInt(app, "id"));
        // Even in the background the kickout clears the stored id and its notification still
        // carries a tap intent.
        assertNotNull(push(null, "action", "kickout", "phone", "0901234567", "title", "Đăng xuất", "message", "Máy này").contentIntent);
        assertEquals(0, PrefUtils.getInt(app, "id"));
    }

    @Test
    public void kickoutClearsOnlyTheStoredPhonesLoginUntilTheNextStart() throws Exception {
        // Stores a login by hand, without any MainActivity, so only the service's own handling of
        // the kickout is tested.
        PrefUtils.put(app, "phone", "0901234567");
        PrefUtils.put(app, "id", 1001);
        PrefUtils.put(app, "auto_login", true);
        // A kickout naming a different phone shows nothing and leaves the stored id of 1001
        // untouched.
        assertNull(push(null, "action", "kickout", "phone", "0912345678", "title", "Khác", "message", "Máy khác"));
        assertEquals(1001, PrefUtils.getInt(app, "id"));

        Notification shown = push(null, "action", "kickout", "phone", "0901234567", "title", "Đăng xuất", "message", "Máy này");
        assertEquals(0, PrefUtils.getInt(app, "id"));
        // The stored phone is cleared to an empty string, not removed to null.
        assertEquals("", PrefUtils.getString(app, "phone"));
        shown.contentIntent.send();
        TestSupport.waitFor("the tap", () -> true);
        MainActivity main = startFrom(shadowOf(app).getNextStartedActivity()).get();
        // After the tap the restarted main screen shows the login buttons, so the cleared login is
        // not restored at that start.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_menu_profile_not_login).getVisibility());
    }

    @Test
    public void storeActionsOpenTheStorePageAndAPlainNotificationOpensTheApp() throws Exception {
        push("Chào mừng bạn").contentIntent.send();
        // A message with a notification body and no action opens the app through SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        push(null, "action", "update", "packagename", "com.mobifone.icom.tvplay", "title", "Cập nhật", "message", "Có bản mới")
                .contentIntent.send();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // An update push opens the Play Store details page for the "packagename" given in the
        // data.
        assertEquals("https://play.google.com/store/apps/details?id=com.mobifone.icom.tvplay", store.getDataString());

        // A "news" action still posts a notification, but with no tap intent; a play push with a
        // non-numeric id posts none at all.
        assertNull(push(null, "action", "news", "title", "Tin", "message", "Không mở gì").contentIntent);
        assertNull(push(null, "action", "play", "id", "x", "dataid", "101", "type", "1", "title", "Hỏng", "message", "Mã sai"));
        assertNotNull(push(null, "action", "rate", "packagename", "com.mobifone.icom.tvplay", "title", "Đánh giá", "message", "5 sao").contentIntent);
    }
}
