/*
 * Application class that runs the superclass start-up and then sets up ControlCenter, but only in
 * the process whose name equals the package name. Exceptions are logged instead of stopping
 * start-up.
 */
package com.EvmeNex.Pay;

import android.app.ActivityManager;
import android.content.Context;

import com.EvmeNex.Utils.EvmeNexUtils;
import com.mt.util.ControlCenter;
import com.unicom.shield.UnicomApplicationWrapper;

public class MyApplication extends UnicomApplicationWrapper {
	protected static final String TAG="MyApplication";

	@Override
	public void onCreate() {
		try
		{
			super.onCreate();
			String processName = getAppInfo();
			if (getCurProcessName(this).equals(processName)) {
				ControlCenter.init(this);
			}
		}catch(Exception e){
			EvmeNexUtils.Debug_e(TAG,"------------MyApplication onCreate Exception:"+e.toString());
		}
	}

	/**
	 * Finds this pid among the running processes; returns "" if it is not there, which never
	 * matches the package name.
	 */
	public String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return "";
	}

	private String getAppInfo() {
		try {
			return getPackageName();
		} catch (Exception e) {
		}
		return null;
	}
}
