/*
 * Mutable event holding one name string, given to the constructor and replaceable through its
 * setter.
 */
package com.sh.gamesdk.event;

//账号切换事件
public class AccountChangeEvent {
    private String uNmae;

    public AccountChangeEvent(String uNmae){
        this.uNmae=uNmae;
    }

    public String getuNmae() {
        return uNmae;
    }

    public void setuNmae(String uNmae) {
        this.uNmae = uNmae;
    }
}
