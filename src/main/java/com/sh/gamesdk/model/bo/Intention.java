/*
 * Immutable pairing of an event name with an untyped payload; both are fixed when the object is
 * built.
 */
package com.sh.gamesdk.model.bo;

/**
 * 生命周期事件携带的数据：事件名和相关对象
 */
public class Intention {
    private final String action;
    /**
     * May hold any object or null, and readers must cast it themselves.
     */
    private final Object data;

    public Intention(String action, Object data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public Object getData() {
        return data;
    }
}
