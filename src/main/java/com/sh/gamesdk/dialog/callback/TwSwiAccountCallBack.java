/*
 * Two-method callback interface whose no-argument methods, swiAccount and timeOutLogin, are
 * implemented by callers.
 */
package com.sh.gamesdk.dialog.callback;

public interface TwSwiAccountCallBack {
    void swiAccount();
    void timeOutLogin();
}
