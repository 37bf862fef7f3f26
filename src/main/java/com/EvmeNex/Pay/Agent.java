/*
 * Unity activity that gives the game's C# scripts payment, exit, web view, push and preference
 * calls, and sends results back through UnityPlayer.UnitySendMessage. onCreate starts the payment
 * SDKs and the version-tip request. Billing sends a numeric pay id either to MtPay or to the
 * EvmeNexPay singleton. Results arrive in paySuccess, payError or payCancel, which clear the
 * shared beInPurchase flag and message the object set by Init. Exit goes either to the Unity
 * target set by InitExit or to the Qihoo quit screen and then the carrier exit dialog. The static
 * preference methods read and write Unity's PlayerPrefs file directly.
 */
package com.EvmeNex.Pay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.EvmeNex.Log.ConnectNetTask.ConnectNetMessage;
import com.EvmeNex.Log.PushConstant;
import com.EvmeNex.Plugins.IPluginsListener;
import com.EvmeNex.Plugins.PGPluginsController;
import com.EvmeNex.Utils.EvmeNexUtils;
import com.mt.pay.PayCallBack;
import com.mt.util.MtPay;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import pay.activity.ConnToServer;

public class Agent extends UnityPlayerActivity implements IPayListener,IPluginsListener
{
	protected static final String TAG="Agent";
	/**
	 * Unity GameObject and method that receive every payment result string; they are set by Init
	 * and are null until then.
	 */
	public static String gameObjectForPay;
	public static String methodForPay;
	public static String gameObjectForSocial;
	public static String methodForScial;
	/**
	 * Target of the exit message sent when PushConstant.IsDefaultExit is on; set by InitExit.
	 */
	public static String gameObjectForExit;
	public static String methodForExit;
	public static String mUserName;
	public static String mUserID;	
	/**
	 * Fee codes read through getFeeCode with a 1-based index.
	 */
	private static String[] YDData= {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16" };	
	/**
	 * Blocks overlapping purchases: Billing ignores calls while this is true. Every result
	 * callback clears it, and so does a 300 ms timer in dobilling.
	 */
	public static boolean beInPurchase=false;
	/**
	 * Set by PlayerPrefs() when the v2 prefs file exists; it decides whether handleKey and
	 * handleValue URL-encode and decode.
	 */
	private static boolean isUnityVersionNew=false;
	private  EvmeNexPay  evmeNexPay;	
	private PGPluginsController pgPluginsController=null;
	/**
	 * Creates the plugin controller on first use, so activity results and the web view calls share
	 * one instance.
	 */
	private PGPluginsController getPGPluginsController(){
		if(pgPluginsController==null)
			pgPluginsController=PGPluginsController.getInstance(this);
		return pgPluginsController;
	}	
	public static SharedPreferences playerPrefs=null;
	/**
	 * Set by SetPgPayChannel; when true, Billing sends payments to EvmeNexPay even if a SIM is
	 * usable.
	 */
	Boolean m_useQihooPay=false;
	protected String mAccessToken =null;
	/**
	 * Last pay id stored by Billing. Every Unity result message reports this field rather than the
	 * id passed to the callback.
	 */
	static public String payID;
	ConnToServer connToServer;
	String MType;
	/**
	 * Callback handed to Matrix.init; it only logs.
	 */
	protected CPCallBackMgr.MatrixCallBack mSDKCallback = new CPCallBackMgr.MatrixCallBack() {

		@Override
		public void execute(Context context, int functionCode, String functionParams) {
			EvmeNexUtils.Debug_e(TAG, "------execute mSDKCallback");
		}
	};
	HashMap<String,Integer> Map=new HashMap<String,Integer>(){
		{
			put("1",1);
			put("2",2);
			put("3",3);
			put("4",4);
			put("5",5);
			put("6",6);
			put("7",7);
			put("8",8);
			put("9",9);
			put("10",10);
			put("11",11);
			put("12",12);
			put("13",13);
			put("14",14);
			put("15",15);
			put("16",16);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState){	
		super.onCreate(savedInstanceState);
		EvmeNexUtils.Debug_e(TAG,"------------onCreate:");
		evmeNexPay=EvmeNexPay.getInstance(this);
		Matrix.init(this, mSDKCallback);
		
		MtPay.start(this);
		SSLVerifierOpen();	
		connToServer=new ConnToServer(this);
		initVerNumTip();	
		
		EvmeNexUtils.md5("YOUR_APP_KEY#YOUR_APP_SECRET");			
	}
	/**
	 * Replaces the process-wide HttpsURLConnection hostname verifier and socket factory with
	 * wrappers that pass every check to the platform defaults. Any exception is logged and not
	 * rethrown.
	 */
	private void SSLVerifierOpen(){
		try {
			final HostnameVerifier defaultHv = HttpsURLConnection.getDefaultHostnameVerifier();
			HostnameVerifier hv = new HostnameVerifier()
				{
					public boolean verify(String urlHostName, SSLSession session)
					{  	
						return defaultHv.verify(urlHostName, session);
					}
				};
			HttpsURLConnection.setDefaultHostnameVerifier(hv);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's default trust store.
			tmf.init((KeyStore) null);
			// Takes the first trust manager and casts it to X509TrustManager; the wrapper below
			// delegates to it.
			final X509TrustManager defaultTm = (X509TrustManager) tmf.getTrustManagers()[0];
			SSLContext sslcontext = SSLContext.getInstance("TLS");
			sslcontext.init(null, new X509TrustManager[]{new X509TrustManager(){
		
				@Override
				public void checkClientTrusted(X509Certificate[] cert,
						String oauthType) throws CertificateException {
					defaultTm.checkClientTrusted(cert, oauthType);
				}
	
				@Override
				public void checkServerTrusted(X509Certificate[] cert,
						String oauthType) throws CertificateException {
					defaultTm.checkServerTrusted(cert, oauthType);
				}
	
				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return defaultTm.getAcceptedIssuers();
				}
				
				}}, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());	
		}catch (Exception e)
		{
			EvmeNexUtils.Debug_e(TAG,"------------SSLVerifierOpen Exception!!:");
			e.printStackTrace();
		}
	}
	/**
	 * With no network the tip flag is cleared here, so AllowShowIPTip returns false and no request
	 * is made.
	 */
	void initVerNumTip(){
		if(connToServer.HasInternet)
			connToServer.RequestServer();
		else
			connToServer.IsShowVerNumTips=false;
	}
	public boolean AllowShowIPTip(){
		return connToServer.IsShowVerNumTips;		
	}
	public boolean IsBaiduChannel(){
		return PushConstant.IsBaiduChannel;		
	}
	public boolean IsEgameChannel(){
		return PushConstant.IsEgameChannel;		
	}
	public boolean IsWoStoreChannel(){
		return PushConstant.IsWoStoreChannel;		
	}
	public void Init(String gameObject,String method){
		gameObjectForPay=gameObject;
		methodForPay=method;
		EvmeNexUtils.Debug_e(TAG,"------------Init:gameObject"+gameObject+" method:"+method);
	}
	/**
	 * Maps the carrier to "YD", "LT" or "DX"; any carrier not listed falls back to "YD".
	 */
	private String GetMobileTP()
	{		
		EvmeNexUtils.MobileType ms=EvmeNexUtils.getInstance(this).GetMobileType();
		EvmeNexUtils.Debug_e(TAG,ms.toString());
		if(ms==null||(ms.equals(EvmeNexUtils.MobileType.MOBILE_TYPE_YD)))			
		{
			return "YD";
		}
		else if(ms.equals(EvmeNexUtils.MobileType.MOBILE_TYPE_LT))
		{
			return "LT";
		}
		else if(ms.equals(EvmeNexUtils.MobileType.MOBILE_TYPE_DX))
		{
			return "DX";
		}
		return "YD";
	}
	/**
	 * Called from Unity with a numeric pay id, and runs on the UI thread. It returns at once while
	 * a purchase is in progress. With PushConstant.isPayFree it reports success without any SDK.
	 * Otherwise it marks the purchase as active and uses MtPay when a SIM is usable and Qihoo pay
	 * is not selected, else EvmeNexPay. Example: "5" with a usable SIM after SetPgPayChannel(0)
	 * goes to dobilling(5).
	 */
	public void Billing(final String _payID)
	{
		this.runOnUiThread(new Runnable(){
			public void run(){		
				if(beInPurchase)				
					return ;
				EvmeNexUtils.Debug_e(TAG,"------------Billing:"+_payID);
				// Stored before any branch, because the result messages read this static field.
				payID=_payID;
				if(PushConstant.isPayFree)
	    		{
	    			paySuccess(_payID);
	    			return;
	    		}
				beInPurchase=true;			
				int payID=Integer.parseInt(_payID);
				EvmeNexUtils.Debug_e(TAG,"------Billing---Int:"+payID);
				if(EvmeNexUtils.getInstance(Agent.this).isCanUseSim()&&!m_useQihooPay)				
				      dobilling(payID);				
				else				
					evmeNexPay.Pay(String.valueOf(payID), Agent.this);				
			}	
		});		
	}
	/**
	 * Starts an MtPay payment with the fee code as a string and maps its three callbacks to
	 * paySuccess, payError and payCancel, each using the static payID. The Handler is created on
	 * the UI thread when called from Billing. It clears the purchase flag 300 ms later whatever
	 * the outcome, so a new Billing call can start before the SDK has answered.
	 */
	public void dobilling(int feecode) {
		Log.e(TAG, "-----------dobilling----feecode="+feecode+",Agent.payID ="+payID);

		MtPay.pay(Agent.this, String.valueOf(feecode), new PayCallBack(){

			@Override
			public void onSuccess(String orderId) {
				paySuccess(payID);
			}

			@Override
			public void onFail(String paycode) {
				payError(payID, "payFail"+paycode);
			}

			@Override
			public void onCancel(String paycode) {
				payCancel(payID, "payCancel"+paycode);
			}		
		});		
	    new Handler().postDelayed(new Runnable(){      
	        public void run() {
	        	beInPurchase=false;
	        }     
	    }, 300);		
	}
	/**
	 * IPayListener callbacks from EvmeNexPay; the bean is ignored and the stored payID is
	 * reported.
	 */
	@Override
	public void paySuccess(PayBean pl) {
		paySuccess(payID);		
	}
	@Override
	public void payError(PayBean pl, String paycode) {
		payError(payID, "payFail"+paycode);		
	}
	/**
	 * Takes a 1-based index: getFeeCode(1) returns YDData[0], which is "1". An index of 0 or above
	 * 16 throws ArrayIndexOutOfBoundsException.
	 */
	public static String getFeeCode(int i) {
    return YDData[i-1];
    }
	/**
	 * Posts to the UI thread, clears beInPurchase and sends "SUCCESS;0;<payID>;result:0" to the
	 * Init target; for payID "7" that is "SUCCESS;0;7;result:0". _payID is only logged.
	 */
	public void paySuccess(final String _payID)
	{
		this.runOnUiThread(new Runnable(){
			public void run(){
				beInPurchase=false;
				EvmeNexUtils.Debug_e(TAG,"paySuccess: payId="+_payID);
		  		UnityPlayer.UnitySendMessage(gameObjectForPay,methodForPay,"SUCCESS;0;"+payID+";result:0");
			}	
		});		
	}
	/**
	 * Sends "FAILED;<paycode>;<payID>;result:". For example, paycode "payFailE1" with payID "3"
	 * gives "FAILED;payFailE1;3;result:".
	 */
	public void payError(final String _payID,final String paycode)
	{
		this.runOnUiThread(new Runnable(){
			public void run(){
				beInPurchase=false;
				EvmeNexUtils.Debug_e(TAG,"payError:"+paycode+"payId="+_payID);
				UnityPlayer.UnitySendMessage(gameObjectForPay,methodForPay,"FAILED;"+paycode+";"+payID+";result:");
			}	
		});		
	}
	/**
	 * A cancellation reaches Unity as a failure with code -1; paycode only goes to the log.
	 */
	public void payCancel(final String _payID,final String paycode)
	{
		this.runOnUiThread(new Runnable(){
			public void run(){
				beInPurchase=false;
				EvmeNexUtils.Debug_e(TAG,"payCancel:"+paycode+"payId="+_payID);
				UnityPlayer.UnitySendMessage(gameObjectForPay,methodForPay,"FAILED;-1;"+payID+";result:");
			}	
		});		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// This activity clears the flag on pause and sets it on resume.
		SysService.isopen=false;
	}
	
	/**
	 * Forwards to EvmeNexPay, which picks the pay type from SIM state and carrier; channel 1
	 * forces type 4.
	 */
	public void SetPayChannelID(int channelID) {
		evmeNexPay.SetPayChannelID(channelID);
	}
	@Override
	protected void onResume() {
		super.onResume();
		SysService.isopen=true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Shuts down MtPay, which was started in onCreate.
		MtPay.exit(this, null);
	}
	public void More() {
	}
	/**
	 * Runs on the UI thread. With PushConstant.IsDefaultExit the game handles exit itself through
	 * an empty message to the InitExit target; otherwise the Qihoo quit screen opens in portrait.
	 */
	public void Exit()
	{
		this.runOnUiThread(new Runnable(){
			public void run(){
				if(PushConstant.IsDefaultExit)
					UnityPlayer.UnitySendMessage(gameObjectForExit,methodForExit,"");
				else
					doSdkQuit(false);	
			}
		});
	}
	// 360退出SDK
	protected void doSdkQuit(boolean isLandScape) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putString("ui_background_pictrue", "");
		bundle.putInt("function_code", 2050);
		Intent intent = new Intent(this, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(this, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				// The result is the text after the first ':' up to the next ','. Example: data "a:
				// 2,b" gives " 2", with its leading space, which opens the carrier exit dialog;
				// any other result leaves the game running.
				String[] msgs=data.split(":");
				String result=msgs[1].split(",")[0];
				if(result.equals(" 2"))
					YDExit();
			}

		});
	}	
	/**
	 * Shows GameInterface's exit dialog on the UI thread; confirming finishes this activity and
	 * cancelling does nothing.
	 */
	public void YDExit()
	{
		this.runOnUiThread(new Runnable(){
			public void run(){
				EvmeNexUtils.Debug_e(TAG,"------------YDExit:");
				GameInterface
		        .exit(Agent.this, new GameInterface.GameExitCallback() {
				public void onConfirmExit() {
					finish();
				}
				public void onCancelExit() {
				}
		        });
			}
		});
	}
	public void SetPgPayChannel(int channel) {
		// Only channel 1 selects Qihoo pay; any other value clears it.
		m_useQihooPay=channel==1;
	}	
	public int isMusicEnabled() {
		return evmeNexPay.isMusicEnabled();
	}
	public int GetMobileType()
	{
		return EvmeNexUtils.getInstance(this).GetMobileType().value();
	}	
	public String GetVersionName()
	{
		// Falls back to "1.0" if the package lookup throws.
		String versionName="1.0";
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName=pinfo.versionName;	
		} catch (Exception e) {}
		return versionName;
	}
	public int GetVersionCode()
	{
		// Falls back to 1 if the package lookup throws.
		int versionCode=1;
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = pinfo.versionCode;
		} catch (Exception e) {}
		return versionCode;
	}
	public String GetChannelID()
	{
		return ConnectNetMessage.getInstance(this).getChannel();
	}
	public void InitExit(String gameObject,String method){
		gameObjectForExit=gameObject;
		methodForExit=method;
		EvmeNexUtils.Debug_e(TAG,"------------Exit_Init:gameObject"+gameObject+" method:"+method);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data); 
		// Every activity result also goes to the plugin controller after the superclass has
		// handled it.
		getPGPluginsController().onActivityResult(requestCode, resultCode, data);
	}	
	/**
	 * Call this before a URL result arrives, because OnOpenURL_Result sends to this target and
	 * method.
	 */
	public void InitWebView(String target,String method){		
		EvmeNexUtils.Debug_e(TAG,"------------InitWebView: target:"+target+", callback method:"+method);		
		getPGPluginsController().callback_Target=target;
		getPGPluginsController().callback_Method=method;
	}	
	public void OpenURL(String url)
	{
		EvmeNexUtils.Debug_e(TAG,"------------OpenURL: "+url);
		// The URL is stored on the controller and read back inside the UI-thread runnable, so a
		// second OpenURL made before that runs replaces the first.
		getPGPluginsController().url_open=url;
		this.runOnUiThread(new Runnable(){
			public void run(){
				getPGPluginsController().OpenURL(Agent.this, getPGPluginsController().url_open);
			}
		});
	}
	@Override
	public void OnOpenURL_Result(String result) {
		EvmeNexUtils.Debug_e(TAG,"------------OpenURL_CallBack: "+result);
		this.runOnUiThread(new Runnable(){
			public void run(){
				UnityPlayer.UnitySendMessage(getPGPluginsController().callback_Target,getPGPluginsController().callback_Method,getPGPluginsController().callback_Result);
			}
		});
				
	}
	public void UserIdInit(String userId){
		PayBase.userId=userId;
	}
	public void onUseItem(String itemName,String useItemNum,String getItemName,String getItemNum)
	{
		
	}
	public void onSelfItem(String id,String label)
	{
		
	}
	public void onSelfItemOnce(String id,String label)
	{
		
	}
	/**
	 * Starts SysService with the start time in the "Push" extra.
	 */
	public void SetPushTime(String startTime){
		EvmeNexUtils.Debug_e(TAG,"------"+startTime);
		Intent intent = new Intent(Agent.this, SysService.class);
		intent.putExtra("Push", startTime);
		startService(intent);
	}
	public String GetDBType(){
		return "PRD";
	}
	public String GetIDG(){
		return "YOUR_GAME_ID";
	}
	public String GetKEY(){
		return "YOUR_KEY";
	}
	/**
	 * The constant test "PRD".equals("PRD") is always true, so the production endpoint is
	 * returned; the flag only picks https or http.
	 */
	public String GetURL(boolean _enableSSL)
	{
		String url;
		if(_enableSSL){
			if("PRD".equals("PRD"))
				url="https://channel.example/1.0/manager_channel_name.php";
			else
				url="https://channel.example/1.0/manager_channel_name_test.php";
		}else{
			if("PRD".equals("PRD"))
				url="http://channel.example/1.0/manager_channel_name.php";
			else
				url="http://channel.example/1.0/manager_channel_name_test.php";
		}
		return url;
	}
	// Newer Unity versions keep prefs in "<package>.v2.playerprefs" with URL-encoded keys
	public static SharedPreferences PlayerPrefs()
	 {
		if(playerPrefs==null)
		{
			Context context=UnityPlayer.currentActivity.getApplicationContext();
			
			String currentPPFPath="/data/data/"+context.getPackageName()+"/shared_prefs/"+context.getPackageName()+".v2"+".playerprefs.xml";
              File file = new File(currentPPFPath);
              EvmeNexUtils.Debug_e(TAG,"------file.exists()\t"+file.exists()+"\t"+currentPPFPath);
              if (file.exists()) {
                  isUnityVersionNew=true;
                  playerPrefs = context.getSharedPreferences(context.getPackageName()+".v2"+".playerprefs", Context.MODE_PRIVATE);
              }else{
              	isUnityVersionNew=false;
              	playerPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
              }			
		}		
		return playerPrefs;
	 }
	/**
	 * When the v2 file is in use, URL-encodes as UTF-8, so "high score" becomes "high+score". With
	 * the old file, or on an encoding error, the input is returned unchanged.
	 */
	private static String handleKey(String key)
	 {
		try
		{
			 if(isUnityVersionNew)			
			      return URLEncoder.encode(key,"utf-8");			
		}catch(Exception e){
			EvmeNexUtils.Debug_e(TAG,e.toString());
		}				 
		return key;
	 }
	/**
	 * Reverses handleKey for stored strings, so "high+score" reads back as "high score".
	 */
	private static String handleValue(String value)
	 {
		try
		{
			if(isUnityVersionNew)			
			     return URLDecoder.decode(value,"utf-8");			
		}catch(Exception e){
			EvmeNexUtils.Debug_e(TAG,e.toString());
		}		
		return value;
	 }
	public static String GetString(String key)
	 {
		// A missing key yields the empty string.
		return handleValue(PlayerPrefs().getString(handleKey(key), ""));
	 }
	public static String GetString(String key,String defValue)
	 {
		 return handleValue(PlayerPrefs().getString(handleKey(key), defValue));
	 }
	public static boolean SetString(String key,String value)
	 {
		// The value also goes through handleKey, so stored strings are encoded like keys and
		// GetString decodes them. commit writes synchronously and returns whether the write
		// succeeded.
		return PlayerPrefs().edit().putString(handleKey(key), handleKey(value)).commit();
	 }
	public static int GetInt(String key)
	 {
		// Int, float and boolean values are stored as they are; only their keys are encoded.
		return PlayerPrefs().getInt(handleKey(key), 0);
	 }
	public static int GetInt(String key, int defValue)
	 {
		 return PlayerPrefs().getInt(handleKey(key), defValue);
	 }
	public static boolean SetInt(String key, int value)
	 {
		 return PlayerPrefs().edit().putInt(handleKey(key), value).commit();
	 }
	public static float GetFloat(String key)
	 {
     	return PlayerPrefs().getFloat(handleKey(key), 0f);
	 }
	public static float GetFloat(String key, float defValue)
	 {
		return PlayerPrefs().getFloat(handleKey(key), defValue);
	 }
	public static boolean SetFloat(String key, float value)
	 {
		return PlayerPrefs().edit().putFloat(handleKey(key), value).commit();
	 }
	public static boolean GetBool(String key)
	 {
		return PlayerPrefs().getBoolean(handleKey(key), false);
	 }
	public static boolean GetBool(String key, boolean defValue)
	 {
		 return PlayerPrefs().getBoolean(handleKey(key), defValue);
	 }
	public static boolean SetBool(String key, boolean value)
	 {
		return PlayerPrefs().edit().putBoolean(handleKey(key), value).commit();
	 }
	public static boolean HasKey(String key)
	 {
		 return PlayerPrefs().contains(handleKey(key));
	 }
	public static boolean DeleteKey(String key)
	 {
		 return PlayerPrefs().edit().remove(handleKey(key)).commit();
	 }
	public static boolean DeleteAll()
	 {
		 // Clears every entry in the prefs file, including keys not written through these helpers.
		 return PlayerPrefs().edit().clear().commit();
	 }
}
