/*
 * Reads integer meta-data values through TWHttpUtils to decide whether a channel package is
 * treated as the official channel; both public methods get their Context from context(), which
 * prefers ContextHolder and falls back to TwBaseInfo.gContext.
 */
package com.eltator.gamesdk.manager;

import android.content.Context;

import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.ContextHolder;
import com.eltator.gamesdk.utils.TWHttpUtils;

/**
 * 渠道控制：渠道包是否按官方渠道处理
 */
public class ChannelControlManager {
    /** meta-data：1 表示该渠道包走官方登录、支付 */
    private static final String KEY_CHANNEL_CONFIGURED = "ELTATOR_CHANNEL_CONFIGURED";

    public static int getChannleConfigured() {
        return TWHttpUtils.getIntFromMateData(context(), KEY_CHANNEL_CONFIGURED);
    }

    /** 官方渠道 1、67（meta-data 为 0 时即 67）、68，或配置为官方 */
    public static boolean isEltator() {
        int id = TWHttpUtils.getIntFromMateData(context(), "ELTATOR_CHANNELID");
        // Any one match is enough: for example, channel id 5 with ELTATOR_CHANNEL_CONFIGURED set
        // to 1 counts as official, while id 5 with that flag at 0 does not.
        return id == 0 || id == 1 || id == 67 || id == 68 || getChannleConfigured() == 1;
    }

    private static Context context() {
        return ContextHolder.getContext() != null ? ContextHolder.getContext() : TwBaseInfo.gContext;
    }
}
