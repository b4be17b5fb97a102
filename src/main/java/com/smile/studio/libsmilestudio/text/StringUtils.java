/*
 * Encodes text as application/x-www-form-urlencoded UTF-8 for use in a URL, turning the checked
 * exception into an unchecked one.
 */
package com.smile.studio.libsmilestudio.text;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {

    /**
     * URL-encodes the text as UTF-8, e.g. "a b" becomes "a+b".
     */
    public static String encode(String text) {
        try {
            // Non-ASCII characters become %XX escapes of their UTF-8 bytes.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8.
            throw new IllegalStateException(e);
        }
    }
}
