package com.qihoo.gamecenter.sdk.b.silent;

import org.json.JSONObject;

/**
 * Null-safe JSON reads: a null or unparsable input gives null, a missing int gives -1 and a
 * missing string "".
 */
class JsonUtils
{
  static JSONObject parse(String paramString)
  {
    try
    {
      return new JSONObject(paramString);
    }
    catch (Exception localException)
    {
      return null;
    }
  }

  static JSONObject getObject(JSONObject paramJSONObject, String paramString)
  {
    return paramJSONObject == null ? null : paramJSONObject.optJSONObject(paramString);
  }

  static int getInt(JSONObject paramJSONObject, String paramString)
  {
    return paramJSONObject == null ? -1 : paramJSONObject.optInt(paramString, -1);
  }

  static String getString(JSONObject paramJSONObject, String paramString)
  {
    return paramJSONObject == null ? "" : paramJSONObject.optString(paramString, "");
  }
}
