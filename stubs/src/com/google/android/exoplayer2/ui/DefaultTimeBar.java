// Stand-in for ExoPlayer 2.9's DefaultTimeBar: a View usable from layout XML that keeps the position it is given and
// its scrub listeners; it draws nothing and, knowing no duration, starts no scrub itself.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.CopyOnWriteArraySet;

public class DefaultTimeBar extends View implements TimeBar {

    private final CopyOnWriteArraySet<OnScrubListener> listeners = new CopyOnWriteArraySet<>();
    private long position;

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addListener(OnScrubListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setPosition(long position) {
        // Only stored here; ExoPlayer's DefaultTimeBar also redraws its scrubber at the new
        // position.
        this.position = position;
    }
}
