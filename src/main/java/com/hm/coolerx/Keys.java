/*
 * Holds an encoded key string, decoded once when the class loads.
 */
package com.hm.coolerx;

import com.hm.coolerx.util.StringDecoder;

public class Keys {
    public static final String appKey = StringDecoder.decode("21859001");
}
