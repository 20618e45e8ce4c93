/*
 * Returns its boolean argument unchanged and holds no state.
 */
package com.hm.ad.helper;

public class BooleanUtil {

    public static final boolean identity(boolean value) {
        return value;
    }

}
