/*
 * Receives the result string once an opened URL returns.
 */
package com.EvmeNex.Plugins;

public interface IPluginsListener {
	void OnOpenURL_Result(String result);
}
