/*
 * Base for payment channels: a subclass's pay stores the caller's listener and starts a purchase,
 * then reports back through PayResult. PayResult turns the outcome into paySuccess or payError on
 * EvmeNexPay.CURRENTPAYBEAN. The lifecycle hooks and More do nothing unless a subclass overrides
 * them.
 */
package com.EvmeNex.Pay;

import android.app.Activity;

public abstract class PayBase   {
	private static final String TAG = "PayBase";
	/**
	 * Static, so one listener is shared by every channel instance; PayResult reports nothing while
	 * it is null.
	 */
	public static IPayListener iPayListener;
	public static String userId = "11111111111"; // 自己账号
	public static final String CANCEL_FLAG = "cancel"; // 取消标记
	public int isMusicEnable;
	public Activity gContext; // 主要的gContext， 如果有些SDK的gContext不一样，就再在每个SDK里自己设置
	
	public PayBase(Activity context) {
		super();
		this.gContext = context;
		isMusicEnable = 1;
	}
	
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/**
	 * 计费
	 */
	public abstract void pay(IPayListener iPayListener);

	/**
	 * 更多游戏
	 */
	public void More() {
	};

	/**
	 * 退出游戏
	 */
	public void Exit() {
		gContext.finish();
	}

	// 是否开启音效
	public int isMusicEnabled() {
		return isMusicEnable;
	}

	// 支付后续处理
	protected void PayResult(boolean payResult, String info) {
		if (iPayListener != null) {
			String resultInfo = info;
			// A null info is treated as an empty string, so the comparison below cannot fail on
			// null.
			if (resultInfo == null) {
				resultInfo = "";
			}

			if (payResult) {
				iPayListener.paySuccess(EvmeNexPay.CURRENTPAYBEAN);
			} else {
				// A cancel is reported with the code "-1" instead of the raw text.
				if (resultInfo.equals(CANCEL_FLAG)) {
					iPayListener.payError(EvmeNexPay.CURRENTPAYBEAN, "-1");
				} else {
					iPayListener.payError(EvmeNexPay.CURRENTPAYBEAN, resultInfo);
				}
			}
		}
	}
	
	protected void PayResult(boolean payResult, int info) {
		// The int is turned into text, e.g. 5 becomes "5", and handled as above.
		PayResult(payResult, info + ""); 
	}

}
