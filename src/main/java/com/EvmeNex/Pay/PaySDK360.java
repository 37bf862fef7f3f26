/*
 * Payment channel that launches the SDK's ContainerActivity through Matrix.invokeActivity. pay
 * stores the listener and calls doSdkPay. doSdkPay looks up the PayBean for Agent.payID, packs its
 * price and name together with user and order data into an intent, and starts it. The SDK answers
 * in mPayCallback, which passes the result on to PayResult.
 */
package com.EvmeNex.Pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.EvmeNex.TuTuRun.egame.qihoo.R;
import com.EvmeNex.Utils.EvmeNexUtils;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySDK360 extends PayBase {
	private static final String TAG = "PaySDK360";
	protected String mAccessToken = null;
    protected static boolean isAccessTokenValid = true;
	protected static boolean isQTValid = true;
    public PaySDK360(Activity context) {
        super(context);
    }
	
	@Override
	public void pay(IPayListener iPayListener) {
		super.iPayListener = iPayListener;
		// Portrait layout and function code 1025 are fixed here.
		doSdkPay(false, 1025, Agent.payID);
	}
	

	/**
	 * Counts as success only when the JSON reply has error_code 0; any other code, or a reply that
	 * fails to parse, is reported as a failure carrying the raw reply as its info.
	 */
	protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			int payState = -1;
			
			try {
				JSONObject json = new JSONObject(data);
				int errno = json.getInt("error_code");
				
				if (errno == 0) {
					payState = 1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (payState == 1) {
				PayResult(true, data);
			} else {
				PayResult(false, data);
			}

		}
	};
	
	protected Intent getPayIntent(boolean isLandScape, PayBean payBean, int payCode) {
		Bundle bundle = new Bundle();
		// Throws NumberFormatException on a non-numeric price; the float is turned back into text,
		// so "6" is sent as "6.0".
		float amount1 = Float.parseFloat(payBean.payPrice);
		String productName1 = payBean.payName;
		String productId = Agent.payID;

		boolean isLandscape = isLandScape; // 横竖屏

		String amount = amount1 + "";
		String productName = productName1;
		String notifyUri = "http://203.0.113.155/360sdk/pay_callback.php";

		bundle.putBoolean("screen_orientation", isLandscape);
		bundle.putString("amount", amount);
		bundle.putString("product_name", productName);
		bundle.putString("product_id", productId);
		bundle.putString("notify_uri", notifyUri);

		bundle.putString("app_name", gContext.getString(R.string.app_name));
		bundle.putString("app_user_name", Agent.mUserName);
		bundle.putString("app_user_id", Agent.mUserID);

		
		// Read from the static EvmeNexPay.ORDERID at the moment the intent is built.
		bundle.putString("app_order_id", EvmeNexPay.ORDERID); // 游戏订单号
		bundle.putInt("function_code", payCode);

		bundle.putInt("PRODUCT_COUNT", 1);// 商品数量

		
		
		Intent intent = new Intent(gContext, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	protected void doSdkPay(boolean isLandScape, int payCode, String payId) {
		EvmeNexUtils.Debug_e(TAG, "------------doSdkPay:" + payId);
		PayBean payBean = EvmeNexPay.getInstance(gContext).GetPayBeanByPayID(payId);
		
		Intent intent = getPayIntent(isLandScape, payBean, payCode);
		Matrix.invokeActivity(gContext, intent, mPayCallback);
	}
}
