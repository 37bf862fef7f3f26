/*
 * Builds the report URL when the thread runs, not when it is made, opens it once and only logs the
 * response code or the exception; nothing is returned or retried.
 */
package com.qihoo.utils.appstore;

import android.content.Context;

import com.qihoo.utils.DebugLog;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one report: a GET of AppStoreInfo.buildReportUrl.
 */
class ReportThread extends Thread
{
    private final Context context;
    private final String pkgName;
    private final String param;

    ReportThread(Context context, String pkgName, String param)
    {
        this.context = context;
        this.pkgName = pkgName;
        this.param = param;
    }

    @Override
    public void run()
    {
        String url = AppStoreInfo.buildReportUrl(context, pkgName, param);
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each wait at most 15 seconds before the catch logs a timeout.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Asking for the response code is what sends the GET and waits for the reply.
            DebugLog.log("AppStoreInfo", "report " + connection.getResponseCode() + " " + url);
            connection.disconnect();
        }
        catch (Exception ex)
        {
            DebugLog.log("AppStoreInfo", "report failed " + ex);
        }
    }
}
