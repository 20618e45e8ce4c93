/*
 * Shares one time-seeded Random with all callers through a public field and a getter.
 */
package com.hm.ad.helper;

import java.util.Random;

public class RandomHolder {

    public static final Random random=new Random(System.currentTimeMillis());

    public static Random getRandom() {
        return random;
    }
}
