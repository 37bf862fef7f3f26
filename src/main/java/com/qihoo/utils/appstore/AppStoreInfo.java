/*
 * Builds app-store report URLs and starts a background ReportThread for each reported event. The
 * three public report methods each pass a fixed sdkaction query fragment to startReport.
 * startReport hands the context, package name and fragment to a new thread. buildReportUrl puts
 * the pieces together: the base URL, then the package name and device M2 id, then the event
 * fragment.
 */
package com.qihoo.utils.appstore;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.sdk.device.DeviceId;
import com.qihoo.utils.DebugLog;

public class AppStoreInfo
{
    private static final String MAIN_HOST = "s.example";
    private static final String ACTION_INFO = "info";
    private static String getBaseUrl()
    {
        String host = MAIN_HOST;
        if (DebugLog.isDebugEnabled())
        {
        }
        return "http://" + host + "/appstore/" + ACTION_INFO + ".htm?";
    }

    public static void reportSllgx(Context context, String pkgName)
    {
        startReport(context, pkgName, "sdkaction=sllgx");
    }

    public static void reportShow(Context context, String pkgName, String qz)
    {
        // qz is appended as given, without URL encoding, so its text becomes part of the query
        // string exactly as passed.
        startReport(context, pkgName, "sdkaction=show&qz=" + qz);
    }

    public static void reportInstallStart(Context context, String pkgName)
    {
        startReport(context, pkgName, "sdkaction=installstart");
    }

    public static void startReport(Context context, String pkgName, String param)
    {
        // Each report gets its own new thread, and this method returns without waiting for the
        // report to run.
        ReportThread thread = new ReportThread(context, pkgName, param);
        thread.start();
    }

    // pname=<package>&m2=<device M2 id>
    public static String buildParams(Context context, String pkgName)
    {
        return "pname=" + pkgName + "&m2=" + DeviceId.getDeviceId(context, DeviceId.IdSource.M2);
    }
    /**
     * The result of buildParams is appended directly after the '?', so it supplies the first query
     * parameters. The extra param is joined with '&' and skipped when null or empty.
     */
    public static String buildReportUrl(Context context, String pkgName, String param)
    {
        String baseUrl = getBaseUrl();
        StringBuilder sb = new StringBuilder(baseUrl);
        // For pkgName "a.b" the URL so far reads ...info.htm?pname=a.b&m2=<id>, and param then
        // follows as &sdkaction=....
        String params = buildParams(context, pkgName);
        sb.append(params);
        if (!TextUtils.isEmpty(param))
        {
            sb.append("&" + param);
        }
        return sb.toString();
    }
}
