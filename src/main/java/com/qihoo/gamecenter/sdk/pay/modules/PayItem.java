package com.qihoo.gamecenter.sdk.pay.modules;

/**
 * One pay record. Fees are in hundredths of a yuan, time in seconds.
 */
public class PayItem {
    public String title;
    public String status;
    public int fee;
    public int coinFee;
    public int couponFee;
    public long time;
    public int iconId;
}
