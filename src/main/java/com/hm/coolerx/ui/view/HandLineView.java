/*
 * Adds a 6 by 120 dp bar as an overlay window at the right edge, centred vertically. A tap reports
 * event 205 to the ad module's scene dispatcher and starts SmartCoolActivity in a new task. At
 * most one bar exists at a time: show does nothing while line is set, and hide removes the bar and
 * clears line so it can be shown again.
 */
package com.hm.coolerx.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.hm.base.android.ui.util.DensityUtil;
import com.hm.coolerx.CoolerApp;
import com.hm.coolerx.ui.activity.SmartCoolActivity;
import com.patentnhtzz.coolexpert.R;

/**
 * The hand line: a thin bar at the right edge of the screen, over other apps, that opens smart
 * cool from its hand-line entrance when tapped.
 */
public class HandLineView {

    private final CoolerApp app;
    private View line;

    public HandLineView(CoolerApp app) {
        this.app = app;
    }

    public void show() {
        if (line != null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Above API 25 an overlay must use TYPE_APPLICATION_OVERLAY, while earlier versions use
        // TYPE_SYSTEM_ERROR; either type needs the draw-over-other-apps permission.
        params.type = Build.VERSION.SDK_INT > 25 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input still goes to the app underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        params.width = DensityUtil.dpToPx(app, 6.0F);
        params.height = DensityUtil.dpToPx(app, 120.0F);
        line = new View(app);
        line.setBackgroundResource(R.color.hand_line);
        line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.getAdModule().getSceneDispatcher().handleEvent(205, false);
                Intent intent = new Intent(app, SmartCoolActivity.class);
                // The context is the application, not an activity, so starting an activity from it
                // needs a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("entrance", SmartCoolActivity.ENTRANCE_HAND_LINE);
                app.startActivity(intent);
            }
        });
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).addView(line, params);
    }

    public void hide() {
        // Guards against removing a view that was never added, which WindowManager would reject.
        if (line != null) {
            ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).removeView(line);
            line = null;
        }
    }
}
