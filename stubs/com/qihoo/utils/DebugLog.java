// Stand-in for the qihoo utils' debug log: on when the "QHDebug" tag is loggable at debug level.
package com.qihoo.utils;

import android.util.Log;

public class DebugLog {
    public static boolean isDebugEnabled() {
        return Log.isLoggable("QHDebug", Log.DEBUG);
    }

    public static void log(String tag, String msg) {
        if (isDebugEnabled())
            Log.d(tag, msg);
    }
}
