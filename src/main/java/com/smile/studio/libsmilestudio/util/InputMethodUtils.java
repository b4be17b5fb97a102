/*
 * Hides the soft keyboard by passing the same view to utils.InputMethodUtils.
 */
package com.smile.studio.libsmilestudio.util;

import android.view.View;

public class InputMethodUtils {

    public static void hideKeyboard(View view) {
        com.smile.studio.libsmilestudio.utils.InputMethodUtils.hideKeyboard(view);
    }
}
