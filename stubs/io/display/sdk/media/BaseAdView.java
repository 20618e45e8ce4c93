package io.display.sdk.media;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of the display.io SDK, which can't be had here: a view part of an ad with on/off and
 * number options.
 */
public abstract class BaseAdView {

    private final Map<String, Boolean> features = new HashMap<String, Boolean>();
    private final Map<String, Integer> values = new HashMap<String, Integer>();

    public void setBooleanOption(String name, boolean on) {
        features.put(name, on);
    }

    public void setIntOption(String name, int value) {
        values.put(name, value);
    }

    public boolean hasFeature(String name) {
        return Boolean.TRUE.equals(features.get(name));
    }

    public int getValue(String name) {
        Integer value = values.get(name);
        return value == null ? 0 : value;
    }
}
