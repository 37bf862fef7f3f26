/*
 * Keeps one lazily created ConnectNetMessage for the process and reads the channel from
 * EvmeNexPay.Channel on every getChannel call.
 */
package com.EvmeNex.Log;

import android.content.Context;

import com.EvmeNex.Pay.EvmeNexPay;

public class ConnectNetTask {
	public static class ConnectNetMessage {
		private static ConnectNetMessage instance;

		public static ConnectNetMessage getInstance(Context context) {
			if (instance == null)
				instance = new ConnectNetMessage();
			return instance;
		}

		public String getChannel() {
			return EvmeNexPay.Channel;
		}
	}
}
