/*
 * Shortens an int count to at most one decimal plus a K, M or B suffix.
 */
package com.smile.studio.libsmilestudio.utils;

import java.text.DecimalFormat;

public class NumberFormatter {

    /**
     * Short form of a count: below 1000 as it is, then with one decimal and K, M or B, e.g. 999 is
     * "999", 1500 is "1.5K" and 2000000 is "2M" (the decimal mark follows the default locale).
     */
    public static String format(int number) {
        // Every negative number also takes this branch, so -5000 comes back as "-5000".
        if (number < 1000) {
            return String.valueOf(number);
        }
        // "#.#" keeps at most one decimal and drops a trailing zero. For example, 1234 becomes
        // 1.234 and prints "1.2K", and the largest int, 2147483647, prints "2.1B".
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        if (number < 1000000) {
            return decimalFormat.format(number / 1000d) + "K";
        }
        if (number < 1000000000) {
            return decimalFormat.format(number / 1000000d) + "M";
        }
        return decimalFormat.format(number / 1000000000d) + "B";
    }
}
