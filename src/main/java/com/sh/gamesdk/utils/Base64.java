/*
 * Wraps the JDK's basic Base64 codec: encode gives one unbroken line, and decode throws
 * IllegalArgumentException on malformed input.
 */
package com.sh.gamesdk.utils;

/**
 * 标准 Base64，不换行（DESUtils 使用）。
 */
public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        return java.util.Base64.getDecoder().decode(data);
    }
}
