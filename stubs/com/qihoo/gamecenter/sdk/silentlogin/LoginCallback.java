// Stand-in for the 360 game SDK: told the cookie when a silent login completes.
package com.qihoo.gamecenter.sdk.silentlogin;

public interface LoginCallback {
    void onComplete(String cookie);
}
