/*
 * Mutable user object handed to the game. userID is an int, and all three fields stay 0 or null
 * until whoever builds it from the token response sets them.
 */
package com.sh.gamesdk.net.model;

/**
 * 登录成功后交给游戏的用户（由 login_confirm 的 GetTokenResult 生成）。
 */
public class ShUser {
    private int userID;
    private String username;
    private String token;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
