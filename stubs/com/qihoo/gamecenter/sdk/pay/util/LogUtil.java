// Stand-in for the 360 pay SDK's log helper.
package com.qihoo.gamecenter.sdk.pay.util;

import android.util.Log;

public class LogUtil {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
