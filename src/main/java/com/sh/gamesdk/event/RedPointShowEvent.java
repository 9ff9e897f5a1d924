/*
 * Immutable wrapper of one string telling subscribers whether the message red point shows.
 */
package com.sh.gamesdk.event;

/**
 * 消息红点："0" 不显示（消息已读）。
 */
public class RedPointShowEvent {
    private final String msg;

    public RedPointShowEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
