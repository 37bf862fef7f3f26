// Stand-in for the 360 game SDK's login plugin: receives a JSON answer.
package com.qihoo.gamecenter.sdk.login.plugin.callback;

import org.json.JSONObject;

public interface JsonCallback {
    void onResult(JSONObject result);
}
