// Stand-in for ExoPlayer 2.9's DownloadNotificationUtil: builds the download progress, completed and failed
// notifications (titles in Vietnamese, the app's language).
package com.google.android.exoplayer2.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.google.android.exoplayer2.offline.DownloadManager.TaskState;

public final class DownloadNotificationUtil {

    private DownloadNotificationUtil() {
    }

    /**
     * Counts the download tasks still queued or running; the stand-in measures no progress, so the bar is
     * indeterminate while any is.
     */
    public static Notification buildProgressNotification(Context context, int smallIcon, String channelId,
            PendingIntent contentIntent, String message, TaskState[] taskStates) {
        int downloadTaskCount = 0;
        for (TaskState taskState : taskStates) {
            if (!taskState.action.isRemoveAction && (taskState.state == TaskState.STATE_QUEUED
                    || taskState.state == TaskState.STATE_STARTED)) {
                downloadTaskCount++;
            }
        }
        // Titles are fixed strings here, where ExoPlayer reads them from its own string resources.
        return newNotificationBuilder(context, smallIcon, channelId, contentIntent, message,
                downloadTaskCount > 0 ? "Đang tải xuống" : "Đang xóa bản tải xuống")
                .setProgress(100, 0, downloadTaskCount > 0)
                .setOngoing(true)
                .build();
    }

    public static Notification buildDownloadCompletedNotification(Context context, int smallIcon, String channelId,
            PendingIntent contentIntent, String message) {
        return newNotificationBuilder(context, smallIcon, channelId, contentIntent, message, "Đã tải xuống xong")
                .build();
    }

    public static Notification buildDownloadFailedNotification(Context context, int smallIcon, String channelId,
            PendingIntent contentIntent, String message) {
        return newNotificationBuilder(context, smallIcon, channelId, contentIntent, message, "Tải xuống không thành công")
                .build();
    }

    private static NotificationCompat.Builder newNotificationBuilder(Context context, int smallIcon, String channelId,
            PendingIntent contentIntent, String message, String title) {
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentIntent(contentIntent)
                .setContentText(message);
    }
}
