/*
 * Reads connectivity once when built and, on each RequestServer, asks the server on a new thread
 * whether to show the version tip; the answer lands in a volatile flag read by other threads.
 */
package pay.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.EvmeNex.Pay.Agent;
import com.EvmeNex.Utils.EvmeNexUtils;

import java.net.HttpURLConnection;
import java.net.URL;

// 向服务器询问是否显示版本号提示
public class ConnToServer {
	private static final String TAG = "ConnToServer";
	private final Agent agent;
	public boolean HasInternet;
	public volatile boolean IsShowVerNumTips = false;

	public ConnToServer(Agent agent) {
		this.agent = agent;
		NetworkInfo info = ((ConnectivityManager) agent.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		HasInternet = info != null && info.isConnected();
	}

	public void RequestServer() {
		// E.g. channel "TestChannel" and version 1 append "?channel=TestChannel&version=1" to the
		// plain-http address from GetURL(false).
		final String url = agent.GetURL(false) + "?channel=" + agent.GetChannelID() + "&version=" + agent.GetVersionCode();
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					String reply = new String(conn.getInputStream().readAllBytes(), "UTF-8").trim();
					conn.disconnect();
					// Only a trimmed reply of exactly "1" turns the tip on; any other reply turns
					// it off, and a failure leaves it as it was.
					IsShowVerNumTips = reply.equals("1");
				} catch (Exception e) {
					EvmeNexUtils.Debug_e(TAG, "RequestServer: " + e);
				}
			}
		}).start();
	}
}
