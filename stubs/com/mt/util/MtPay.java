// Stand-in for the MT carrier pay SDK. Billing is not rebuilt: every purchase answers unpaid,
// unless a test sets answerPaid.
package com.mt.util;

import android.app.Activity;
import android.util.Log;

import com.mt.pay.PayCallBack;

public class MtPay {
    public static boolean answerPaid = false;

    public static void start(Activity activity) {
        Log.i("MtPay", "start");
    }

    public static void pay(Activity activity, String paycode, PayCallBack callBack) {
        if (answerPaid)
            callBack.onSuccess("MT" + System.currentTimeMillis());
        else
            callBack.onFail(paycode);
    }

    public static void exit(Activity activity, Runnable onExit) {
        if (onExit != null)
            onExit.run();
    }
}
