package com.hm.base.android.mob.util;

/**
 * Stands for the app's hidden encoder: passes the text through unchanged.
 */
public class EncodeUtil {

    public static String encode(String text, String key) {
        return text;
    }
}
