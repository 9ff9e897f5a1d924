/*
 * Data carries a numeric uid, a user name and a token, which line up with ShUser's userID,
 * username and token. Here uid is an int, unlike the string uid of the v1 LoginReturn.
 */
package com.sh.gamesdk.net.model;

/**
 * login_confirm 返回，用于生成 ShUser。
 */
public class GetTokenResult extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int uid;
        private String uname;
        private String token;

        public int getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getToken() {
            return token;
        }
    }
}
