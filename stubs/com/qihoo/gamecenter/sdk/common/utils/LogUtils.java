// Stand-in for the 360 game SDK's log helper: the first part is the tag.
package com.qihoo.gamecenter.sdk.common.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

public class LogUtils {
    public static void log(Object... parts) {
        Log.d(String.valueOf(parts[0]), TextUtils.join(" ", Arrays.copyOfRange(parts, 1, parts.length)));
    }
}
