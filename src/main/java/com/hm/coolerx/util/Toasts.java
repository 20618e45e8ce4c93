/*
 * Shows short-duration toasts from either a text or a string resource id, using the given context.
 */
package com.hm.coolerx.util;

import android.content.Context;
import android.widget.Toast;

public class Toasts {
    public static final void showToast(Context ctx, CharSequence msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static final void showToast(Context ctx, int resId) {
        Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show();
    }
}
