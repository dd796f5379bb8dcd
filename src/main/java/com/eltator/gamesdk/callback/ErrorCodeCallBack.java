/*
 * Callback that reports a failure as an integer code plus message text.
 */
package com.eltator.gamesdk.callback;

public interface ErrorCodeCallBack {
    void onError(int errorCode , String message);
}
