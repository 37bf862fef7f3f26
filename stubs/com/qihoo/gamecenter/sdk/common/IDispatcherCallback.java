// Stand-in for the 360 game SDK: the callback that receives an SDK screen's answer.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
    void onFinished(String data);
}
