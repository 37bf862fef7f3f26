package com.qihoo.gamecenter.sdk.b.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.net.BaseTask;

/**
 * Background work goes straight to the native a; the execute arguments are passed on as strings.
 */
public class ContentFetchTask extends BaseTask
{
  private String param;

  public ContentFetchTask(Context paramContext, String paramString)
  {
    super(paramContext, null);
    this.param = paramString;
  }

  @Override
  protected native String a(String... paramArrayOfString);

  @Override
  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    // The cast holds only when the task was started with a String[] as its argument array.
    return a((String[])paramArrayOfObject);
  }
}
