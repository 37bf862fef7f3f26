/*
 * Android helpers around one shared instance that keeps the application context for SIM and
 * resource lookups, with static logging and MD5; getInstance must run before any instance method,
 * or context is still null.
 */
package com.EvmeNex.Utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zentero.framework.MD5;

public class EvmeNexUtils {
	private static EvmeNexUtils instance;
	private Context context;

	// 运营商：移动、联通、电信
	public enum MobileType {
		MOBILE_TYPE_YD(0), MOBILE_TYPE_LT(1), MOBILE_TYPE_DX(2);
		private final int value;
		MobileType(int value) {
			this.value = value;
		}
		public int value() {
			return value;
		}
	}

	public static EvmeNexUtils getInstance(Context context) {
		if (instance == null)
			instance = new EvmeNexUtils();
		// Replaced on every call with the application context, so the instance never holds on to
		// an activity.
		instance.context = context.getApplicationContext();
		return instance;
	}

	public static void Debug_e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static String md5(String text) {
		return MD5.getMD5(text);
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	// 按SIM卡运营商判断，未知时按移动处理
	public MobileType GetMobileType() {
		// String.valueOf turns a null operator into "null", so equals cannot throw; "46006" gives
		// value 1, "46011" gives 2, and "" or any unlisted code gives 0.
		String operator = String.valueOf(telephony().getSimOperator());
		if (operator.equals("46001") || operator.equals("46006"))
			return MobileType.MOBILE_TYPE_LT;
		if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011"))
			return MobileType.MOBILE_TYPE_DX;
		return MobileType.MOBILE_TYPE_YD;
	}

	public boolean isCanUseSim() {
		return telephony().getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public int getResources(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
