/*
 * Immutable event carrying one message string, fixed at construction and read through getMsg.
 */
package com.sh.gamesdk.event;

public  class ShGetEventNotify {
    private final String mMsg;

    public ShGetEventNotify(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
