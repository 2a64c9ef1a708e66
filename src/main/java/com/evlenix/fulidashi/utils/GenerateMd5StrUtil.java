/*
 * Two ways to turn a string into a lowercase 32-character hex MD5 digest; they differ in how
 * characters become bytes and in how empty or null input is handled.
 */
package com.evlenix.fulidashi.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GenerateMd5StrUtil {

    public static String getMd5(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Bytes come from the platform default charset.
            byte[] encryption = md5.digest(content.getBytes());
            StringBuffer strBuf = new StringBuffer();
            for (byte anEncryption : encryption) {
                // Each byte is masked to 0..255 and zero-padded to two hex digits, so 0x0a becomes
                // "0a" rather than "a" and the result stays 32 characters.
                if (Integer.toHexString(0xff & anEncryption).length() == 1) {
                    strBuf.append("0").append(Integer.toHexString(0xff & anEncryption));
                } else {
                    strBuf.append(Integer.toHexString(0xff & anEncryption));
                }
            }
            return strBuf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String string2MD5(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        // inStr must be non-null. Each char is narrowed to its low 8 bits, so ASCII input hashes
        // as in getMd5, while a char such as 0x4E2D contributes only 0x2D.
        char[] charArray = inStr.toCharArray();
        byte[] byteArray = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }
}
