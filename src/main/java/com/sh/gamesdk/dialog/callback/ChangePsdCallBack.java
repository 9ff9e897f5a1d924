/*
 * Single-method callback, called with no arguments when a password change succeeds.
 */
package com.sh.gamesdk.dialog.callback;

public interface ChangePsdCallBack {
    void changePsdSucceed();
}
