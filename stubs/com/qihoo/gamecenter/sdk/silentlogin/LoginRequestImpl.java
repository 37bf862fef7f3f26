// Stand-in for the 360 sign-in service. It accepts the credentials it is given: an account and
// password give a cookie derived from them; without them the intent's "cookie" is taken as it is.
// The cookie's Q part becomes the signed-in user.
package com.qihoo.gamecenter.sdk.silentlogin;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.account.UserSession;
import com.qihoo.gamecenter.sdk.login.plugin.callback.JsonCallback;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequestImpl extends SilentLoginRequest {
    private final LoginParams params;
    private final JsonCallback jsonCallback;

    public LoginRequestImpl(LoginParams params, JsonCallback jsonCallback) {
        this.params = params;
        this.jsonCallback = jsonCallback;
    }

    @Override
    public void login(boolean flag, TokenCallback callback) {
        String cookie;
        if (!TextUtils.isEmpty(params.getAccount()) && !TextUtils.isEmpty(params.getPassword()))
            cookie = "Q=" + params.getAccount() + ";T=" + Integer.toHexString((params.getAccount() + params.getPassword()).hashCode());
        else
            cookie = provider.getIntent().getStringExtra("cookie");
        JSONObject answer = new JSONObject();
        try {
            answer.put("errno", TextUtils.isEmpty(cookie) ? -1 : 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        jsonCallback.onResult(answer);
        if (TextUtils.isEmpty(cookie))
            return;
        UserSession.setUserId(cookie.split(";")[0].substring(2));
        callback.a(cookie, params);
    }
}
