package com.landebex.boomextension;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每条 Boom 请求附带的 SDK 参数
 */
public class SDKParam {
    private final String platform;
    private final String gameId;
    private final String agentId;
    private final String siteId;
    private final String channelId;
    private final String sdkVersion;

    public SDKParam(String platform, String gameId, String agentId, String siteId, String channelId, String sdkVersion) {
        this.platform = platform;
        this.gameId = gameId;
        this.agentId = agentId;
        this.siteId = siteId;
        this.channelId = channelId;
        this.sdkVersion = sdkVersion;
    }

    public void putTo(JSONObject json) throws JSONException {
        json.put("platform", platform);
        json.put("game_id", gameId);
        json.put("agent_id", agentId);
        json.put("site_id", siteId);
        json.put("channel_id", channelId);
        json.put("sdk_version", sdkVersion);
    }
}
