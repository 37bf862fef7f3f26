// Stand-in for the 360 game SDK: receives the body of a network task.
package com.qihoo.gamecenter.sdk.common.net;

import android.content.Context;

public abstract class ResponseHandler {
    public abstract void onResponse(String response, Context context);
}
