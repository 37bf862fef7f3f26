/*
 * Singleton that picks a pay type from SIM state and carrier, then hands each purchase to a
 * PayBase backend, always the PaySDK360 made in the constructor. Pay looks the id up in the
 * catalogue read from assets and stores the bean and a new order id in static fields. It answers
 * the IPayListener directly for unknown ids or free mode; otherwise the backend's pay receives the
 * listener. The lifecycle and menu methods forward to the same backend.
 */
package com.EvmeNex.Pay;

import android.app.Activity;

import com.EvmeNex.Log.PushConstant;
import com.EvmeNex.Utils.EvmeNexUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class EvmeNexPay {
	    private static final String TAG="EvmeNexPay";
		private static EvmeNexPay mEvmeNexPay;
		/**
		 * Pay type last passed to initPay; -1 means never, so the first Pay always calls initPay.
		 */
		private static int initPayType=-1;
		public static boolean PayCtrl=false;
		public  ArrayList<PayBean>  payBeans = null;
		private PayBase payBase;
		private PaySDK360  paySDK360=null;
		/**
		 * Scans the list in order and returns the first bean whose id equals mPayID, or null when
		 * none matches or the catalogue is empty.
		 */
		public PayBean GetPayBeanByPayID(String mPayID) {
			if (getPayBeans() != null && getPayBeans().size() != 0)
			{
				for (int i = 0; i < getPayBeans().size(); i++)
				{
							
				PayBean tempBean = getPayBeans().get(i);
					if (tempBean != null && tempBean.getPayID().equals(mPayID))
					{				
						return tempBean;
					}
				}
			}
			return null;
		}

		public static PayBean CURRENTPAYBEAN = null;
		public static String ORDERID;
		
		
		public static final String Channel = "TestChannel";
		
		private Activity gContext;

		private EvmeNexPay(Activity context)
		{
			gContext = context;
			paySDK360=new PaySDK360(gContext);
			payBase=paySDK360;
			// Sets the first PayConfig.PayType from SIM state and carrier.
			SetPayChannelID(0);
		}
		/**
		 * Keeps the first Activity passed; later arguments are ignored.
		 */
		public static EvmeNexPay getInstance(Activity c) {
			if (mEvmeNexPay == null) {
				mEvmeNexPay = new EvmeNexPay(c);
			}
			return mEvmeNexPay;
		}
		public void initPay(int type) {
			EvmeNexUtils.MobileType ms=EvmeNexUtils.getInstance(gContext).GetMobileType();
			EvmeNexUtils.Debug_e(TAG,ms.toString());			
			if(ms==null||(ms.equals(EvmeNexUtils.MobileType.MOBILE_TYPE_YD)))			
				PayConfig.PayType=0;
			else if(ms.equals(EvmeNexUtils.MobileType.MOBILE_TYPE_LT))
				PayConfig.PayType=1;
			else if(ms.equals(EvmeNexUtils.MobileType.MOBILE_TYPE_DX))
				PayConfig.PayType=2;			
			// The carrier branch above is overwritten here, so PayType always ends equal to type
			// and the backend is always paySDK360.
			initPayType=type;
			PayConfig.PayType=type;
			payBase =paySDK360;						
		}
		public void Pay(String payID, IPayListener payinfo) {
			// Order id is a 14-digit timestamp followed by a number from 10000 to 99998, since
			// nextInt(89999) returns 0 to 89998.
			ORDERID = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
					+ (new Random().nextInt(89999) + 10000);
			CURRENTPAYBEAN = GetPayBeanByPayID(payID);
			if (CURRENTPAYBEAN == null)
			{
				payinfo.payError(null,"Pay ID is null");
			}
			else
			{
				if(PushConstant.isPayFree)
				{
					payinfo.paySuccess(CURRENTPAYBEAN);
				}
				else
				{
					// initPay runs again only when the type has changed since its last call, for
					// example after SetPayChannelID switched it.
					if(payBase==null||initPayType!=PayConfig.PayType){					
						initPay(PayConfig.PayType);						
					}				
					payBase.pay(payinfo);
				}
			}
		}

		/**
		 * With no usable SIM, or for channel 1, PayType becomes 4 and the carrier is ignored.
		 * Otherwise the carrier gives 0, 1 or 2, and an unlisted carrier leaves PayType unchanged.
		 */
		public void SetPayChannelID(int channelID) {
			EvmeNexUtils.MobileType ms=EvmeNexUtils.getInstance(gContext).GetMobileType();
			EvmeNexUtils.Debug_e(TAG,ms.toString());
			if(!EvmeNexUtils.getInstance(gContext).isCanUseSim()||channelID==1)
			{
				PayConfig.PayType=4;
				return;
			}
			if(ms==null||(ms.equals(EvmeNexUtils.MobileType.MOBILE_TYPE_YD)))			
				PayConfig.PayType=0;
			else if(ms.equals(EvmeNexUtils.MobileType.MOBILE_TYPE_LT))
				PayConfig.PayType=1;
			else if(ms.equals(EvmeNexUtils.MobileType.MOBILE_TYPE_DX))
				PayConfig.PayType=2;		
		}

		public void onPause() {
			payBase.onPause();
		}
		public void onResume() {
			payBase.onResume();
		}
		public void onDestroy() {
			payBase.onDestroy();
		}
		public void More() {
			payBase.More();
		}
		public void Exit() {
			payBase.Exit();
		}
		public int isMusicEnabled() {
			return payBase.isMusicEnabled();
		}
		// 计费点目录：assets/paybeans.json，首次使用时读取
		public  ArrayList<PayBean>  getPayBeans() {
			// Built once. Each entry needs string fields id, name and price. Any read or parse
			// error is logged, and the list, empty or partly filled, is kept and never read again.
			if (payBeans == null) {
				payBeans = new ArrayList<PayBean>();
				try {
					InputStream in = gContext.getAssets().open("paybeans.json");
					JSONArray items = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
					in.close();
					for (int i = 0; i < items.length(); i++) {
						JSONObject item = items.getJSONObject(i);
						payBeans.add(new PayBean(item.getString("id"), item.getString("name"), item.getString("price")));
					}
				} catch (Exception e) {
					EvmeNexUtils.Debug_e(TAG, "getPayBeans: " + e);
				}
			}
			return payBeans;
		}
}
