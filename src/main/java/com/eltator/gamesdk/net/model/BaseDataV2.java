/*
 * Fields shared by V2 reply beans. RequestCall reads getErrorCode after parsing and reports
 * nonzero codes to the business error listener before still calling onNext.
 */
package com.eltator.gamesdk.net.model;

/**
 * v2接口返回的公共部分，errorCode为0表示成功
 */
public class BaseDataV2 {
    private int errorCode;
    private String errorMessage;
    private String sessionId;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
