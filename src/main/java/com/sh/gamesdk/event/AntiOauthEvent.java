/*
 * Immutable event carrying a single success flag fixed at construction.
 */
package com.sh.gamesdk.event;

/**
 * 防沉迷EventBus
 */
public class AntiOauthEvent{

    private final boolean success;

    public AntiOauthEvent( boolean success) {
        this.success = success;

    }

    public boolean isSuccess() {
        return success;
    }
}
