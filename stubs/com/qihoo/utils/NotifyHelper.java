// Stand-in for the qihoo utils' helper: the app's first signing certificate as text, "" when none.
package com.qihoo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class NotifyHelper {
    @SuppressWarnings("deprecation")
    public static String getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return info.signatures != null && info.signatures.length > 0 ? info.signatures[0].toCharsString() : "";
        } catch (Exception e) {
            return "";
        }
    }
}
