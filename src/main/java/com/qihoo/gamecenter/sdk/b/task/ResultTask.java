package com.qihoo.gamecenter.sdk.b.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.b.silent.PasswordUtils;
import com.qihoo.gamecenter.sdk.silentlogin.LoginResult;
import com.qihoo.gamecenter.sdk.silentlogin.ResultCallback;

/**
 * Runs registerRandomAccount in the background and hands the resulting LoginResult to callback in
 * onPostExecute.
 */
public class ResultTask extends AsyncTask
{
  protected ResultCallback callback;
  protected Context context;
  protected Intent intent;

  public ResultTask(Context paramContext, Intent paramIntent)
  {
    this.context = paramContext;
    this.intent = paramIntent;
  }

  /**
   * Random registration: a 10-character account and a valid password give code 0; when no valid
   * password comes out the code is -1 with a message.
   */
  protected LoginResult registerRandomAccount(String... paramArrayOfString)
  {
    LoginResult localLoginResult = new LoginResult();
    String password = PasswordUtils.generateValidPassword();
    if (password == null)
    {
      localLoginResult.code = -1;
      localLoginResult.message = "no valid password";
      return localLoginResult;
    }
    localLoginResult.account = PasswordUtils.randomString(10);
    localLoginResult.password = password;
    return localLoginResult;
  }

  protected void deliverResult(LoginResult paramLoginResult)
  {
    super.onPostExecute(paramLoginResult);
    this.callback.onResult(paramLoginResult, this.context);
  }

  /**
   * A null callback leaves the field unchanged, so a callback must already be set before the task
   * finishes or deliverResult cannot report.
   */
  public void executeWith(ResultCallback paramResultCallback, String... paramArrayOfString)
  {
    if (paramResultCallback != null)
      this.callback = paramResultCallback;
    execute(paramArrayOfString);
  }

  @Override
  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    // The String[] given to execute arrives here as this array, so the cast holds.
    return registerRandomAccount((String[])paramArrayOfObject);
  }

  @Override
  protected void onPostExecute(Object paramObject)
  {
    deliverResult((LoginResult)paramObject);
  }
}
