// Stand-in for the 360 game SDK's service task: doInBackground gives an Outcome, which goes with its
// code and message to the callback.
package com.qihoo.gamecenter.sdk.common.task;

import android.os.AsyncTask;

public abstract class BaseTask extends AsyncTask<String, Void, BaseTask.Outcome> {
    public interface Callback {
        void onResult(int what, String msg, Object result);
    }

    public static class Outcome {
        public int what;
        public String msg;
        public Object data;
    }

    private final Callback callback;

    protected BaseTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Outcome result) {
        callback.onResult(result.what, result.msg, result.data);
    }
}
