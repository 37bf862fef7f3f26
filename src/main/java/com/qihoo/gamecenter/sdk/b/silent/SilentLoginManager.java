/*
 * Chooses and runs a silent login: silentLogin checks the network, then logs in with a saved
 * account and password, or else with a saved cookie, or else registers a random account through
 * ResultTask. A successful registration saves the new credentials and at once logs in with them
 * through registerByAccount. Every login path ends in startSilentLogin, which builds a
 * SilentLoginRequest and, when a token arrives through the callback's a method, stores that string
 * as the cookie before passing it to the caller's LoginCallback. Two static AtomicBoolean flags
 * are shared by all calls in the process, and registering keeps a second random registration from
 * starting while one holds it.
 */
package com.qihoo.gamecenter.sdk.b.silent;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.silentlogin.LoginCallback;
import com.qihoo.gamecenter.sdk.silentlogin.LoginRequestImpl;
import com.qihoo.gamecenter.sdk.silentlogin.LoginResult;
import com.qihoo.gamecenter.sdk.silentlogin.ResultCallback;
import com.qihoo.gamecenter.sdk.silentlogin.SilentLoginRequest;
import com.qihoo.gamecenter.sdk.silentlogin.TokenCallback;
import com.qihoo.gamecenter.sdk.b.task.ResultTask;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.common.utils.StringUtils;
import com.qihoo.gamecenter.sdk.login.plugin.callback.JsonCallback;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SilentLoginManager
{
  /**
   * Process-wide flag; setInProgress sets it, and resetFlags clears it together with registering.
   */
  private static AtomicBoolean inProgress = new AtomicBoolean(false);
  /**
   * Claimed with compareAndSet(false, true) in silentLogin before a random registration starts;
   * here only resetFlags clears it, on a failed registration, so after a successful one it stays
   * set and later calls take the saved-account branch instead.
   */
  private static AtomicBoolean registering = new AtomicBoolean(false);

  private static void bindRequest(final Context paramContext, final Intent paramIntent, SilentLoginRequest paramSilentLoginRequest, LoginCallback paramLoginCallback)
  {
    // The request reads its Context and Intent through this provider, which hands back the values
    // captured from this call.
    paramSilentLoginRequest.setProvider(new SilentLoginRequest.ContextIntentProvider()
    {
      @Override
      public Context getContext()
      {
        return paramContext;
      }

      @Override
      public Intent getIntent()
      {
        return paramIntent;
      }
    });
  }

  /**
   * Wraps the params in a LoginRequestImpl whose JSON callback does nothing, so the caller learns
   * the outcome only through the TokenCallback given to login in startSilentLogin.
   */
  private static SilentLoginRequest createRequest(final Context paramContext, final Intent paramIntent, LoginParams paramLoginParams, LoginCallback paramLoginCallback)
  {
    SilentLoginRequest localSilentLoginRequest = new LoginRequestImpl(paramLoginParams, new JsonCallback()
    {
      @Override
      public void onResult(JSONObject paramAnonymousJSONObject)
      {
      }
    });
    bindRequest(paramContext, paramIntent, localSilentLoginRequest, paramLoginCallback);
    return localSilentLoginRequest;
  }

  /**
   * Intent for ContainerActivity that asks for a login without UI: autologin_noui is true and no
   * dialog is shown when the automatic login fails.
   */
  private static Intent buildContainerIntent(Context paramContext)
  {
    // The extra is true only in landscape.
    boolean landscape = paramContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    Intent localIntent = new Intent(paramContext, ContainerActivity.class);
    localIntent.putExtra("screen_orientation", landscape);
    localIntent.putExtra("function_code", 257);
    localIntent.putExtra("hide_wellcom", false);
    localIntent.putExtra("autologin_noui", true);
    localIntent.putExtra("show_dlg_on_failed_autologin", false);
    localIntent.putExtra("_onekey_login_slient", false);
    return localIntent;
  }

  /**
   * silentLogin uses mode 2 for an account and password and mode 1 for a cookie.
   */
  public static LoginParams createLoginParams(boolean paramBoolean, int paramInt)
  {
    LoginParams localLoginParams = new LoginParams();
    localLoginParams.setFlag(paramBoolean);
    localLoginParams.setMode(paramInt);
    return localLoginParams;
  }

  private static boolean hasCookie(Context paramContext)
  {
    return !TextUtils.isEmpty(SilentPreferenceUtils.getCookie(paramContext));
  }

  private static boolean hasSavedAccount(Context paramContext)
  {
    return (!TextUtils.isEmpty(SilentPreferenceUtils.getPassword(paramContext))) && (!TextUtils.isEmpty(SilentPreferenceUtils.getAccount(paramContext)));
  }

  /**
   * True as soon as any network reports connected or connecting; with Wi-Fi disconnected and
   * mobile connecting it returns true. A missing ConnectivityManager, a null network list, no
   * connected entry or any Throwable gives false.
   */
  public static boolean isNetworkAvailable(Context paramContext)
  {
    boolean bool = false;
    try
    {
      ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (localConnectivityManager == null)
      {
        bool = false;
      }
      else
      {
        NetworkInfo[] arrayOfNetworkInfo = localConnectivityManager.getAllNetworkInfo();
        if (arrayOfNetworkInfo != null)
        {
          for (NetworkInfo localNetworkInfo : arrayOfNetworkInfo)
          {
            if (localNetworkInfo.isConnectedOrConnecting())
              return true;
          }
          return false;
        }
        bool = false;
      }
    }
    catch (Throwable localThrowable)
    {
    }
    return bool;
  }

  /**
   * The parse helpers read a response shaped as {"content": {"errno", "errmsg", "user": {"qid"}}},
   * each starting from the "content" object.
   */
  private static JSONObject parseContent(String paramString)
  {
    return JsonUtils.getObject(JsonUtils.parse(paramString), "content");
  }

  private static int parseErrno(String paramString)
  {
    return JsonUtils.getInt(parseContent(paramString), "errno");
  }

  private static String parseErrmsg(String paramString)
  {
    return JsonUtils.getString(parseContent(paramString), "errmsg");
  }

  private static String parseQid(String paramString)
  {
    return JsonUtils.getString(parseUser(paramString), "qid");
  }

  private static JSONObject parseUser(String paramString)
  {
    return JsonUtils.getObject(parseContent(paramString), "user");
  }

  /**
   * Logs in with a just-registered account: the password is encoded with StringUtils.encode, the
   * global state is set to "1", the flag is forced to true and mode 2 is used, while the caller's
   * paramBoolean still goes to login.
   */
  private static void registerByAccount(Context paramContext, String paramString1, String paramString2, boolean paramBoolean, LoginCallback paramLoginCallback)
  {
    StatsReporter.report(paramContext, "silent_registerLoginbyAccount_invoke");
    LoginParams localLoginParams = new LoginParams();
    localLoginParams.setPassword(StringUtils.encode(paramString2));
    localLoginParams.setAccount(paramString1);
    LoginParams.setGlobalState("1");
    localLoginParams.setFlag(true);
    localLoginParams.setMode(2);
    Intent localIntent = new Intent();
    localIntent.putExtra("isRegistLoginJust", true);
    startSilentLogin(paramContext, localIntent, localLoginParams, paramBoolean, paramLoginCallback);
  }

  /**
   * Lets the next silentLogin call start a new random registration.
   */
  private static void resetFlags()
  {
    inProgress.set(false);
    registering.set(false);
  }

  public static void setInProgress(boolean paramBoolean)
  {
    inProgress.set(paramBoolean);
  }

  /**
   * Entry point. Without a network nothing happens. A saved account logs in with mode 2, else a
   * saved cookie logs in with mode 1 (the cookie travels in the intent), else a random account is
   * registered, unless a registration is already under way.
   */
  public static void silentLogin(Context paramContext, boolean paramBoolean, LoginCallback paramLoginCallback)
  {
    // Without a network the callback is never called.
    if (!isNetworkAvailable(paramContext))
      return;
    Intent localIntent = new Intent();
    // Both the saved account and the saved password must be non-empty, otherwise the cookie is
    // tried.
    if (hasSavedAccount(paramContext))
    {
      LoginParams localLoginParams = createLoginParams(paramBoolean, 2);
      localLoginParams.setAccount(SilentPreferenceUtils.getAccount(paramContext));
      // The saved password goes through StringUtils.encode before it enters the params, as
      // registerByAccount does for a new one.
      localLoginParams.setPassword(StringUtils.encode(SilentPreferenceUtils.getPassword(paramContext)));
      startSilentLogin(paramContext, localIntent, localLoginParams, paramBoolean, paramLoginCallback);
    }
    else if (hasCookie(paramContext))
    {
      localIntent.putExtra("cookie", SilentPreferenceUtils.getCookie(paramContext));
      startSilentLogin(paramContext, localIntent, createLoginParams(paramBoolean, 1), paramBoolean, paramLoginCallback);
    }
    else if (registering.compareAndSet(false, true))
    {
      randomAccountRegister(paramContext, paramBoolean, paramLoginCallback);
    }
  }

  /**
   * Does not touch the registering flag itself; silentLogin claims it before calling here, and
   * only the failure branch of the result callback releases it.
   */
  public static void randomAccountRegister(final Context paramContext, final boolean paramBoolean, final LoginCallback paramLoginCallback)
  {
    LogUtils.log("silentLogTag", "随机快速注册：doRandomAccountRegister()--> begin");
    // No network ends the flow with a failed-registration report of code -1, and the callback is
    // not called.
    if (!isNetworkAvailable(paramContext))
    {
      LogUtils.log("silentLogTag", "随机快速注册：network_errno 流程结束--> end");
      StatsReporter.report(paramContext, "silent_register_failed", -1, "网络错误");
      return;
    }
    Intent localIntent = buildContainerIntent(paramContext);
    // The ResultCallback runs from onPostExecute, after registerRandomAccount has finished in the
    // background.
    new ResultTask(paramContext, localIntent).executeWith(new ResultCallback()
    {
      @Override
      public void onResult(LoginResult paramAnonymousLoginResult, Context paramAnonymousContext)
      {
        if (paramAnonymousLoginResult == null)
        {
          LogUtils.log("silentLogTag", "随机快速注册： doRandomAccountRegister() failed--> end");
          StatsReporter.report(paramAnonymousContext, "silent_register_failed", -1, "result为空");
        }
        else if (paramAnonymousLoginResult.code == 0)
        {
          StatsReporter.report(paramAnonymousContext, "silent_register_success");
          LogUtils.log("silentLogTag", "随机快速注册：doRandomAccountRegister()--> end: success");
          LogUtils.log("silentLogTag", "随机注册成功，更新账号密码");
          // Clearing first means that if savePassword writes nothing, because the account or
          // password is empty, no older credentials remain.
          SilentPreferenceUtils.clearPassword(paramAnonymousContext);
          SilentPreferenceUtils.savePassword(paramAnonymousContext, paramAnonymousLoginResult.account, paramAnonymousLoginResult.password);
          LogUtils.log("silentLogTag", "随机注册成功，更新账号密码，当前账号 acc:" + SilentPreferenceUtils.getAccount(paramAnonymousContext));
          // Logs in straight away with the new pair, passing on the caller's flag and callback;
          // the password is handed over unencoded and registerByAccount encodes it.
          SilentLoginManager.registerByAccount(paramAnonymousContext, paramAnonymousLoginResult.account, paramAnonymousLoginResult.password, paramBoolean, paramLoginCallback);
        }
        else
        {
          // A null or empty message is reported as "".
          String str = TextUtils.isEmpty(paramAnonymousLoginResult.message) ? "" : paramAnonymousLoginResult.message;
          StatsReporter.report(paramAnonymousContext, "silent_register_failed", paramAnonymousLoginResult.code, str);
          LogUtils.log("silentLogTag", "随机快速注册：doRandomAccountRegister()--> end: fail");
          // Releases the flags so that a later silentLogin can try registering again.
          SilentLoginManager.resetFlags();
        }
      }
    }
    , new String[0]);
  }

  /**
   * Without a network only a log line is written and the callback is not called; otherwise the
   * request logs in and reports through the TokenCallback below.
   */
  public static void startSilentLogin(Context paramContext, Intent paramIntent, LoginParams paramLoginParams, boolean paramBoolean, final LoginCallback paramLoginCallback)
  {
    if (!isNetworkAvailable(paramContext))
    {
      LogUtils.log("silentLogTag", "断网了，88-->end");
    }
    else
    {
      createRequest(paramContext, paramIntent, paramLoginParams, paramLoginCallback).login(paramBoolean, new TokenCallback()
      {
        @Override
        public void onComplete(String paramAnonymousString)
        {
          if (paramLoginCallback != null)
          {
            LogUtils.log("silentLogTag", "授权回调  --> end ");
            paramLoginCallback.onComplete(paramAnonymousString);
          }
        }

        // Stores the received string as the cookie first, so a later silentLogin without a saved
        // account can take the cookie branch; saveCookie skips an empty string. It then forwards
        // the same string to onComplete.
        @Override
        public void a(String paramAnonymousString, LoginParams paramAnonymousLoginParams)
        {
          SilentPreferenceUtils.saveCookie(paramContext, paramAnonymousString);
          onComplete(paramAnonymousString);
        }
      });
    }
  }
}
