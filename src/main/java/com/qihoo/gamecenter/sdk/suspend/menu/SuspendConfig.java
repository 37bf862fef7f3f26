package com.qihoo.gamecenter.sdk.suspend.menu;

/**
 * Settings of the floating menu that an entry may carry.
 */
public class SuspendConfig
{
}
