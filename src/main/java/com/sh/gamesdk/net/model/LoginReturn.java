/*
 * v1 counterpart of LoginInfoBean.Data, flattened into the response with snake_case names. Here
 * uid is a String, and the session id arrives as lowercase sessionid.
 */
package com.sh.gamesdk.net.model;

/**
 * v1 手机号登录返回。
 */
public class LoginReturn extends BaseData {
    private String uid;
    private String uname;
    private String pwd;
    /**
     * Pairs with cancel_reset_msg, as the camelCase fields do in the v2 bean.
     */
    private int cancel_reset_login;
    private String cancel_reset_msg;
    private int reg;
    private String sessionid;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }

    public int getCancel_reset_login() {
        return cancel_reset_login;
    }

    public String getCancel_reset_msg() {
        return cancel_reset_msg;
    }

    public int getReg() {
        return reg;
    }

    public String getSessionid() {
        return sessionid;
    }
}
