// Stand-in for the 360 game SDK's login parameters.
package com.qihoo.gamecenter.sdk.login.plugin.login;

public class LoginParams {
    private static String globalState;
    private boolean flag;
    private int mode;
    private String account;
    private String password;

    public static void setGlobalState(String state) {
        globalState = state;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
