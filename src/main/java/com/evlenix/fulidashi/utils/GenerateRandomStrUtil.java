/*
 * Builds random strings by drawing characters uniformly, with repetition, from a caller-given
 * alphabet or one of four preset alphabets, using a new java.util.Random on each call.
 */
package com.evlenix.fulidashi.utils;

import android.text.TextUtils;

import java.util.Random;

public class GenerateRandomStrUtil {

    public static String getRandomStr(int length, String source) {
        // Null or empty source and a length below 1 are rejected with IllegalArgumentException
        // before any work is done.
        if (TextUtils.isEmpty(source)) {
            throw new IllegalArgumentException("源字符串不能为空");
        }
        if (length < 1) {
            throw new IllegalArgumentException("生成的字符串长度得大于等于1");
        }
        // Output slots pick array indexes uniformly, so a character repeated in source is drawn
        // proportionally more often.
        char[] sourChar = new char[source.length()];
        for (int i = 0; i < source.length(); i++) {
            source.getChars(0, source.length(), sourChar, 0);
        }
        Random r = new Random();
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = sourChar[r.nextInt(sourChar.length)];
        }
        return new String(chars);
    }

    public static String getRandomStr(int length, int srcType) {
        if (length < 1) {
            throw new IllegalArgumentException("生成的字符串长度得大于等于1");
        }
        // srcType picks the alphabet: 1 lowercase, 2 uppercase, 3 digits, 4 all 62 of these; the
        // range check guarantees src is set before use.
        if (srcType > 4 || srcType < 1) {
            throw new IllegalArgumentException("srcType只能是1到4之间的整数");
        }
        String src = null;
        switch (srcType) {
            case 1:
                src = "abcdefghijklmnopqrstuvwxyz";
                break;
            case 2:
                src = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                break;
            case 3:
                src = "0123456789";
                break;
            case 4:
                src = "abcdefghijklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "0123456789";
                break;
        }
        char[] sourChar = new char[src.length()];
        for (int i = 0; i < src.length(); i++) {
            src.getChars(0, src.length(), sourChar, 0);
        }
        Random r = new Random();
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = sourChar[r.nextInt(sourChar.length)];
        }
        return new String(chars);
    }
}
