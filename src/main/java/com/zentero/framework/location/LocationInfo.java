/*
 * Gathers device, Wi-Fi and cell identifiers, turns them into compact strings and query
 * parameters, and posts them to a position service. buildCommonParams derives a device id from the
 * channel, Android id and serial number, and caches it in static state. formatApSignal and
 * getWifiScanString turn access points into an encoded BSSID followed by a two-digit signal.
 * requestPosition sends the Android id, a Wi-Fi list and getCellInfo's cell string. It passes a
 * 200 reply to LocationResponseHandler, which decodes it, checks result_code, and forwards either
 * the record or an error code to the caller's handler.
 */
package com.zentero.framework.location;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.zentero.framework.FrameworkLog;
import com.zentero.framework.MD5;
import com.zentero.framework.http.async.AsyncResponseHandler;
import com.zentero.framework.util.SystemUtil;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocationInfo
{

    public static final String tag = LocationInfo.class.getSimpleName();

    public static final String positionUrl = "http://content.example/index/position";

    /**
     * Used as both the connect timeout and the read timeout, in milliseconds.
     */
    public static final int timeoutMillis = 15000;

    /**
     * Empty until buildCommonParams first computes it. It is then reused by every later call for
     * as long as the class stays loaded.
     */
    private static String cachedDevId = "";

    public static String getSerialNumber()
    {
        String serialNumber = "";
        try
        {
            // Reads the ro.serialno property by reflection on SystemProperties. Any failure
            // returns "".
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            serialNumber = (String) method.invoke(clazz, "ro.serialno");
            return serialNumber;
        }
        catch (Exception ex)
        {
            return serialNumber;
        }
    }

    /**
     * Returns the absolute value clamped to two digits. For example, -5 gives "05", 0 gives "00",
     * -67 gives "67" and -120 gives "99".
     */
    public static String formatSignal(int signal)
    {
        int signalValue = Math.abs(signal);
        String ret;
        if (signalValue < 1)
        {
            ret = "00";
        }
        else if (signalValue < 10)
        {
            ret = "0" + signalValue;
        }
        else if (signalValue >= 100)
        {
            ret = String.valueOf(99);
        }
        else
        {
            ret = String.valueOf(signalValue);
        }
        return ret;
    }

    /**
     * On its own thread, POSTs the Android id, wifi list and cell info to positionUrl with the
     * common params. A 200 reply goes through LocationResponseHandler (decoded with androidId); any other
     * code, or -1 when no reply came, goes to onFailed.
     */
    public static void requestPosition(final Context context,
                                final AsyncResponseHandler handler,
                                final String androidId,
                                final String wifiList,
                                final String commonParams)
    {
        // All network work and every handler callback run on this new thread, not on the caller's
        // thread.
        new Thread(() -> {
            // Stays -1 when an exception is thrown before a response code arrives, and that value
            // then goes to onFailed.
            int code = -1;
            try
            {
                HttpURLConnection connection = (HttpURLConnection) new URL(positionUrl + "?" + commonParams).openConnection();
                connection.setConnectTimeout(timeoutMillis);
                connection.setReadTimeout(timeoutMillis);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // String.valueOf turns a null androidId into "null". A null wifiList makes
                // URLEncoder throw, which ends in onFailed(-1). getCellInfo returns "" rather than
                // null.
                String body = "androidid=" + URLEncoder.encode(String.valueOf(androidId), "UTF-8")
                        + "&wifi=" + URLEncoder.encode(wifiList, "UTF-8")
                        + "&cell=" + URLEncoder.encode(getCellInfo(context), "UTF-8");
                connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
                code = connection.getResponseCode();
                if (code == 200)
                {
                    List<Header> headers = new ArrayList<Header>();
                    for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet())
                    {
                        // Only the first value of each header is kept, and the null-keyed status
                        // line is skipped.
                        if (field.getKey() != null) headers.add(new BasicHeader(field.getKey(), field.getValue().get(0)));
                    }
                    String content = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                    connection.disconnect();
                    new LocationResponseHandler(androidId, handler).onSuccess(headers.toArray(new Header[0]), content);
                    // Returning here keeps onFailed from also being called after a successful
                    // hand-off.
                    return;
                }
                connection.disconnect();
            }
            catch (Exception ex)
            {
                FrameworkLog.log(tag, "position request failed: " + ex);
            }
            handler.onFailed(code);
        }).start();
    }

    public static String getAndroidId(Context context)
    {
        if (context == null)
            return "";
        return Settings.System.getString(context.getContentResolver(), "android_id");
    }

    public static String buildRequestUrl(Context context, String url, boolean isSearchPos)
    {
        // String.valueOf turns a null url into "null". The fixed path and '?' follow the url
        // directly, so the url needs no trailing '?'.
        StringBuilder requestUrl = new StringBuilder(String.valueOf(url));
        requestUrl.append("/platform/580F04523A3FD?");
        requestUrl.append(buildCommonParams(context, isSearchPos));
        return requestUrl.toString();
    }

    public static String buildCommonParams(Context context, boolean isSearchPos)
    {
        // The device id is computed once. getChannel never returns an empty string, so devIdTmp is
        // never empty and the first call always hashes it; the id is recomputed only if MD5 gave
        // back an empty result.
        if (TextUtils.isEmpty(cachedDevId))
        {
            String channel = getChannel(context);
            String androidId = getAndroidId(context);
            String serialNumber = getSerialNumber();
            String devIdTmp = channel + androidId + serialNumber;

            if (!TextUtils.isEmpty(devIdTmp))
            {
                cachedDevId = MD5.getMD5(devIdTmp);
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append("dev=");
        builder.append(cachedDevId);
        builder.append("&version=254");
        builder.append("&appver=" + "111");
        builder.append("&os=" + "android");

        builder.append("&ts=");
        long timeMillis = System.currentTimeMillis();
        // Position searches send the time in seconds and other requests send milliseconds. For
        // example, 12345678 ms becomes "12345".
        if (isSearchPos)
        {
            timeMillis = timeMillis / 1000;
        }
        builder.append(String.valueOf(timeMillis));

        return builder.toString();
    }

    private static String getMccMnc(TelephonyManager telephonyManager)
    {
        String mccMnc = null;
        int mcc = 0;
        int mnc = 0;
        try
        {
            String networkOperator = telephonyManager.getNetworkOperator();
            // The first three digits are the MCC and the rest the MNC, so "31026" gives "310,26".
            // A short value or a zero pair gives null. Non-numeric text throws inside the try,
            // which is caught, and the method also returns null.
            if (networkOperator != null && networkOperator.length() >= 5)
            {
                mcc = Integer.parseInt(networkOperator.substring(0, 3));
                mnc = Integer.parseInt(networkOperator.substring(3));
            }

            if (mcc == 0 && mnc == 0)
            {
                mccMnc = null;
            }
            else
            {
                mccMnc = mcc + "," + mnc;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return mccMnc;
    }

    public static String formatApSignal(String bssid, int signal)
    {
        // The result is the encoded BSSID immediately followed by the two-digit signal from
        // formatSignal, with no separator.
        String encodedBssid = BssidCodec.encode(bssid);
        return encodedBssid + formatSignal(signal);
    }

    public static String getChannel(Context context)
    {
        String channel = null;
        if (context != null)
        {
            // Tries the channel from metadata, then the default channel. It returns "default" when
            // the context is null or both are empty.
            channel = SystemUtil.getChannelMeta(context);
            if (TextUtils.isEmpty(channel))
            {
                channel = SystemUtil.getDefaultChannel();
            }
        }
        return TextUtils.isEmpty(channel) ? "default" : channel;
    }

    private static boolean isValidValue(int val)
    {
        // -1, Integer.MAX_VALUE and 268435455 are all treated as absent values.
        if (val != -1 && val != Integer.MAX_VALUE && val != 268435455)
        {
            return true;
        }
        return false;
    }

    public static String getCurrentApInfo(Context context)
    {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi.getConnectionInfo();
        // Describes only the access point currently connected, in the same format that
        // getWifiScanString uses for each entry.
        return formatApSignal(wifiInfo.getBSSID(), wifiInfo.getRssi());
    }

    public static ArrayList<ScanResult> getWifiScanResults(Context context)
    {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wifi.getScanResults();
        return (ArrayList<ScanResult>) results;
    }

    public static String getWifiScanString(Context context)
    {
        ArrayList<ScanResult> results = getWifiScanResults(context);
        StringBuilder ap = new StringBuilder();
        // Entries are joined with '+' and the trailing '+' is removed. Two access points give
        // "A+B" and none give "".
        for (ScanResult result : results)
        {
            ap.append(formatApSignal(result.BSSID, result.level));
            ap.append("+");
        }

        if (ap.length() > 0)
        {
            ap.deleteCharAt(ap.length() - 1);
        }
        return ap.toString();
    }

    public static boolean isWifiConnected(Context context)
    {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetworkInfo.isConnected();
    }

    public static boolean isWifiEnabled(Context context)
    {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * "mcc,mnc,lac,cid" of the serving GSM cell, "" when the operator or cell is unknown or
     * invalid.
     */
    @SuppressWarnings("deprecation")
    private static String getCellInfo(Context context)
    {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String mccMnc = getMccMnc(telephonyManager);
        try
        {
            CellLocation location = telephonyManager.getCellLocation();
            // Only a GSM cell with a known MCC/MNC and a valid LAC and CID produces a result, for
            // example "310,26,1234,5678". A missing permission raises SecurityException, which is
            // logged, and the method returns "".
            if (mccMnc != null && location instanceof GsmCellLocation)
            {
                GsmCellLocation cell = (GsmCellLocation) location;
                if (isValidValue(cell.getLac()) && isValidValue(cell.getCid()))
                {
                    return mccMnc + "," + cell.getLac() + "," + cell.getCid();
                }
            }
        }
        catch (SecurityException ex)
        {
            FrameworkLog.log(tag, "no cell location: " + ex);
        }
        return "";
    }

    /**
     * Decodes the raw reply with the Android id as the key and unwraps its "record" object. It
     * reports code 8 for local failures and forwards the server's own code otherwise.
     */
    private static class LocationResponseHandler extends AsyncResponseHandler
    {
        private final String key;

        private final AsyncResponseHandler delegate;

        LocationResponseHandler(String key, AsyncResponseHandler delegate)
        {
            super();
            this.key = key;
            this.delegate = delegate;
        }

        @Override
        public void onSuccess(Header[] headers, String content)
        {
            if (content == null)
            {
                // Code 8 covers every local failure: null content, a decode or parse error, and a
                // missing record.
                onFailed(8);
                return;
            }

            JSONObject jsonObject = null;
            try
            {
                // LocationDecoder.decode turns the raw reply into JSON text using the Android id
                // that requestPosition passed in. Any exception from decoding or parsing reports
                // 8.
                String decryptedContent = LocationDecoder.decode(content, key);
                jsonObject = new JSONObject(decryptedContent);
                FrameworkLog.log("LocationRequest onSuccess", jsonObject.toString());
            }
            catch (Exception ex)
            {
                onFailed(8);
                return;
            }
            String resultCode = jsonObject.optString("result_code");
            // Any result_code other than "0000" is treated as failure and forwarded as an integer
            // code; a missing or non-numeric one reports 8.
            if (!"0000".equals(resultCode))
            {
                try
                {
                    // For example, result_code "1002" reports 1002 to the delegate.
                    onFailed(Integer.valueOf(resultCode));
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    onFailed(8);
                }
                return;
            }

            JSONObject recordJsonObj;
            try
            {
                // getJSONObject throws when "record" is missing or is not an object, and that case
                // reports 8.
                recordJsonObj = jsonObject.getJSONObject("record");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                onFailed(8);
                return;
            }
            if (recordJsonObj != null)
            {
                // The delegate receives the original headers and only the serialized record, not
                // the whole reply.
                delegate.onSuccess(headers, recordJsonObj.toString());
            }
            else
            {
                onFailed(8);
            }
        }

        @Override
        public void onFailed(int errorCode)
        {
            // Every failure path in this handler, including its own code-8 cases, ends here and
            // reaches the caller's handler.
            delegate.onFailed(errorCode);
        }
    }
}
