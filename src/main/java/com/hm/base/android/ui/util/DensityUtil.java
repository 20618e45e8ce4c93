package com.hm.base.android.ui.util;

import android.content.Context;
import android.view.View;

public class DensityUtil {

    /**
     * Rounds to the nearest pixel: 10 dp at density 1.5 gives 15.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // The display metrics follow the current orientation, so width and height swap when the
        // screen turns.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Gives a dialog's blank area a tenth of the screen height, which keeps the dialog below the
     * top of the screen.
     */
    public static void adjustBlankArea(View blank, Context context) {
        // Integer division means a 1920-pixel screen gives 192. The view must already have layout
        // params.
        blank.getLayoutParams().height = getScreenHeight(context) / 10;
    }
}
