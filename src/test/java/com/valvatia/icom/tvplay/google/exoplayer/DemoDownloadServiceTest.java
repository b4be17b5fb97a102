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
import org.robolectric.android.controller.ServiceController;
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
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));

    /** Starts the service with an action, as DownloadService.startWithAction does. */
    private static void start(ServiceController<DemoDownloadService> service, String uri, boolean remove, String title)
            throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DownloadAction.serializeToStream(new ProgressiveDownloadAction(Uri.parse(uri), remove,
                title.getBytes(StandardCharsets.UTF_8), null), bytes);
        service.withIntent(new Intent(RuntimeEnvironment.getApplication(), DemoDownloadService.class)
                .setAction(DownloadService.ACTION_ADD).putExtra(DownloadService.KEY_DOWNLOAD_ACTION, bytes.toByteArray()))
                .startCommand(0, 1);
    }

    private String text(int id, String field) {
        Notification n = notifications.getNotification(id);
        return n == null ? null : n.extras.getCharSequence(field).toString();
    }

    @Test
    public void eachFinishedDownloadShowsItsCompletedOrFailedNotification() throws Exception {
        ServiceController<DemoDownloadService> service = Robolectric.buildService(DemoDownloadService.class).create();
        assertSame(((AnalyticsApplication) app).getDownloadManager(), service.get().getDownloadManager());

        start(service, host.server.getBaseUrl() + "media/101.mp4", false, "Biệt đội giải cứu");
        start(service, host.server.getBaseUrl() + "package/999", false, "Gói không có");
        TestSupport.waitFor("both notifications", () -> notifications.size() == 2);
        assertEquals("Download completed", text(2, Notification.EXTRA_TITLE));
        assertEquals("Biệt đội giải cứu", text(2, Notification.EXTRA_TEXT));
        assertEquals("Download failed", text(3, Notification.EXTRA_TITLE));
        assertEquals("Gói không có", text(3, Notification.EXTRA_TEXT));

        start(service, host.server.getBaseUrl() + "media/101.mp4", true, "Biệt đội giải cứu");
        TestSupport.waitFor("the removal", () -> true);
        assertEquals(2, notifications.size());
        assertEquals(0, service.get().getDownloadManager().getAllTaskStates().length);
    }
}
