// Stand-in for the 360 game SDK's login plugin logger.
package com.qihoo.gamecenter.sdk.login.plugin.log;

import android.util.Log;

public class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
