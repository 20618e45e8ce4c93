package com.hm.base.android.mob.util;

import android.content.Context;

/**
 * Stands for the app's hidden key derivation: there is no key, so the codecs pass text through.
 */
public class KeyUtil {

    public static String getKey(Context context) {
        return "";
    }
}
