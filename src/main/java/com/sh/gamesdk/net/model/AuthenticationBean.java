/*
 * Mutable holder with setters, unlike the response beans; both ints read 0 until they are set.
 */
package com.sh.gamesdk.net.model;

/**
 * 实名认证状态：code 为 fcm（0/1），age 为年龄。
 */
public class AuthenticationBean {
    private int code;
    private int age;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
