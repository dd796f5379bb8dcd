/*
 * Callback that receives a state code, a message and a Bundle of extras.
 */
package com.eltator.gamesdk.callback;

import android.os.Bundle;

/**
 * 作用：额外内容改变回调
 */
public interface ExtraChangedCallBack {
	void onExtraChanged(int state, String message, Bundle extras);
}
