// Stand-in for the 360 game SDK's toast helper.
package com.qihoo.gamecenter.sdk.common.util;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Activity activity, String text, int duration, int gravity) {
        Toast toast = Toast.makeText(activity, text, duration);
        toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }
}
