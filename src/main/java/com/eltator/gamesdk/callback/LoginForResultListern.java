package com.eltator.gamesdk.callback;

import android.support.annotation.Keep;

import com.eltator.gamesdk.net.model.GetTokenResult;

/**
 * 作用：登录结果回调
 */
@Deprecated
@Keep
public interface LoginForResultListern {
    /**
     * 登录成功
     */
	@Keep
	void onSucceed(GetTokenResult login);

    /**
     * 登录失败
     */
	@Keep
	void onError(int i, String s);

}
