// Stand-in for the 360 pay SDK's login check: someone is signed in to the session.
package com.qihoo.gamecenter.sdk.pay.util;

import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.account.UserSession;

public class LoginUtil {
    public static boolean isLoggedIn(Intent intent) {
        return !TextUtils.isEmpty(UserSession.getUserId());
    }
}
