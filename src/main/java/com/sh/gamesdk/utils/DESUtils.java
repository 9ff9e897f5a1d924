/*
 * Encrypts and decrypts strings with DES and produces random key text. The public encrypt encodes
 * the text as UTF-8, encrypts it, and returns Base64. The public decrypt reverses those steps.
 * Both go through private byte-array overloads that build the key from the key string's bytes. The
 * private methods print any error and return null, while the public decrypt catches everything and
 * returns "" instead.
 */
package com.sh.gamesdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESUtils {
    private final static String IV = "12345678";

    public static String generateRandomKey() {
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder sb = new StringBuilder();
        SecureRandom random = new SecureRandom();
        // nextInt(40) gives 0 to 39, so the length runs from 10 to 49. For example, a draw of 0
        // gives a 10-character key.
        int length = random.nextInt(40) + 10; // 生成10到49之间的随机长度
        for (int i = 0; i < length; i++) {
            // 62 is the length of base (26 + 26 + 10), so every index is valid and each character
            // is equally likely.
            int number = random.nextInt(62); // 生成0到61之间的随机索引
            sb.append(base.charAt(number));
        }

        return sb.toString();
    }

    public static String encrypt(String data, String key) {
        byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);
        byte[] bt = encrypt(dataBytes, key);
        return (Base64.encode(bt));

    }


    /**
     * Any Throwable from decoding, decrypting or building the string leaves value at "". A null
     * from the private decrypt makes new String throw, and that is caught the same way.
     */
    public static String decrypt(String data, String key) {
        String value = "";
        try {
            byte[] b = decrypt(Base64.decode(data), key);
            value = new String(b);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

    private static byte[] encrypt(byte[] data, String key) {
        byte[] encryptedData = null;
        try {
            byte[] bytesKey = key.getBytes();
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());

            // DESKeySpec uses the first 8 key bytes, ignores the rest, and throws if there are
            // fewer than 8. Keys from generateRandomKey always have at least 10 ASCII characters,
            // so they always meet this rule.
            DESKeySpec desKeySpec = new DESKeySpec(bytesKey);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

            // PKCS5 padding rounds the output up to the next multiple of 8 bytes. For example, 5
            // bytes become 8, and 8 bytes become 16.
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            encryptedData = cipher.doFinal(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return encryptedData;
    }

    private static byte[] decrypt(byte[] data, String key) {
        byte[] decryptData = null;
        try {
            byte[] bytesKey = key.getBytes();
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());

            DESKeySpec desKeySpec = new DESKeySpec(bytesKey);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            decryptData = cipher.doFinal(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return decryptData;
    }
}
