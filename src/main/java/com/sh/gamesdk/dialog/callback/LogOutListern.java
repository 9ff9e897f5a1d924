/*
 * Single-method listener interface, called with no arguments to report a logout.
 */
package com.sh.gamesdk.dialog.callback;

public interface LogOutListern {
    void logOut();
}
