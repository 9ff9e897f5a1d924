/*
 * v1 response that adds a lowercase sessionid field to ret and msg.
 */
package com.sh.gamesdk.net.model;

public class CommentHttpResult extends BaseData {
    private String sessionid;

    public String getSessionid() {
        return sessionid;
    }
}
