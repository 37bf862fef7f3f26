// Stand-in for the 360 game SDK: a(...) receives the cookie of a login, onComplete ends it.
package com.qihoo.gamecenter.sdk.silentlogin;

import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;

public interface TokenCallback {
    void onComplete(String cookie);

    void a(String cookie, LoginParams params);
}
