/*
 * Gets device identifiers (IMEI, Android id, serial number, wlan0 MAC, or a combined MD5 value
 * called M2) and caches them. Unless refresh is set, getDeviceId first returns the value cached in
 * Preferences. Otherwise it reads the id from the system, and when the result is not empty, save
 * writes it to FileStorage, BackupStorage and Preferences, and for M2 also to the secure settings.
 * Failures reading the serial or MAC become empty strings, and empty values are never stored.
 */
package com.qihoo.sdk.device;

import android.content.Context;

import com.zentero.framework.MD5;

import java.io.FileReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceId
{
    private static boolean debugEnabled = false;

    private static String getImei(android.content.Context context)
    {
        android.telephony.TelephonyManager manager = (android.telephony.TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null manager or a null id both map to "", so callers never get null from here.
        if (manager == null) return "";
        if (manager.getDeviceId() == null) return "";
        return manager.getDeviceId();
    }

    // Reads ro.serialno through the hidden SystemProperties API
    private static String getSerialNo() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        Class c = Class.forName("android.os.SystemProperties");
        Method m = c.getMethod("get", String.class);
        // SystemProperties.get is static, so the receiver passed to invoke is ignored.
        String serialNo = (String)m.invoke(c, "ro.serialno");
        return serialNo;
    }

    private static String readAll(java.io.Reader reader) throws java.io.IOException
    {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[4096];
        // read returns -1 at end of stream, which ends the loop; each chunk is appended up to its
        // actual length.
        for (int len = reader.read(buffer); len >= 0; len = reader.read(buffer))
            sb.append(buffer, 0, len);
        return sb.toString();
    }

    private static String readFile(String fileName) throws java.io.IOException
    {
        try (FileReader reader = new FileReader(fileName))
        {
            return readAll(reader);
        }
    }

    private static String getAndroidId(Context context)
    {
        String s = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.System.ANDROID_ID);
        // Settings.System is tried first, and only a null result falls back to Settings.Secure.
        return s == null ? android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID) : s;
    }
    
    private static void store(Context context, IdSource idSource, String value)
    {
        BackupStorage.write(context, idSource.name(), value);
        saveToSettings(context, idSource, value);
    }
    
    private static void saveToSettings(Context context, IdSource idSource, String value)
    {
        // Only M2 goes to the secure settings key. Any exception there is swallowed so the
        // Preferences write below still runs.
        if (idSource == IdSource.M2) try
        {
            android.provider.Settings.Secure.putString(context.getContentResolver(), "at_m2", value);
        }
        catch (Exception ex) {}
        Preferences.put(context, idSource.name(), value);
    }
    
    // MAC address of wlan0, "" when it can't be read
    private static String getMacAddress(Context context)
    {
        try
        {
            return readFile("/sys/class/net/wlan0/address").trim();
        }
        catch (java.io.IOException ex)
        {
            return "";
        }
    }
    
    public static boolean isDebugEnabled()
    {
        return debugEnabled;
    }
    
    public static enum IdSource
    {
        IMEI,  AndroidID,  SerialNo,  MAC,  M2;
        
        private IdSource() {}
        
        /**
         * values() builds a new array on each call, so callers can change the returned array
         * without affecting the enum.
         */
        public static IdSource[] copyValues()
        {
            return values().clone();
        }
    }
    
    // Persists the value to every store in turn
    private static void save(Context context, IdSource idSource, String value)
    {
        // The file write's result only decides whether the debug log line is written; store runs
        // whether or not the write succeeded.
        if ((FileStorage.write(context, idSource.name(), value)) && (isDebugEnabled())) {
            android.util.Log.i("QHDevice", "file saved");
        }
        store(context, idSource, value);
    }
    
    /**
     * Unless refresh, the stored value when there is one. Otherwise the id is read anew (M2 is MD5
     * of IMEI + Android id + serial) and saved when not empty.
     */
    public static String getDeviceId(Context context, IdSource idSource, boolean refresh)
    {
        if (!refresh)
        {
            String stored = Preferences.getString(context, idSource.name());
            // A cached value is returned even if the device value has since changed; pass refresh
            // true to read it again.
            if (!stored.isEmpty()) return stored;
        }
        String value;
        switch (idSource)
        {
            case IMEI: value = getImei(context); break;
            case AndroidID: value = getAndroidId(context); break;
            case SerialNo: value = serialNo(); break;
            case MAC: value = getMacAddress(context); break;
            // Covers M2 and any source not listed above. The three parts are concatenated before
            // hashing, so a part that could not be read just shortens the input, and the hash is
            // still computed and saved.
            default: value = MD5.getMD5(getImei(context) + getAndroidId(context) + serialNo());
        }
        if (value != null && !value.isEmpty()) save(context, idSource, value);
        return value;
    }

    private static String serialNo()
    {
        try
        {
            // String.valueOf turns a null property value into the text "null" rather than null.
            return String.valueOf(getSerialNo());
        }
        catch (Exception ex)
        {
            return "";
        }
    }
    
    /**
     * Prefers the stored value and reads the system only when nothing is stored.
     */
    public static String getDeviceId(Context context, IdSource idSource)
    {
        return getDeviceId(context, idSource, false);
    }
}
