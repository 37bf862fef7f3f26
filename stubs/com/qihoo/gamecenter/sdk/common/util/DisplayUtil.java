// Stand-in for the 360 game SDK's display helper: dp conversion, scaled text and the device id.
package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.provider.Settings;

public class DisplayUtil {
    public static int dip2px(Context context, int dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    public static float getScaledSize(Context context, int size) {
        return size * context.getResources().getConfiguration().fontScale;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
