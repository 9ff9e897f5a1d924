/*
 * Field-less event class; posting an instance is itself the whole signal.
 */
package com.sh.gamesdk.event;

public class LogoutEvent {

    public LogoutEvent(){

    }
}
