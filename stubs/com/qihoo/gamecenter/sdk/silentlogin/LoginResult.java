// Stand-in for the 360 game SDK: the outcome of a registration.
package com.qihoo.gamecenter.sdk.silentlogin;

public class LoginResult {
    public int code;
    public String account;
    public String password;
    public String message;
}
