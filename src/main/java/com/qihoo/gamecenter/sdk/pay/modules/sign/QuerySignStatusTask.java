/*
 * Looks up the signed-in user's signing status in the background and reports it to a dispatcher
 * callback as JSON text. querySignStatus logs and records a stat event, then starts a
 * SignStatusTask for the current user. When the task reports back, onResult passes its values to
 * reportResult, which builds the JSON object and hands its string to the callback.
 */
package com.qihoo.gamecenter.sdk.pay.modules.sign;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.ModuleDispatcher;
import com.qihoo.gamecenter.sdk.common.account.UserSession;
import com.qihoo.gamecenter.sdk.common.stat.StatAgent;
import com.qihoo.gamecenter.sdk.common.task.BaseTask;
import com.qihoo.gamecenter.sdk.pay.task.SignStatusTask;
import com.qihoo.gamecenter.sdk.pay.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QuerySignStatusTask implements ModuleDispatcher.Task {

    /**
     * The constructor's context. The SignStatusTask is built with this one, while the stat event
     * uses the context passed to querySignStatus.
     */
    private Context context;

    public QuerySignStatusTask(Context context) {
        this.context = context;
    }

    @Override
    public void querySignStatus(Context context, Intent intent, IDispatcherCallback callback) {
        LogUtil.log("QuerySignStatusForAliPayTask", "查询用户 支付宝签约状态，begin.");
        StatAgent.onEvent(context, "360sdk_pay_query_sign_status");

        // The task's only argument is the current user id, in a one-element array.
        new SignStatusTask(this.context, new BaseTask.Callback() {

            // Hands {"what","msg","result":{"user_id","signed"}} to the caller; result is null when
            // no status came back.
            public void reportResult(int what, String msg, SignStatusTask.Result result) {
                JSONObject json = new JSONObject();
                try {
                    json.put("what", what);
                    json.put("msg", msg);
                    json.put("result", result == null ? JSONObject.NULL
                            : new JSONObject().put("user_id", result.userId).put("signed", result.signed));
                } catch (JSONException e) {
                    // Wrapped unchecked so reportResult needs no throws clause; the callback is
                    // then never called.
                    throw new IllegalStateException(e);
                }
                callback.onFinished(json.toString());
            }

            @Override
            public void onResult(int what, String msg, Object result) {
                // A null result passes the cast and is reported as JSON null.
                reportResult(what, msg, (SignStatusTask.Result) result);
            }
        }).execute(new String[]{UserSession.getUserId()});
    }

}
