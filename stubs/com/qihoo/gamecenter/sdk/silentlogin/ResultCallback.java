// Stand-in for the 360 game SDK: receives a registration's outcome.
package com.qihoo.gamecenter.sdk.silentlogin;

import android.content.Context;

public interface ResultCallback {
    void onResult(LoginResult result, Context context);
}
