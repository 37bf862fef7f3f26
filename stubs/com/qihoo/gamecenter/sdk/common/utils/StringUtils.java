// Stand-in for the 360 game SDK's string helper: encode gives the Base64 text of a password.
package com.qihoo.gamecenter.sdk.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class StringUtils {
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
