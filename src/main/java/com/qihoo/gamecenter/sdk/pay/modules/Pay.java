package com.qihoo.gamecenter.sdk.pay.modules;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.ModuleContainer;
import com.qihoo.gamecenter.sdk.common.ModuleDispatcher;
import com.qihoo.gamecenter.sdk.common.ModuleHost;
import com.qihoo.gamecenter.sdk.common.account.UserSession;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.pay.control.PayActivityControl;
import com.qihoo.gamecenter.sdk.pay.util.LogUtil;
import com.qihoo.gamecenter.sdk.pay.util.LoginUtil;
import com.qihoo.gamecenter.sdk.pay.util.PayUtil;

/**
 * Activity module for payment. It goes ahead only when the caller's callback id is still
 * registered and the login check passes.
 */
public class Pay implements ModuleDispatcher.ActivityModule {
    private Activity activity;
    private Intent intent;

    /**
     * The intent's "qihoo_user_id" must be the signed-in user. Otherwise it prompts, reports result
     * 1, finishes and returns false, as for a user who is not logged in.
     */
    private boolean isCurrentUser(Intent intent) {
        if (intent.getStringExtra("qihoo_user_id").equals(UserSession.getUserId())) return true;
        ToastUtil.show(activity,"请先登录",Toast.LENGTH_LONG,Gravity.BOTTOM);
        LogUtil.log("Pay","qihoo_user_id 与当前用户不符");
        ((ModuleContainer)activity).execCallback(PayUtil.buildResult(1));
        activity.finish();
        return false;
    }

    /**
     * Returns true when the intent has no "qihoo_user_id", so no check is made. Otherwise the user
     * must be logged in and isCurrentUser decides. If not logged in, it prompts, reports result 1,
     * finishes and returns false.
     */
    private boolean checkLogin(Intent intent) {
        boolean qihoologin = PayUtil.hasValue(intent, "qihoo_user_id");
        boolean userlogin = LoginUtil.isLoggedIn(this.intent);
        boolean haslogin = true;
        if(qihoologin){
            if (userlogin) {
                haslogin = isCurrentUser(intent);
            } else {
                ToastUtil.show(activity,"请先登录",Toast.LENGTH_LONG,Gravity.BOTTOM);
                LogUtil.log("Pay","请先登录");
                ((ModuleContainer)activity).execCallback(PayUtil.buildResult(1));
                activity.finish();
                haslogin = false;
            }
        }
        return haslogin;
    }

    @Override
    public void run(ModuleHost host, Intent intent) {
        // A missing extra gives id 0, which must itself be registered to continue.
        long callbackId = intent.getLongExtra("callback_id", 0);
        boolean callbackExist = CallbackRegistry.exists(callbackId);
        Log.d("Pay", "callbackExist=" + callbackExist);
        Log.d("Pay", "callbackId=" + callbackId);
        // For an unknown callback id the activity closes without reporting any result.
        if (callbackExist) {
            activity = (Activity) host;
            this.intent = intent;
            // Pay control is installed only after the login check passes.
            if (checkLogin(intent)) ((ModuleContainer) activity).setActivityControl(new PayActivityControl(host, this.intent));
        } else {
            ((Activity) host).finish();
        }
    }
}
