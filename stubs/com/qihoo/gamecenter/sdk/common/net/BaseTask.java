// Stand-in for the 360 game SDK's network task: a subclass's a(...) runs in the background and
// its answer goes to the handler, when one is given.
package com.qihoo.gamecenter.sdk.common.net;

import android.content.Context;
import android.os.AsyncTask;

public abstract class BaseTask extends AsyncTask {
    protected Context context;
    private ResponseHandler handler;

    public BaseTask(Context context, ResponseHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    protected abstract String a(String... params);

    @Override
    protected void onPostExecute(Object result) {
        if (handler != null)
            handler.onResponse((String) result, context);
    }
}
