/*
 * Handles the two choices offered when automatic login is interrupted. The first choice releases
 * the floating button, stores false under isautologin in the application's preferences and starts
 * a normal login through the LoginController with the channel id. The second choice logs in again
 * with the stored account and password and hands the result to AutoLoginResultCallback, together
 * with this object and the account.
 */
package com.eltator.ui;

import android.app.Activity;

import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 登录回调
 * <p>
 * 当取消自动登录时，回调。提供了一个开关和一个登录，登录是取消自动登录，开关是继续自动登录
 * </p>
 */
public class AutoLoginCallback implements DualActionListener {

    /**
     * 上下文
     */
    public final Activity activity;
    /**
     * 登录对象
     */
    public final LoginController outer;
    /**
     * 渠道Id
     */
    public final String channelId;

    /**
     * 登录
     * <p>
     * 当点击时，取消自动登录
     * </p>
     */
    @Override
    public void onFirstAction() {

        FloatingButtonWindow.getInstance().release();
        SPUtils.put(activity.getApplication(), "isautologin", false);
        outer.login(activity, channelId);
    }

    /**
     * 开关
     * <p>
     * 当点击时，是自动登录
     * </p>
     */
    @Override
    public void onSecondAction() {

        // The account and password are read as string values by name through TwUtils and passed to
        // loginByAccount unchanged.
        String account2 = TwUtils.getStringKeyForValue(activity, "eltator_account");
        String password2 = TwUtils.getStringKeyForValue(activity, "eltator_password");
        AccessRepository.provide().loginByAccount(account2, password2, new AutoLoginResultCallback(this, account2));
    }

    /**
     * 初始化自动登录
     *
     * @param outer     登录对象
     * @param activity  上下文
     * @param channelId 渠道Id
     */
    public AutoLoginCallback(final LoginController outer, final Activity activity,
                             final String channelId) {
        this.outer = outer;
        this.activity = activity;
        this.channelId = channelId;
    }
}
