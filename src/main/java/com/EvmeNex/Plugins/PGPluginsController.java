/*
 * Opens a URL in another app for a result and hands the returned string to the host activity,
 * which must implement IPluginsListener or the cast throws.
 */
package com.EvmeNex.Plugins;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.EvmeNex.Utils.EvmeNexUtils;

public class PGPluginsController {
	private static final String TAG = "PGPluginsController";
	public static final int REQUEST_OPEN_URL = 1001;
	private static PGPluginsController instance;
	private final Activity activity;
	public String callback_Target;
	public String callback_Method;
	public String callback_Result;
	public String url_open;

	private PGPluginsController(Activity activity) {
		this.activity = activity;
	}

	public static PGPluginsController getInstance(Activity activity) {
		// A different activity replaces the kept one, so results go to the current host.
		if (instance == null || instance.activity != activity)
			instance = new PGPluginsController(activity);
		return instance;
	}

	public void OpenURL(Activity activity, String url) {
		activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), REQUEST_OPEN_URL);
	}

	// 返回数据为空时回传打开的url
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_OPEN_URL)
			return;
		callback_Result = data != null && data.getDataString() != null ? data.getDataString() : url_open;
		EvmeNexUtils.Debug_e(TAG, "onActivityResult: " + resultCode + " " + callback_Result);
		((IPluginsListener) activity).OnOpenURL_Result(callback_Result);
	}
}
