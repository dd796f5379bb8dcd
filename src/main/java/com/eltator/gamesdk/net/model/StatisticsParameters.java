/*
 * Holds six strings, each with a plain setter and getter; the two constructors differ in which
 * fields start as empty strings and which start null.
 */
package com.eltator.gamesdk.net.model;

public class StatisticsParameters {

    private String agent_id;
    private String placeid;
    private String  cplaceid;
    private String  adid;
    private String appid;
    private String  server_id;

    /**
     * Sets every field to an empty string, so each getter returns non-null until a setter passes
     * null.
     */
    public StatisticsParameters() {
        agent_id = "";
        placeid = "";
        cplaceid = "";
        adid = "";
        appid = "";
        server_id = "";
    }

    /**
     * Sets only these three fields, so placeid, cplaceid and adid stay null and their getters
     * return null until their setters are called.
     */
    public StatisticsParameters(String agent_id, String appid, String server_id) {
        this.agent_id = agent_id;
        this.appid = appid;
        this.server_id = server_id;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public void setPlaceid(String placeid) {
        this.placeid = placeid;
    }

    public void setCplaceid(String cplaceid) {
        this.cplaceid = cplaceid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdid() {
        return adid;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public String getAppid() {
        return appid;
    }

    public String getCplaceid() {
        return cplaceid;
    }

    public String getPlaceid() {
        return placeid;
    }

    public String getServer_id() {
        return server_id;
    }

}
