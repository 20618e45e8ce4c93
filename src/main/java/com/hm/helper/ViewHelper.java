package com.hm.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hm.cpu.AppRes;

/**
 * Prepares a temperature path view for its screen: it gets the chart height that the view falls
 * back on before its first layout, so both agree.
 */
public class ViewHelper {

    public static void setup(View pathView, Context context) {
        ViewGroup.LayoutParams params = pathView.getLayoutParams();
        // A view not yet given layout params keeps the height it falls back on.
        if (params != null) {
            params.height = context.getResources().getDimensionPixelSize(AppRes.DimenIds.cpu_path_view_height);
            pathView.setLayoutParams(params);
        }
    }
}
