/*
 * Plain holder for one role report: identity, level and currency, profession and guild details,
 * creation time and a free-form JSON extra. Nothing here validates or converts values. Number-like
 * fields such as level, money and power stay strings exactly as sent, and fields never set read as
 * 0 or null.
 */
package com.eltator.game.sdk;

/**
 * 游戏上报的角色数据，由游戏的 JSON 经 Gson 生成
 */
public class TWUserExtraData {
    /**
     * An unset value reads as 0, which lies inside the 0~6 range, so a missing type cannot be told
     * apart from type 0.
     */
    private int dataType;  // 0~6
    /**
     * A long, unlike serverID and roleID, which are strings; an unset value reads as 0.
     */
    private long userID;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String moneyNum;
    private String power;  // 战力
    private String vip;
    private String profession;  // 职业名字
    /**
     * The getters keep this all-lower-case spelling: getProfessionid, getProfessionroleid,
     * getGuildroleid.
     */
    private String professionid;  // 职业id
    private String professionroleid;  // 职业角色id
    private String professionrolename;
    /**
     * gender and roleGender are separate fields, and neither is filled from the other here.
     */
    private String gender;
    private String roleGender;
    /**
     * The guild fields are independent strings; for example, a guild name without an id is
     * accepted.
     */
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    private String guildroleid;  // 公会角色id
    private String guildrolename;
    /**
     * rct is the creation time as text, and roleCreateTime is a separate long. Nothing here
     * converts one into the other, and roleCreateTime reads 0 until it is set.
     */
    private String rct;  // 游戏传入的创角时间
    private long roleCreateTime;
    private String eventType;
    /**
     * Returned as the raw string, so readers must parse it themselves and handle null when it was
     * not sent.
     */
    private String additionalParameters;  // JSON 字符串

    public int getDataType() {
        return dataType;
    }

    /**
     * Accepts any int; the 0~6 range is not enforced.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public long getUserID() {
        return userID;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getProfessionid() {
        return professionid;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public String getProfessionroleid() {
        return professionroleid;
    }

    public void setProfessionroleid(String professionroleid) {
        this.professionroleid = professionroleid;
    }

    public String getProfessionrolename() {
        return professionrolename;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public String getGuildId() {
        return guildId;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getGuildLevel() {
        return guildLevel;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public String getGuildLeader() {
        return guildLeader;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public String getGuildroleid() {
        return guildroleid;
    }

    public void setGuildroleid(String guildroleid) {
        this.guildroleid = guildroleid;
    }

    public String getGuildrolename() {
        return guildrolename;
    }

    public void setGuildrolename(String guildrolename) {
        this.guildrolename = guildrolename;
    }

    public String getRct() {
        return rct;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getEventType() {
        return eventType;
    }

    public String getAdditionalParameters() {
        return additionalParameters;
    }
}
