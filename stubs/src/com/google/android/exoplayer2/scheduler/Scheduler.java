// Stand-in for ExoPlayer 2.9's Scheduler: restarts a download service when its requirements are met; the stand-in
// service schedules nothing.
package com.google.android.exoplayer2.scheduler;

/**
 * No schedule or cancel.
 */
public interface Scheduler {
}
