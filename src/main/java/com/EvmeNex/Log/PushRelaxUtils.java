/*
 * Each getInstance builds a new wrapper over the same private "push_relax" file, so no state is
 * held between calls; reads return the given default for an absent key.
 */
package com.EvmeNex.Log;

import android.content.Context;
import android.content.SharedPreferences;

// 推送内容与时间的缓存
public class PushRelaxUtils {
	private final SharedPreferences sp;

	private PushRelaxUtils(Context context) {
		sp = context.getSharedPreferences("push_relax", Context.MODE_PRIVATE);
	}

	public static PushRelaxUtils getInstance(Context context) {
		return new PushRelaxUtils(context);
	}

	public void commit(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void commit(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}

	/**
	 * Throws ClassCastException if the key was last written by the long overload.
	 */
	public String getStringValueFromSp(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public long getLongValueFromSp(String key, long defValue) {
		return sp.getLong(key, defValue);
	}
}
