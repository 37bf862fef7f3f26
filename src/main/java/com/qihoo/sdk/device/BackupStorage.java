package com.qihoo.sdk.device;

import android.content.Context;

/**
 * A second copy of the device ids, in the private "qh_device_backup" preferences.
 */
class BackupStorage
{
    static void write(Context context, String name, String value)
    {
        context.getSharedPreferences("qh_device_backup", Context.MODE_PRIVATE).edit().putString(name, value).commit();
    }
}
