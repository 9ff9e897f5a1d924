/*
 * Fields are filled only by parsing, since the class has no setters.
 */
package com.sh.gamesdk.net.model;

/**
 * v1 接口返回的公共部分：ret 为 1 表示成功。
 */
public class BaseData {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
