/*
 * Mutable event holding one name string, set by the constructor and replaceable later through the
 * setter.
 */
package com.sh.gamesdk.event;

/**
 * 账号升级
 */
public class AccountUpgradeEvent {
    private String uNmae;

    public AccountUpgradeEvent(String uNmae){
        this.uNmae=uNmae;
    }

    public String getuNmae() {
        return uNmae;
    }

    public void setuNmae(String uNmae) {
        this.uNmae = uNmae;
    }
}
