/*
 * Old-style reply model that adds only a sessionid string to ret and msg.
 */
package com.eltator.gamesdk.net.model;

public class CommenHttpResult extends BaseData {
    private String sessionid;

    public String getSessionid() {
        return sessionid;
    }
}
