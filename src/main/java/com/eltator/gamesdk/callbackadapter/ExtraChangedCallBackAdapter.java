/*
 * Lets callers pass an ExtraChangedCallBack that ignores every event, or subclass it and override
 * onExtraChanged alone.
 */
package com.eltator.gamesdk.callbackadapter;

import android.os.Bundle;

import com.eltator.gamesdk.callback.ExtraChangedCallBack;

/**
 * 作用：额外内容改变回调的空实现
 */
public class ExtraChangedCallBackAdapter implements ExtraChangedCallBack {
	@Override
	public void onExtraChanged(int state, String message, Bundle extras) {

	}
}
