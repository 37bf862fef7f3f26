/*
 * Every value is written as a string and read back as one; an absent key reads as "".
 */
package com.qihoo.sdk.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device ids kept in the private "qh_device" preferences, by IdSource name.
 */
class Preferences
{
    private static SharedPreferences prefs(Context context)
    {
        return context.getSharedPreferences("qh_device", Context.MODE_PRIVATE);
    }

    static void put(Context context, String key, Object value)
    {
        // String.valueOf covers any object: 42 is kept as "42" and null as "null".
        prefs(context).edit().putString(key, String.valueOf(value)).commit();
    }

    static String getString(Context context, String key)
    {
        return prefs(context).getString(key, "");
    }
}
