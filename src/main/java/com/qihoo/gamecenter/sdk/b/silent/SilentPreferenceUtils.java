/*
 * Keeps silent-login state in the private SharedPreferences file "silent_lg_dj" under three keys:
 * the account and password pair in silent_lg_acpw, the cookie in silent_lg_QT and a list of qids
 * in silent_lg_qidlist. Each value goes through DisplayUtil.encrypt with the same key before it is
 * written and through DisplayUtil.decrypt after it is read. An empty stored value comes back as ""
 * without decrypting, which is how the clear methods, writing "", make an entry read as absent.
 * The string "@##@" separates the account from the password and one qid from the next.
 */
package com.qihoo.gamecenter.sdk.b.silent;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.utils.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;

public class SilentPreferenceUtils
{
  public static void appendQid(Context paramContext, String paramString)
  {
    if (!TextUtils.isEmpty(paramString))
    {
      String str = getQidList(paramContext);
      StringBuilder localStringBuilder = new StringBuilder(str);
      localStringBuilder.append("@##@" + paramString);
      LogUtils.log("SilentPreferenceUtils", "sb==" + localStringBuilder.toString());
      putPref(paramContext, "silent_lg_qidlist", DisplayUtil.encrypt(localStringBuilder.toString(), "CHANGEME"));
    }
  }

  public static void clearCookie(Context paramContext)
  {
    putPref(paramContext, "silent_lg_QT", "");
  }

  public static void clearPassword(Context paramContext)
  {
    putPref(paramContext, "silent_lg_acpw", "");
  }

  public static boolean containsQid(Context paramContext, String paramString)
  {
    // Each stored qid follows a separator, so a whole entry is matched between two separators.
    return (getQidList(paramContext) + "@##@").contains("@##@" + paramString + "@##@");
  }

  public static String getAccount(Context paramContext)
  {
    String[] arrayOfString = readPassword(paramContext, "").split("@##@");
    String str1 = "";
    int i;
    if (arrayOfString != null)
    {
      i = arrayOfString.length;
      str1 = "";
      if (i > 1)
        str1 = arrayOfString[0];
    }
    return str1;
  }

  public static String getCookie(Context paramContext)
  {
    String str1 = getPref(paramContext, "silent_lg_QT", "");
    LogUtils.log("Cookeen", "获取cookie，加密");
    String str2;
    if (TextUtils.isEmpty(str1))
    {
      str2 = "";
      return str2;
    }
    str2 = DisplayUtil.decrypt(str1, "CHANGEME");
    LogUtils.log("Cookeen", "获取cookie，解密");
    return str2;
  }

  /**
   * Null when no cookie is stored; otherwise one trailing ";" is dropped and the rest is split on
   * ";", so "a=1;b=2;" gives ["a=1", "b=2"].
   */
  public static String[] getCookieArray(Context paramContext)
  {
    String str1 = getCookie(paramContext);
    String[] arrayOfString = null;
    if (!TextUtils.isEmpty(str1))
    {
      if (str1.endsWith(";"))
        str1 = str1.substring(0, -1 + str1.length());
      arrayOfString = str1.split(";");
    }
    if (arrayOfString != null)
    {
      int i = arrayOfString.length;
      for (int j = 0; j < i; j++)
      {
        LogUtils.log("SilentPreferenceUtils", "getCookieArray remoteCookie");
      }
    }
    return arrayOfString;
  }

  public static String getPassword(Context paramContext)
  {
    String[] arrayOfString = readPassword(paramContext, "").split("@##@");
    String str = "";
    if (arrayOfString != null)
    {
      int i = arrayOfString.length;
      str = "";
      if (i > 1)
        str = arrayOfString[1];
    }
    return str;
  }

  /**
   * Returns null for a null context, and getPref and putPref call methods on the result without a
   * check, so both need a non-null context.
   */
  private static SharedPreferences getPrefs(Context paramContext)
  {
    SharedPreferences localSharedPreferences = null;
    if (paramContext != null)
      localSharedPreferences = paramContext.getSharedPreferences("silent_lg_dj", Context.MODE_PRIVATE);
    return localSharedPreferences;
  }

  private static String getQidList(Context paramContext)
  {
    String str1 = getPref(paramContext, "silent_lg_qidlist", "");
    String str2;
    if (TextUtils.isEmpty(str1))
      str2 = "";
    else
      str2 = DisplayUtil.decrypt(str1, "CHANGEME");
    return str2;
  }

  public static String getPref(Context paramContext, String paramString1, String paramString2)
  {
    return getPrefs(paramContext).getString(paramString1, paramString2);
  }

  private static String readPassword(Context paramContext, String paramString)
  {
    String str1 = getPref(paramContext, "silent_lg_acpw", paramString);
    String str2;
    if (TextUtils.isEmpty(str1))
    {
      str2 = "";
    }
    else
    {
      LogUtils.log("Cookeen", "获取密码，加密");
      str2 = DisplayUtil.decrypt(str1, "CHANGEME");
      LogUtils.log("Cookeen", "获取密码，解密");
    }
    return str2;
  }

  public static void saveCookie(Context paramContext, String paramString)
  {
    if (!TextUtils.isEmpty(paramString))
    {
      LogUtils.log("Cookeen", "保存cookie，未加密");
      String str = DisplayUtil.encrypt(paramString, "CHANGEME");
      LogUtils.log("Cookeen", "保存cookie，加密");
      putPref(paramContext, "silent_lg_QT", str);
    }
  }

  /**
   * Nothing is written unless both parts are non-empty, so such a call leaves the previous value
   * in place.
   */
  public static void savePassword(Context paramContext, String paramString1, String paramString2)
  {
    if ((!TextUtils.isEmpty(paramString1)) && (!TextUtils.isEmpty(paramString2)))
    {
      // stored encrypted as "account@##@password"
      String str1 = paramString1 + "@##@" + paramString2;
      LogUtils.log("Cookeen", "保存密码，未加密");
      String str2 = DisplayUtil.encrypt(str1, "CHANGEME");
      LogUtils.log("Cookeen", "保存密码，加密");
      putPref(paramContext, "silent_lg_acpw", str2);
    }
  }

  /**
   * commit writes the change before returning.
   */
  public static void putPref(Context paramContext, String paramString1, String paramString2)
  {
    SharedPreferences.Editor localEditor = getPrefs(paramContext).edit();
    localEditor.putString(paramString1, paramString2);
    localEditor.commit();
  }

  /**
   * Saves a cookie given as its parts, joined by ";": the inverse of getCookieArray.
   */
  public static void saveCookieArray(Context paramContext, String[] paramArrayOfString)
  {
    if (paramArrayOfString != null)
      saveCookie(paramContext, TextUtils.join(";", paramArrayOfString));
  }
}
