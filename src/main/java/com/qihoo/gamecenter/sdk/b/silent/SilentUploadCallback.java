/*
 * Handles the reply to a qid upload: errno and errmsg are read from the reply's "content" object,
 * and errno 0 reports success and records the qid with SilentPreferenceUtils.appendQid so that
 * containsQid finds it later. Any other errno is reported as a failure with its code and message,
 * and the qid is not recorded.
 */
package com.qihoo.gamecenter.sdk.b.silent;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.net.ResponseHandler;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;

import org.json.JSONObject;

class SilentUploadCallback extends ResponseHandler
{
  final Object owner;
  final String qid;

  /**
   * Keeps the qid that a successful reply records.
   */
  SilentUploadCallback(Object paramObject, String paramString)
  {
    this.owner = paramObject;
    this.qid = paramString;
  }

  @Override
  public void onResponse(String paramString, Context paramContext)
  {
    LogUtils.log("SilentLoginUtils", "XXXXXXXXXXXXXXXXX====" + paramString);
    JSONObject localJSONObject = JsonUtils.getObject(JsonUtils.parse(paramString), "content");
    int i = JsonUtils.getInt(localJSONObject, "errno");
    String str = JsonUtils.getString(localJSONObject, "errmsg");
    if (i == 0)
    {
      LogUtils.log("SilentLoginUtils", "===errmsg==" + str);
      StatsReporter.report(paramContext, "silentlogin_uploadmsg_success");
      SilentPreferenceUtils.appendQid(paramContext, this.qid);
    }
    else
    {
      LogUtils.log("SilentLoginUtils", "== ssss=errmsg==" + str);
      StatsReporter.report(paramContext, "silentlogin_uploadmsg_failed", i, str);
    }
  }
}
