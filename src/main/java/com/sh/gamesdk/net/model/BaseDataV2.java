/*
 * All getters are read-only. When such an object reaches BaseCallback.onNext, its errorCode has
 * not been checked, so callers must check it.
 */
package com.sh.gamesdk.net.model;

/**
 * v2 接口返回的公共部分：errorCode 为 0 表示成功，sessionId 为登录等接口返回的会话。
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
}
