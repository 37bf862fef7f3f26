// Stand-in for the 360 game SDK: what a module asks of the activity that contains it.
package com.qihoo.gamecenter.sdk.common;

import com.qihoo.gamecenter.sdk.pay.control.PayActivityControl;

public interface ModuleContainer {
    void execCallback(String data);

    void setActivityControl(PayActivityControl control);
}
