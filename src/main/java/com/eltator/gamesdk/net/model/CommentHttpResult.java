/*
 * Adds a single sessionid string, with setter and getter, to BaseData.
 */
package com.eltator.gamesdk.net.model;

public class CommentHttpResult extends BaseData{
	private String sessionid;

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
	public String getSessionid() {
		return sessionid;
	}
}
