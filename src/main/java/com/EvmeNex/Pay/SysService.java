/*
 * Background service that keeps scheduled reminder notifications. Push data arrives as a
 * semicolon-separated string in the "Push" extra, and onStartCommand stores it under its key
 * together with a due time. The once-a-minute time-tick receiver checks nine fixed keys. A due
 * entry is cleared and handed through the handler to push, which shows a notification. The service
 * runs in the foreground and registers its screen and tick receivers once, removing both in
 * onDestroy.
 */
package com.EvmeNex.Pay;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.format.Time;

import com.EvmeNex.Log.PushConstant;
import com.EvmeNex.Log.PushRelaxUtils;
import com.EvmeNex.Utils.EvmeNexUtils;

import java.util.List;

@SuppressWarnings("unused")
public class SysService extends Service {
	private final static String TAG = "SysService";
	public static boolean isopen = false;
	/**
	 * Guards register and unregister so each receiver is added or removed only once, even though
	 * onCreate and every onStartCommand call register.
	 */
	private boolean registerReceiver = false;

	/**
	 * 后台保活
	 */
	@SuppressWarnings("deprecation")
	private void setForeground() {
		// Runs as a foreground service with id 42; the notification is marked as not clearable.
		Notification note = new Notification(0, null, System.currentTimeMillis());
		note.flags |= Notification.FLAG_NO_CLEAR;
		startForeground(42, note);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregister();
		stopForeground(true);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		setForeground();
		register();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, so the intent is
        // checked first.
        if (intent != null){
            String pushString = intent.getStringExtra("Push");
            if (pushString != null && !pushString.equals("")){//有推送数据
                String str[] = pushString.split(";");
                // Fields: [0] key, [1] delay in minutes, [3] text. E.g. "PUSH11;30;x;Hi" stores
                // the whole string under PUSH11 and a due time of now plus 30*60*1000 = 1,800,000
                // ms under PUSH11Time.
                if (str.length >= 4){
                	PushRelaxUtils.getInstance(SysService.this).commit(str[0], pushString);
                	PushRelaxUtils.getInstance(SysService.this).commit(str[0]+"Time", System.currentTimeMillis() + Long.parseLong(str[1]) * 60 * 1000);
                    EvmeNexUtils.Debug_e(TAG, "-------onStartCommand:"+pushString);
                }

            }
            
        }
		register();
		return START_STICKY;
	}
	
	
	private void register() {
		if (!registerReceiver) {
			IntentFilter filter_screen = new IntentFilter();
			filter_screen.addAction(Intent.ACTION_SCREEN_ON);
			filter_screen.addAction(Intent.ACTION_SCREEN_OFF);
			IntentFilter filter_time_tick = new IntentFilter(
					Intent.ACTION_TIME_TICK);
			registerReceiver(receive_Screen, filter_screen);
			registerReceiver(receive_Time_tick, filter_time_tick);
			registerReceiver = true;
		}
	}
	private void unregister(){
		if (registerReceiver) {
			unregisterReceiver(receive_Screen);
			unregisterReceiver(receive_Time_tick);
			registerReceiver = false;
		}
	}

	/**
	 * 屏幕唤醒事件处理
	 */
	protected void onScreenWakeup() {
	}

	/**
	 * 屏幕休眠事件处理
	 */
	protected void onScreenSleep() {
	}

	/**
	 * Builds the tap target: the first activity in this package that answers ACTION_MAIN, or Agent
	 * if the package info lookup fails.
	 */
	private Intent getIntent() {
		// 查找本应用的启动Activity
		try {
			PackageInfo pi = getPackageManager()
					.getPackageInfo(getPackageName(), 0);

			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.setPackage(pi.packageName);
			List<ResolveInfo> apps = getPackageManager()
					.queryIntentActivities(resolveIntent, 0);
			ResolveInfo ri = apps.iterator().next();
			if (ri != null) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				ComponentName cn = new ComponentName(ri.activityInfo.packageName,
						ri.activityInfo.name);
				intent.setComponent(cn);
				return intent;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(this, Agent.class);

		return intent;
	}

	/**
	 * Silent variant with no sound, light or vibration; the notification clears itself when
	 * tapped.
	 */
	protected void notifi(int id, int icon, String tickerText,
			String contentTitle, String contentText) {
		NotificationManager m_NotificationManager = null;
		if (m_NotificationManager == null) {
			m_NotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		PendingIntent m_PendingIntent = PendingIntent.getActivity(this, 0,
				getIntent(), 0);
		Notification m_Notification = new Notification();
		m_Notification.icon = icon;
		m_Notification.tickerText = tickerText;
		m_Notification.defaults = 0;
		m_Notification.flags |= Notification.FLAG_AUTO_CANCEL;
		m_Notification.setLatestEventInfo(this, contentTitle, contentText,
				m_PendingIntent);
		m_NotificationManager.notify(id, m_Notification);
	}

	/**
	 * Loud variant using the system default lights, vibration and sound; it is also cleared when
	 * tapped.
	 */
	protected void notifi2(int id, int icon, String tickerText,
			String contentTitle, String contentText) {
		NotificationManager m_NotificationManager = null;
		if (m_NotificationManager == null) {
			m_NotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		PendingIntent m_PendingIntent = PendingIntent.getActivity(this, 0,
				getIntent(), 0);
		Notification m_Notification = new Notification();
		m_Notification.icon = icon;
		m_Notification.tickerText = tickerText;
		m_Notification.defaults |= Notification.DEFAULT_LIGHTS;
		m_Notification.defaults |= Notification.DEFAULT_VIBRATE; // requires
																// VIBRATE
																// permission
		m_Notification.defaults |= Notification.DEFAULT_SOUND;
		m_Notification.flags |= Notification.FLAG_AUTO_CANCEL;
		m_Notification.setLatestEventInfo(this, contentTitle, contentText,
				m_PendingIntent);
		m_NotificationManager.notify(id, m_Notification);
	}

	// 时间改变
	protected void onTimeTick() {
		// Only these keys are checked here; data stored under a key outside this list is not
		// examined by this method.
		String tPushArr[] = new String[] { "PUSH11",
				"PUSH12", "PUSH21", "PUSH22",
				"PUSH31", "PUSH32", "PUSH33",
				"PUSH34", "PUSH41" };

		for (int i = 0; i < tPushArr.length; i++) {
			checkPushLogic(tPushArr[i], System.currentTimeMillis());
		}
	}

	private void checkPushLogic(String _pushKey, long _curTime) {
		// 从sp缓存取出推送时间和推送内容
		String tStr = PushRelaxUtils.getInstance(SysService.this)
				.getStringValueFromSp(_pushKey, "");

		// Empty content means nothing is pending. The due time defaults to the current time, which
		// gives a difference of 0 and so no push.
		if (tStr.isEmpty() == false) {
		 long tPushTime = PushRelaxUtils.getInstance(SysService.this)
		 .getLongValueFromSp((_pushKey + "Time"),
		 _curTime);
		 // Once due, the time is reset and the content cleared before posting, so each stored push
		 // fires a single time.
		 if (_curTime - tPushTime > 0) { // 判断时间是否合适
		 // 时间到进行推送
		 // 更新时间
		 PushRelaxUtils.getInstance(SysService.this).commit(
		 (_pushKey + "Time"), _curTime);
		 // 清空sp缓存内容
		 PushRelaxUtils.getInstance(SysService.this).commit(
		 (_pushKey), "");
		 MessagePush(tStr);
		 }
		}
	}

	private void MessagePush(String _tStr) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = _tStr;
		handler.sendMessage(msg);
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				push((String) msg.obj);
				break;
			}
		};
	};

	private void push(String _str) {
		// Nothing is shown while the static isopen flag is true.
		if(isopen){
			return;
		}
		final String str[] = _str.split(";");
		if(str.length < 4){
			EvmeNexUtils.Debug_e(TAG, "str length less than 4!!!!");
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				String contentTitle = PushConstant.AppName;
				String contentText = str[3];
				// The id is the two characters after "PUSH", e.g. "PUSH32" gives 32, so a newer
				// push under the same key replaces the old notification.
				int id = Integer.parseInt(str[0].substring(4, 6));
				// Loud notification from 07:00 to 23:59, silent one from 00:00 to 06:59.
				if (canPush()) {
					notifi2(id, EvmeNexUtils.getInstance(SysService.this)
							.getResources("app_icon", "drawable"), contentTitle,
							contentTitle, contentText);
				} else {
					notifi(id, EvmeNexUtils.getInstance(SysService.this)
							.getResources("app_icon", "drawable"), contentTitle,
							contentTitle, contentText);
				}
			}
		}).start();
	}

	private boolean canPush() {
		boolean canPush;
		Time time = new Time();
		time.setToNow();
		int hour = time.hour;
		// Time.hour runs 0–23, so this is true only for hours 7 to 23.
		if (hour < 0 || hour > 6) {
			canPush = true;
		} else {
			canPush = false;
		}
		return canPush;
	}



	// 屏幕唤醒接受器
	private BroadcastReceiver receive_Screen = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other action, which with this filter is SCREEN_OFF, counts as sleep.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				onScreenWakeup();
			} else {
				onScreenSleep();
			}
		}

	};
	// 时间改变接受器
	private BroadcastReceiver receive_Time_tick = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			onTimeTick();
		}

	};
}
