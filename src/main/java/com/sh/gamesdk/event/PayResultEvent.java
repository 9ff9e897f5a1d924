/*
 * Immutable code-and-message pair; PayDialog treats any code other than Constants.PAYRESULTEND as
 * already reported to the game.
 */
package com.sh.gamesdk.event;

/**
 * 支付结果（10 成功，33 取消，11 失败），ShLifecycleListener 发给支付界面。
 */
public class PayResultEvent {
    private final int code;
    private final String msg;

    public PayResultEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
