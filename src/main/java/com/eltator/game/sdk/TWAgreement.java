package com.eltator.game.sdk;

import android.app.Activity;

/**
 * 渠道协议插件（插件类型 6）
 */
public interface TWAgreement {

    /**
     * 展示渠道协议，用户同意后回调 listener.onChannelAgreementAccept()
     */
    void requestChannelAgreement(Activity activity, TwChannelAgreementListener listener);
}
