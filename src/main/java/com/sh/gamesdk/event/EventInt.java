/*
 * Immutable event wrapping one int position, fixed when constructed and read through the getter.
 */
package com.sh.gamesdk.event;

public class EventInt {

    private final int position;
    public EventInt(int position) {
        this.position = position;
    }
    public int getPosition() {
        return position;
    }
}
