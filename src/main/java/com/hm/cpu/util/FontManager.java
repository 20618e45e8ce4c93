/*
 * Hands out the app's text typefaces from one shared instance. Three typefaces are built once from
 * the system sans-serif family (light, regular and bold), and each role getter returns one of
 * them, so several roles share the same object. getInstance creates the instance lazily under the
 * class lock, and later calls return that same instance.
 */
package com.hm.cpu.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typefaces of the app's texts: light numbers and titles on the system sans-serif family.
 */
public class FontManager {

    private static FontManager instance;

    private final Typeface light = Typeface.create("sans-serif-light", Typeface.NORMAL);
    private final Typeface regular = Typeface.create("sans-serif", Typeface.NORMAL);
    private final Typeface bold = Typeface.create("sans-serif", Typeface.BOLD);

    public static synchronized FontManager getInstance(Context context) {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public Typeface getTypeface() {
        return regular;
    }

    public Typeface getTitleTypeface() {
        return bold;
    }

    public Typeface getContentTypeface() {
        return regular;
    }

    public Typeface getTimeTypeface() {
        return light;
    }

    public Typeface getDateTypeface() {
        return regular;
    }

    public Typeface getVersionTypeface() {
        return light;
    }

    public Typeface getDescTypeface() {
        return regular;
    }
}
