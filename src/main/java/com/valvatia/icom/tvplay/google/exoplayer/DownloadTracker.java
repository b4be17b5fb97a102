/*
 * Keeps a URI-keyed map of the download actions that are currently tracked, loaded from an action
 * file when the tracker is constructed. As a DownloadManager listener it drops a URI when its
 * removal completes or its download fails. Each drop notifies listeners and then writes a snapshot
 * of the map back to the file on a dedicated background thread. getStreamKeys answers from the
 * in-memory map, so it never touches the file.
 */
package com.valvatia.icom.tvplay.google.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.google.android.exoplayer2.offline.ActionFile;
import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadManager.TaskState;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;
import com.google.android.exoplayer2.ui.TrackNameProvider;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tracks media that has been downloaded.
 */
public class DownloadTracker implements DownloadManager.Listener {

	/**
	 * Listens for changes in the tracked downloads.
	 */
	public interface TrackerListener {

		/**
		 * Called when the tracked downloads changed.
		 */
		void onTrackerChanged();
	}

	private final Context context;
	private final DataSource.Factory dataSourceFactory;
	/**
	 * A copy-on-write set, so listeners can be added or removed while saveActions iterates over
	 * it.
	 */
	private final CopyOnWriteArraySet<TrackerListener> listeners;
	/**
	 * Holds one action per URI; a later action for the same URI replaces the earlier one.
	 */
	private final HashMap<Uri, DownloadAction> actions;
	private final ActionFile actionFile;
	/**
	 * Bound to the "DownloadTracker" thread, so file writes run off the caller's thread, one at a
	 * time in posting order.
	 */
	private final Handler handler;
	private final TrackNameProvider trackNameProvider;

	public DownloadTracker(
			Context context,
			DataSource.Factory dataSourceFactory,
			File actionFile,
			DownloadAction.Deserializer... deserializers) {
		// Keeps the application context, so the tracker does not hold on to a shorter-lived
		// context that was passed in.
		this.context = context.getApplicationContext();
		this.dataSourceFactory = dataSourceFactory;
		this.actionFile = new ActionFile(actionFile);
		trackNameProvider = new DefaultTrackNameProvider(context.getResources());
		listeners = new CopyOnWriteArraySet<>();
		actions = new HashMap<>();
		HandlerThread thread = new HandlerThread("DownloadTracker");
		thread.start();
		handler = new Handler(thread.getLooper());
		// The file is read synchronously, so the constructor blocks the calling thread until
		// loading finishes.
		loadActions(deserializers);
	}


	/**
	 * Returns the stream keys for {@code uri}, or an empty list if the specified media
	 * is not tracked.
	 */
	public List<StreamKey> getStreamKeys(Uri uri) {
		// An untracked URI gives an immutable empty list rather than null.
		if (!actions.containsKey(uri)) {
			return Collections.emptyList();
		}
		DownloadAction action = actions.get(uri);
		return action.getKeys();
	}

	// DownloadManager.Listener

	@Override
	public void onInitialized(DownloadManager downloadManager) {
		// Do nothing.
	}

	@Override
	public void onTaskStateChanged(DownloadManager downloadManager, TaskState taskState) {
		DownloadAction action = taskState.action;
		Uri uri = action.uri;
		// Stop tracking in exactly two cases: a removal that has completed, or a download that has
		// failed. Every other state leaves the map unchanged.
		if ((action.isRemoveAction && taskState.state == TaskState.STATE_COMPLETED)
				|| (!action.isRemoveAction && taskState.state == TaskState.STATE_FAILED)) {
			// A download has been removed, or has failed. Stop tracking it.
			if (actions.remove(uri) != null) {
				saveActions();
			}
		}
	}

	@Override
	public void onIdle(DownloadManager downloadManager) {
		// Do nothing.
	}

	// Internal methods

	private void loadActions(DownloadAction.Deserializer[] deserializers) {
		try {
			// If loading throws, nothing is put into the map and the tracker starts empty.
			DownloadAction[] loadedActions = actionFile.load(deserializers);
			for (DownloadAction action : loadedActions) {
				// Duplicate URIs in the file collapse to the last action read.
				actions.put(action.uri, action);
			}
		} catch (IOException e) {
			Log.e("DownloadTracker", "Failed to load tracked actions", e);
		}
	}

	private void saveActions() {
		// Listeners are called synchronously on the calling thread, before the file write is even
		// queued.
		for (TrackerListener listener : listeners) {
			listener.onTrackerChanged();
		}
		// Copies the map on the calling thread, so later changes to the map cannot affect the
		// write.
		final DownloadAction[] actionsArray = actions.values().toArray(new DownloadAction[0]);
		handler.post(
				new Runnable() {
					@Override
					public void run() {
						try {
							// A failed store is only logged; the in-memory map still holds the
							// change.
							actionFile.store(actionsArray);
						} catch (IOException e) {
							Log.e("DownloadTracker", "Failed to store tracked actions", e);
						}
					}
				});
	}
}
