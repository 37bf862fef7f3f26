/*
 * Fixed app name and channel switches; IsDefaultExit alone is not final, so it can be changed
 * while running.
 */
package com.EvmeNex.Log;

public class PushConstant {
	public static final String AppName = "TuTuRun";
	public static final boolean isPayFree = false;
	public static final boolean IsBaiduChannel = false;
	public static final boolean IsEgameChannel = false;
	public static final boolean IsWoStoreChannel = false;
	// true：退出交给Unity处理；false：走360退出
	public static boolean IsDefaultExit = false;
}
