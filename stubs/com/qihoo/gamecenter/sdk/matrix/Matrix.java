// Stand-in for the 360 game SDK's entry point: it keeps the game's callback and opens SDK screens,
// handing the screen's answer to the caller's callback.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

public class Matrix {
    private static CPCallBackMgr.MatrixCallBack cpCallBack;

    public static void init(Activity activity, CPCallBackMgr.MatrixCallBack callBack) {
        cpCallBack = callBack;
        Log.i("Matrix", "init " + activity.getPackageName());
    }

    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        intent.putExtra("callback_id", CallbackRegistry.register(callback));
        context.startActivity(intent);
    }
}
