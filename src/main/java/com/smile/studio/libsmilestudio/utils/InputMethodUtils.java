/*
 * Wraps InputMethodManager to show and hide the soft keyboard, and detects keyboard visibility
 * from layout changes in an activity's content view. The detector is kept in two static fields so
 * clearKeyboardListener can detach it. setKeyboardListener always clears first, so at most one
 * detector is attached at a time.
 */
package com.smile.studio.libsmilestudio.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard, and reports when it opens or closes. One keyboard listener
 * is active at a time: setting a new one replaces the previous one.
 */
public class InputMethodUtils {

    public interface KeyboardListener {
        void onKeyboardVisibilityChanged(boolean visible);
    }

    /**
     * Static, so they keep the last activity's content view reachable until clearKeyboardListener
     * runs.
     */
    private static View listenedView;
    private static ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public static void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            // With a focused view the keyboard is shown for that view; without one it is toggled
            // instead, since there is no view to target.
            imm.showSoftInput(focused, InputMethodManager.SHOW_FORCED);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Works from any view in the window, because only its window token is used.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Watches the layout of the activity's content view. The keyboard counts as visible when it
     * covers more than 15% of the window; the listener hears only changes, starting from hidden.
     */
    public static void setKeyboardListener(Activity activity, final KeyboardListener listener) {
        clearKeyboardListener();
        final View contentView = activity.findViewById(android.R.id.content);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Each new listener has its own state, so it starts again from hidden.
            private boolean visible = false;

            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                contentView.getWindowVisibleDisplayFrame(visibleFrame);
                int windowHeight = contentView.getRootView().getHeight();
                // Example: window 2000 px, visible frame bottom 1200; 800 > 300, so visible. A
                // bottom of 1900 leaves 100, so not visible.
                boolean nowVisible = windowHeight - visibleFrame.bottom > windowHeight * 0.15;
                if (nowVisible != visible) {
                    visible = nowVisible;
                    listener.onKeyboardVisibilityChanged(nowVisible);
                }
            }
        };
        // Stored with the listener so clearKeyboardListener removes it from the same view's
        // observer.
        listenedView = contentView;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public static void clearKeyboardListener() {
        if (listenedView != null) {
            listenedView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        // Reset even when nothing was attached, so a repeated call does nothing.
        listenedView = null;
        layoutListener = null;
    }
}
