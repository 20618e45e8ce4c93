/*
 * Collects the swipe tools' dimension, drawable, view id and string resources as plain int
 * constants, grouped by resource kind, each equal to its R value so callers need not reference R.
 */
package com.elvodex.common;

/**
 * The resources the swipe tools use, each aliasing its R constant, as AdResources does for the
 * ads code.
 */
public final class AppResources {

    public static final class Dimens {
        public static final int angleitem_size = R.dimen.angleitem_size;
    }

    /**
     * The on and off icons of the Bluetooth switch item.
     */
    public static final class DrawableIds {
        public static final int ic_bluetooth_on = R.drawable.ic_bluetooth_on;
        public static final int ic_bluetooth_off = R.drawable.ic_bluetooth_off;
    }

    public static final class ItemIds {
        public static final int swipe_edit_header_title = R.id.swipe_edit_header_title;
        public static final int swipe_edit_content = R.id.swipe_edit_content;
        public static final int swipe_edit_footer_ok = R.id.swipe_edit_footer_ok;
        public static final int swipe_edit_footer_cancel = R.id.swipe_edit_footer_cancel;
    }

    /**
     * Same name as the view id in ItemIds, but this one is the title's text, an R.string value.
     */
    public static final class Strings {
        public static final int swipe_edit_header_title = R.string.swipe_edit_header_title;
    }
}
