// Stand-in for the 360 game SDK's account session: the id of the user signed in, null when none.
package com.qihoo.gamecenter.sdk.common.account;

public class UserSession {
    private static String userId;

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
