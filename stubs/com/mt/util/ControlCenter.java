// Stand-in for the MT SDK's process-wide set-up: it only logs.
package com.mt.util;

import android.content.Context;
import android.util.Log;

public class ControlCenter {
    public static void init(Context context) {
        Log.i("ControlCenter", "init " + context.getPackageName());
    }
}
