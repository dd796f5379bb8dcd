/*
 * Stand-in for the u2020 multi-channel SDK (com.u2020.sdk.mc): the channel a package was cut for.
 */
package com.u2020.sdk.mc;

public class Channel {
    private final int siteID;
    private final int agentID;

    public Channel(int siteID, int agentID) {
        this.siteID = siteID;
        this.agentID = agentID;
    }

    public int getSiteID() {
        return siteID;
    }

    public int getAgentID() {
        return agentID;
    }
}
