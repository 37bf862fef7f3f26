// Stand-in for the 360 pay SDK's helpers: intent extras and the JSON answer of a pay screen.
package com.qihoo.gamecenter.sdk.pay.util;

import android.content.Intent;
import android.text.TextUtils;

public class PayUtil {
    public static boolean hasValue(Intent intent, String key) {
        return !TextUtils.isEmpty(intent.getStringExtra(key));
    }

    public static String buildResult(int errorCode) {
        return "{\"error_code\":" + errorCode + "}";
    }
}
