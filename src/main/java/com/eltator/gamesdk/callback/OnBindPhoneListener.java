/*
 * Listener that receives a result code and message for phone binding.
 */
package com.eltator.gamesdk.callback;

public interface OnBindPhoneListener {
    void bindPhone(int code, String msg);
}
