package com.hm.base.android.mob.util;

/**
 * Stands for the app's hidden config cipher: passes the text through unchanged.
 */
public class CipherUtil {

    public static String decrypt(String text, String key) {
        return text;
    }
}
