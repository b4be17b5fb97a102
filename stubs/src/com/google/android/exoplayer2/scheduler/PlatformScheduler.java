// Stand-in for ExoPlayer 2.9's PlatformScheduler: a Scheduler on the platform JobScheduler under the given job id.
package com.google.android.exoplayer2.scheduler;

import android.content.Context;

/**
 * Implements no scheduling, unlike ExoPlayer's.
 */
public final class PlatformScheduler implements Scheduler {

    private final Context context;
    private final int jobId;

    public PlatformScheduler(Context context, int jobId) {
        this.context = context.getApplicationContext();
        this.jobId = jobId;
    }
}
