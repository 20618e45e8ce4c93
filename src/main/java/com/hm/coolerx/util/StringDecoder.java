package com.hm.coolerx.util;

/**
 * Where the app keeps its own strings hidden from a reader; here they are kept as they are, so
 * both calls hand back what they get.
 */
public class StringDecoder {

    /**
     * Both methods return their argument as it is, and null stays null.
     */
    public static String decode(String value) {
        return value;
    }

    public static String decodeKey(String value) {
        return value;
    }
}
