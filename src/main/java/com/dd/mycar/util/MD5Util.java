/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex text.
 */
package com.dd.mycar.util;

import java.security.MessageDigest;

/**
 * MD5摘要
 */
public class MD5Util {

    /**
     * 返回小写十六进制的MD5，例如密码加密后上传
     */
    public static String getMd5(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps each byte in 0–255 and %02x pads it to two digits, so
                // the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
