package com.ixdetec.baseframe.util;

import android.net.Uri;

/**
 * Url helpers.
 */
public class UrlUtils {

    /**
     * Percent-encodes the characters a url may not hold as they are (spaces and non-ASCII, such as
     * Chinese file names); the rest is kept.
     */
    public static String encodeUrl(String url) {
        // url must not be null.
        StringBuilder sb = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // Only spaces and chars above 127 are encoded, so %, # and ? pass as they are. A space
            // becomes %20 and é becomes %C3%A9.
            if (c == ' ' || c > 127) {
                sb.append(Uri.encode(String.valueOf(c)));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
