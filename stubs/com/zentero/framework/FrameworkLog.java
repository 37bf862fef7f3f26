// Stand-in for the zentero framework's log.
package com.zentero.framework;

import android.util.Log;

public class FrameworkLog {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
