/*
 * Feeds DemoDownloadService serialized download actions by hand and reads back the notifications
 * it posts when downloads end. The service is built with Robolectric's controller and shares the
 * application's download manager, so the actions queue on the same manager the app uses. text()
 * reads a notification's title or text by id and gives null until that notification is posted.
 */
package com.valvatia.icom.tvplay.google.exoplayer;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.offline.ProgressiveDownloadAction;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.google.analytics.AnalyticsApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DemoDownloadServiceTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system notification manager, where notifications the service posts can be read
     * back by id.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));

    /** Starts the service with an action, as DownloadService.startWithAction does; the main looper, where the end of
     *  each download is told, runs only when the test idles it. */
    private static void start(DemoDownloadService service, String uri, boolean remove, String title) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The title goes into the action's data as UTF-8 bytes; the test later expects it as the
        // notification's text.
        DownloadAction.serializeToStream(new ProgressiveDownloadAction(Uri.parse(uri), remove,
                title.getBytes(StandardCharsets.UTF_8), null), bytes);
        service.onStartCommand(new Intent(RuntimeEnvironment.getApplication(), DemoDownloadService.class)
                .setAction(DownloadService.ACTION_ADD).putExtra(DownloadService.KEY_DOWNLOAD_ACTION, bytes.toByteArray()), 0, 1);
    }

    private String text(int id, String field) {
        Notification n = notifications.getNotification(id);
        // Null while no notification with this id exists yet, which lets waitFor poll.
        return n == null ? null : n.extras.getCharSequence(field).toString();
    }

    @Test
    public void eachFinishedDownloadShowsItsCompletedOrFailedNotificationAndARemovedOneNone() throws Exception {
        DemoDownloadService service = Robolectric.buildService(DemoDownloadService.class).create().get();
        // The service must use the very manager instance the application holds.
        assertSame(((AnalyticsApplication) app).getDownloadManager(), service.getDownloadManager());

        start(service, host.server.getBaseUrl() + "media/101.mp4", false, "Biệt đội giải cứu");
        // A remove action for the same URI, sent while that download is still running; the asserts
        // show it produces no notification.
        start(service, host.server.getBaseUrl() + "media/101.mp4", true, "Biệt đội giải cứu"); // before that download ends
        start(service, host.server.getBaseUrl() + "media/104.mp4", false, "Đảo hoang");
        // This URL is not a media file, so the download fails and gets the failed notification.
        start(service, host.server.getBaseUrl() + "package/999", false, "Gói không có");
        // The wait covers ids 4 and 5, which the asserts below show are the completed second media
        // download and the failed one.
        TestSupport.waitFor("the downloads after the removal", () ->
                text(4, Notification.EXTRA_TITLE) != null && text(5, Notification.EXTRA_TITLE) != null);
        assertEquals("Đã tải xuống xong", text(4, Notification.EXTRA_TITLE));
        assertEquals("Đảo hoang", text(4, Notification.EXTRA_TEXT));
        assertEquals("Tải xuống không thành công", text(5, Notification.EXTRA_TITLE));
        assertEquals("Gói không có", text(5, Notification.EXTRA_TEXT));
        // Exactly two notifications, so the removed download added none.
        assertEquals(2, notifications.size());
    }
}
