// Stand-in for the 360 game SDK's statistics: events are only logged.
package com.qihoo.gamecenter.sdk.common.stat;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class StatAgent {
    public static void onEvent(Context context, String event) {
        Log.d("StatAgent", event);
    }

    public static void onEvent(Context context, String event, Map params) {
        Log.d("StatAgent", event + " " + params);
    }
}
