/*
 * Formats a count by passing it unchanged to NumberFormatter.format.
 */
package com.smile.studio.libsmilestudio.utils;

public class FormatUtils {

    public static String formatCount(int count) {
        return NumberFormatter.format(count);
    }
}
