/*
 * Shows ExoPlayer download progress in a foreground notification and posts a separate notification
 * when a download completes or fails. The ExoPlayer base class calls these overrides: it gets the
 * download manager from the application and a job scheduler where the platform supports one. The
 * channel ID "download_channel" passed to the superclass is the same one every notification here
 * is posted on.
 */
package com.valvatia.icom.tvplay.google.exoplayer;

import android.app.Notification;
import android.os.Build;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadManager.TaskState;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.scheduler.Scheduler;
import com.google.android.exoplayer2.ui.DownloadNotificationUtil;
import com.google.android.exoplayer2.util.NotificationUtil;
import com.google.android.exoplayer2.util.Util;
import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.google.analytics.AnalyticsApplication;

/**
 * A {@link DownloadService} for tracking, fetching, and managing downloads.
 */
public class DemoDownloadService extends DownloadService {
	/**
	 * Job ID that PlatformScheduler registers its job under.
	 */
	private static final int JOB_ID = 1;
	/**
	 * Lets the base class update the progress notification in place instead of stacking new ones.
	 */
	private static final int FOREGROUND_NOTIFICATION_ID = 1;
	/**
	 * Milliseconds between progress notification refreshes, so the progress bar updates once per
	 * second.
	 */
	private static final long FOREGROUND_NOTIFICATION_UPDATE_INTERVAL = 1000;

	public DemoDownloadService() {
		super(
				FOREGROUND_NOTIFICATION_ID,
				FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
				"download_channel",
				R.string.exo_download_notification_channel_name);
	}

	@Override
	protected DownloadManager getDownloadManager() {
		// Assumes the manifest's application class is AnalyticsApplication; any other class makes
		// this cast throw ClassCastException.
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		return application.getDownloadManager();
	}

	@Override
	protected Scheduler getScheduler() {
		return createPlatformScheduler();
	}

	// Job scheduling is only available from API 21.
	protected PlatformScheduler createPlatformScheduler() {
		// Below API 21 this returns null, so the service runs without a scheduler.
		return Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new PlatformScheduler(this, JOB_ID) : null;
	}

	@Override
	protected Notification getForegroundNotification(TaskState[] taskStates) {
		return DownloadNotificationUtil.buildProgressNotification(
				/* context= */ this,
				R.drawable.exo_controls_play,
				"download_channel",
				null,
				null,
				taskStates);
	}

	@Override
	protected void onTaskStateChanged(TaskState taskState) {
		// Removal tasks get no completion or failure notification.
		if (taskState.action.isRemoveAction) {
			return;
		}
		Notification notification = null;
		if (taskState.state == TaskState.STATE_COMPLETED) {
			notification =
					DownloadNotificationUtil.buildDownloadCompletedNotification(
							/* context= */ this,
							R.drawable.exo_controls_play,
							"download_channel",
							null,
							Util.fromUtf8Bytes(taskState.action.data));
		} else if (taskState.state == TaskState.STATE_FAILED) {
			notification =
					DownloadNotificationUtil.buildDownloadFailedNotification(
							/* context= */ this,
							R.drawable.exo_controls_play,
							"download_channel",
							null,
							Util.fromUtf8Bytes(taskState.action.data));
		}
		// Adding 2 keeps these IDs apart from the foreground ID 1 for non-negative task IDs, e.g.
		// task 0 maps to 2. For states other than completed or failed the notification is null,
		// and ExoPlayer's helper then cancels that ID.
		final int NOTIFICATION_ID = taskState.taskId + 2;
		NotificationUtil.setNotification(this, NOTIFICATION_ID, notification);
	}
}
