/*
 * Callback that delivers the boolean outcome of a verification.
 */
package com.eltator.gamesdk.callback;

/**
 * desc   : 检验监听
 */

public interface OnVerifyListener {

    void onResult (boolean verifyResult);
}
