package com.qihoo.gamecenter.sdk.b.silent;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.net.ResponseHandler;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;

import org.json.JSONObject;

/**
 * Handles the upload response for qid. Only errno 0 records the qid in the stored list, which
 * containsQid then reports as present.
 */
class SilentUploadCallback extends ResponseHandler
{
  final Object owner;
  final String qid;

  SilentUploadCallback(Object paramObject, String paramString)
  {
    this.owner = paramObject;
    this.qid = paramString;
  }

  @Override
  public void onResponse(String paramString, Context paramContext)
  {
    Object[] arrayOfObject1 = new Object[2];
    arrayOfObject1[0] = "SilentLoginUtils";
    arrayOfObject1[1] = ("XXXXXXXXXXXXXXXXX====" + paramString);
    LogUtils.log(arrayOfObject1);
    // Reads the same {"content":{"errno","errmsg"}} shape that SilentLoginManager parses.
    JSONObject localJSONObject = JsonUtils.getObject(JsonUtils.parse(paramString), "content");
    int i = JsonUtils.getInt(localJSONObject, "errno");
    String str = JsonUtils.getString(localJSONObject, "errmsg");
    if (i == 0)
    {
      Object[] arrayOfObject2 = new Object[2];
      arrayOfObject2[0] = "SilentLoginUtils";
      arrayOfObject2[1] = ("===errmsg==" + str);
      LogUtils.log(arrayOfObject2);
      StatsReporter.report(paramContext, "silentlogin_uploadmsg_success");
      SilentPreferenceUtils.appendQid(paramContext, this.qid);
    }
    else
    {
      Object[] arrayOfObject3 = new Object[2];
      arrayOfObject3[0] = "SilentLoginUtils";
      arrayOfObject3[1] = ("== ssss=errmsg==" + str);
      LogUtils.log(arrayOfObject3);
      // On any non-zero errno the qid is not recorded; errno and errmsg go to the failure stat.
      StatsReporter.report(paramContext, "silentlogin_uploadmsg_failed", i, str);
    }
  }
}
