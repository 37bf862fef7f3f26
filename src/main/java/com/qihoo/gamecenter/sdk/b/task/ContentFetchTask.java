package com.qihoo.gamecenter.sdk.b.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.net.BaseTask;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Background work goes straight to a; the execute arguments are passed on as strings.
 */
public class ContentFetchTask extends BaseTask
{
  private String url;

  public ContentFetchTask(Context paramContext, String paramString)
  {
    super(paramContext, null);
    this.url = paramString;
  }

  /**
   * HTTP GET of the constructor's url with the arguments appended as query parameters; the body,
   * or null on any failure.
   */
  @Override
  protected String a(String... paramArrayOfString)
  {
    StringBuilder localStringBuilder = new StringBuilder(this.url);
    for (String str : paramArrayOfString)
      localStringBuilder.append(localStringBuilder.indexOf("?") < 0 ? '?' : '&').append(str);
    try
    {
      HttpURLConnection localHttpURLConnection = (HttpURLConnection)new URL(localStringBuilder.toString()).openConnection();
      localHttpURLConnection.setConnectTimeout(15000);
      localHttpURLConnection.setReadTimeout(15000);
      String body = localHttpURLConnection.getResponseCode() == 200 ? new String(localHttpURLConnection.getInputStream().readAllBytes(), "UTF-8") : null;
      localHttpURLConnection.disconnect();
      return body;
    }
    catch (Exception localException)
    {
      return null;
    }
  }

  @Override
  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    // The cast holds only when the task was started with a String[] as its argument array.
    return a((String[])paramArrayOfObject);
  }
}
