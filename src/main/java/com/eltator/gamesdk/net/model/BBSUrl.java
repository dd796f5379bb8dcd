/*
 * Holds four strings, each with a plain setter and getter and no checks.
 */
package com.eltator.gamesdk.net.model;

public class BBSUrl {
	private String notice_url;//公告链接
	private String exchange_url;//兑换券链接
	private String feedback_url;//反馈链接
	private String k;
/*	"notice_url": "公告模板url",
	"exchange_url": "兑换券模板url（旧版蝉游键）",
	"feedback_url": "意见反馈跳转时所需uid和k的地址（旧版蝉游键）",
	"k": "k"*/

	public void setNotice_url(String notice_url) {
		this.notice_url = notice_url;
	}

	public void setExchange_url(String exchange_url) {
		this.exchange_url = exchange_url;
	}

	public void setFeedback_url(String feedback_url) {
		this.feedback_url = feedback_url;
	}

	public void setK(String k) {
		this.k = k;
	}

	public String getExchange_url() {
		return exchange_url;
	}

	public String getFeedback_url() {
		return feedback_url;
	}

	public String getK() {
		return k;
	}

	public String getNotice_url() {
		return notice_url;
	}

	@Override
	public String toString() {
		// Prints notice_url, exchange_url and feedback_url only. k is left out, so two objects
		// that differ only in k give identical text.
		return "BBSUrl [notice_url=" + notice_url + ", exchange_url=" + exchange_url + ", feedback_url=" + feedback_url
				+ "]";
	}

}
