// Stand-in for ExoPlayer 2.9's DownloadService: a Service that hands the actions it is started with (ACTION_ADD with
// the serialized action under KEY_DOWNLOAD_ACTION) to its DownloadManager and passes each task state on to
// onTaskStateChanged. The manager runs each download on a worker thread; the service asks to stop after each start all
// the same, and hears the end states of the downloads until it is destroyed.
package com.google.android.exoplayer2.offline;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.android.exoplayer2.scheduler.Scheduler;
import com.google.android.exoplayer2.util.NotificationUtil;

import java.io.IOException;

public abstract class DownloadService extends Service {

    public static final String ACTION_ADD = "com.google.android.exoplayer.downloadService.action.ADD";
    public static final String KEY_DOWNLOAD_ACTION = "download_action";

    private static final String TAG = "DownloadService";

    private final int foregroundNotificationId;
    private final long foregroundNotificationUpdateInterval;
    private final String channelId;
    private final int channelName;
    private DownloadManager downloadManager;
    private DownloadManager.Listener downloadManagerListener;

    protected DownloadService(int foregroundNotificationId, long foregroundNotificationUpdateInterval,
            String channelId, int channelName) {
        this.foregroundNotificationId = foregroundNotificationId;
        this.foregroundNotificationUpdateInterval = foregroundNotificationUpdateInterval;
        this.channelId = channelId;
        this.channelName = channelName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (channelId != null) {
            NotificationUtil.createNotificationChannel(this, channelId, channelName, NotificationUtil.IMPORTANCE_LOW);
        }
        downloadManager = getDownloadManager();
        downloadManagerListener = new DownloadManager.Listener() {
            @Override
            public void onInitialized(DownloadManager downloadManager) {
            }

            @Override
            public void onTaskStateChanged(DownloadManager downloadManager, DownloadManager.TaskState taskState) {
                DownloadService.this.onTaskStateChanged(taskState);
            }

            @Override
            public void onIdle(DownloadManager downloadManager) {
            }
        };
        downloadManager.addListener(downloadManagerListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_ADD.equals(intent.getAction())) {
            byte[] actionData = intent.getByteArrayExtra(KEY_DOWNLOAD_ACTION);
            if (actionData == null) {
                Log.e(TAG, "Ignoring ADD action with no action data");
            } else {
                try {
                    downloadManager.handleAction(actionData);
                } catch (IOException e) {
                    Log.e(TAG, "Failed to handle ADD action", e);
                }
            }
        }
        // Asks to stop after every start; ExoPlayer's service stops itself only once the manager
        // is idle, running in the foreground meanwhile.
        stopSelf(startId);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        downloadManager.removeListener(downloadManagerListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected abstract DownloadManager getDownloadManager();

    /**
     * Never called here: this stub neither schedules restarts nor shows the foreground
     * notification.
     */
    protected abstract Scheduler getScheduler();

    protected abstract Notification getForegroundNotification(DownloadManager.TaskState[] taskStates);

    protected void onTaskStateChanged(DownloadManager.TaskState taskState) {
    }
}
