/*
 * Mutable holder for a saved account; is_yyb has only a getter, so it is never set from code here.
 */
package com.sh.gamesdk.net.model;

/**
 * 本地保存的账号：u 账号，p 密码。
 */
public class LoginInfo {
    private String u;
    private String p;
    private int is_yyb;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public int getIs_yyb() {
        return is_yyb;
    }
}
