/*
 * Callback that LoginReturnWrap runs after a new login session is saved.
 */
package com.sh.gamesdk.status;

public interface ILoginReturnUpdateListener {
    void onUpdate();
}
