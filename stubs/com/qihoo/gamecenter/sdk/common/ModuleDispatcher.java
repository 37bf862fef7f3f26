// Stand-in for the 360 game SDK: the kinds of module that its dispatcher runs.
package com.qihoo.gamecenter.sdk.common;

import android.content.Context;
import android.content.Intent;

public class ModuleDispatcher {
    public interface ActivityModule {
        void run(ModuleHost host, Intent intent);
    }

    public interface Task {
        void querySignStatus(Context context, Intent intent, IDispatcherCallback callback);
    }
}
