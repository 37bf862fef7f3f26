// Stand-in for the 360 pay service's sign-status lookup. Payment contracts are not rebuilt: a
// signed-in user is answered "not signed", and no user gives code 1.
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.task.BaseTask;

public class SignStatusTask extends BaseTask {
    public static class Result {
        public final String userId;
        public final boolean signed;

        Result(String userId, boolean signed) {
            this.userId = userId;
            this.signed = signed;
        }
    }

    public SignStatusTask(Context context, Callback callback) {
        super(callback);
    }

    @Override
    protected Outcome doInBackground(String... userIds) {
        Outcome outcome = new Outcome();
        if (TextUtils.isEmpty(userIds[0])) {
            outcome.what = 1;
            outcome.msg = "not logged in";
        } else {
            outcome.msg = "ok";
            outcome.data = new Result(userIds[0], false);
        }
        return outcome;
    }
}
