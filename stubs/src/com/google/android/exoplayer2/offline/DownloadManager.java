// Stand-in for ExoPlayer 2.9's DownloadManager: keeps its actions as tasks and in its action file (loaded when it is
// built, stored after each change) and tells its listeners each task's state. A download task is queued, then a worker
// thread reads its URI to the end (it keeps no bytes) and the task completes, or fails once the retries are spent; a
// remove task cancels the queued downloads of its media and completes.
package com.google.android.exoplayer2.offline;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class DownloadManager {

    public interface Listener {

        void onInitialized(DownloadManager downloadManager);

        void onTaskStateChanged(DownloadManager downloadManager, TaskState taskState);

        void onIdle(DownloadManager downloadManager);
    }

    public static final class TaskState {

        public static final int STATE_QUEUED = 0;
        public static final int STATE_STARTED = 1;
        public static final int STATE_COMPLETED = 2;
        public static final int STATE_CANCELED = 3;
        public static final int STATE_FAILED = 4;

        public final int taskId;
        public final DownloadAction action;
        public final int state;

        private TaskState(int taskId, DownloadAction action, int state) {
            this.taskId = taskId;
            this.action = action;
            this.state = state;
        }
    }

    private static final String TAG = "DownloadManager";

    /**
     * Never read: downloads here bypass the cache and data sources that ExoPlayer's manager builds
     * its downloaders from.
     */
    private final DownloaderConstructorHelper downloaderConstructorHelper;
    /**
     * Never read, so every download starts its own thread at once, where ExoPlayer caps the active
     * downloads at this count.
     */
    private final int maxActiveDownloadTasks;
    private final int minRetryCount;
    private final ActionFile actionFile;
    private final DownloadAction.Deserializer[] deserializers;
    private final ArrayList<TaskState> tasks = new ArrayList<>();
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private final Handler handler;
    private int nextTaskId;

    /**
     * Without deserializers the default ones (DASH, HLS, SmoothStreaming, progressive) read the action file. Listeners
     * added right after construction hear onInitialized and onIdle on this thread's looper.
     */
    public DownloadManager(DownloaderConstructorHelper downloaderConstructorHelper, int maxSimultaneousDownloads,
            int minRetryCount, File actionFile, DownloadAction.Deserializer... deserializers) {
        this.downloaderConstructorHelper = downloaderConstructorHelper;
        this.maxActiveDownloadTasks = maxSimultaneousDownloads;
        this.minRetryCount = minRetryCount;
        this.actionFile = new ActionFile(actionFile);
        this.deserializers = deserializers.length > 0 ? deserializers : DownloadAction.getDefaultDeserializers();
        handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        try {
            for (DownloadAction action : this.actionFile.load(this.deserializers)) {
                addTask(action);
            }
        } catch (IOException e) {
            Log.e(TAG, "Action file loading failed.", e);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onInitialized(DownloadManager.this);
                    listener.onIdle(DownloadManager.this);
                }
            }
        });
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Deserializes an action, adds its task, stores the actions and returns the task id.
     */
    public int handleAction(byte[] actionData) throws IOException {
        DownloadAction action =
                DownloadAction.deserializeFromStream(deserializers, new ByteArrayInputStream(actionData));
        int taskId = addTask(action);
        try {
            actionFile.store(getActions());
        } catch (IOException e) {
            Log.e(TAG, "Persisting actions failed.", e);
        }
        // Fires onIdle after every action even while downloads still run; ExoPlayer fires it only
        // when no task is active.
        for (Listener listener : listeners) {
            listener.onIdle(this);
        }
        return taskId;
    }

    private int addTask(DownloadAction action) {
        int taskId = nextTaskId++;
        if (!action.isRemoveAction) {
            TaskState task = new TaskState(taskId, action, TaskState.STATE_QUEUED);
            tasks.add(task);
            notifyTaskState(task);
            download(task);
            return taskId;
        }
        for (Iterator<TaskState> iterator = tasks.iterator(); iterator.hasNext(); ) {
            TaskState task = iterator.next();
            if (task.action.isSameMedia(action)) {
                iterator.remove();
                notifyTaskState(new TaskState(task.taskId, task.action, TaskState.STATE_CANCELED));
            }
        }
        // A remove completes at once and deletes nothing; ExoPlayer runs a remove task that clears
        // the cached media.
        notifyTaskState(new TaskState(taskId, action, TaskState.STATE_COMPLETED));
        return taskId;
    }

    private void download(final TaskState task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int state = TaskState.STATE_FAILED;
                for (int attempt = 0; attempt <= minRetryCount && state == TaskState.STATE_FAILED; attempt++) {
                    try (InputStream in = new URL(task.action.uri.toString()).openStream()) {
                        byte[] buffer = new byte[8192];
                        while (in.read(buffer) != -1) {
                        }
                        state = TaskState.STATE_COMPLETED;
                    } catch (IOException e) {
                        Log.w(TAG, "Download failed: " + task.action.uri, e);
                    }
                }
                final int endState = state;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tasks.remove(task)) {
                            notifyTaskState(new TaskState(task.taskId, task.action, endState));
                            try {
                                actionFile.store(getActions());
                            } catch (IOException e) {
                                Log.e(TAG, "Persisting actions failed.", e);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    private DownloadAction[] getActions() {
        DownloadAction[] actions = new DownloadAction[tasks.size()];
        for (int i = 0; i < actions.length; i++) {
            actions[i] = tasks.get(i).action;
        }
        return actions;
    }

    private void notifyTaskState(TaskState taskState) {
        for (Listener listener : listeners) {
            listener.onTaskStateChanged(this, taskState);
        }
    }
}
