// Stand-in for the qihoo utils' url helper: the request-signing switch and url clean-up.
package com.qihoo.utils;

public class UrlHelper {
    public static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static String normalizeUrl(String url) {
        return url.trim().replace("&amp;", "&");
    }
}
