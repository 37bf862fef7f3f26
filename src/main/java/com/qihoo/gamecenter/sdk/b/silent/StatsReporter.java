/*
 * Two forms: a bare event name, or an event with a map holding "code" and "msg".
 */
package com.qihoo.gamecenter.sdk.b.silent;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.stat.StatAgent;

import java.util.HashMap;

/**
 * Hands silent-login events to StatAgent; failures carry their code and message.
 */
class StatsReporter
{
  static void report(Context paramContext, String paramString)
  {
    StatAgent.onEvent(paramContext, paramString);
  }

  static void report(Context paramContext, String paramString1, int paramInt, String paramString2)
  {
    HashMap<String, String> localHashMap = new HashMap<String, String>();
    // The int is stored as text, e.g. -1 as "-1", since the map takes only strings.
    localHashMap.put("code", String.valueOf(paramInt));
    localHashMap.put("msg", paramString2);
    StatAgent.onEvent(paramContext, paramString1, localHashMap);
  }
}
