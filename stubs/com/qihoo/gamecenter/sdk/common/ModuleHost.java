// Stand-in for the 360 game SDK: the activity that hosts an SDK module.
package com.qihoo.gamecenter.sdk.common;

public interface ModuleHost {
}
