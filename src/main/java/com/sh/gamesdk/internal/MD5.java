/*
 * Returns the MD5 digest of the string's UTF-8 bytes as hex.
 */
package com.sh.gamesdk.internal;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {
    /** 32 位小写十六进制 MD5 */
    public static String getMD5String(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff drops the sign, so byte -1 prints "ff"; %02x pads 0x0a to "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including the NullPointerException from a null input, gives an empty
            // string.
            return "";
        }
    }
}
