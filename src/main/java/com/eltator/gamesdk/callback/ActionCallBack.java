/*
 * Callback with one method taking no arguments and returning nothing.
 */
package com.eltator.gamesdk.callback;

public interface ActionCallBack {
	void onAction();
}
