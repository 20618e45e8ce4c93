/*
 * Shows a small hint in a system overlay window and animates a hand inside it, and the window
 * removes itself when the animation ends. show adds the window and starts the animation, and
 * dismiss removes it. Both methods share the window manager and the guide view, and dismiss does
 * nothing until show has run.
 */
package com.hm.coolerx.ui.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.hm.base.android.ui.util.DensityUtil;
import com.patentnhtzz.coolexpert.R;

public class SwipeGuideWindow {

    protected Context context;
    protected WindowManager windowManager;
    private View guideView;
    private int guideWidth;
    private int guideHeight;


    public SwipeGuideWindow(Context context) {
        this.context = context;
        // The width is twice 48 dp, and the height is two and a half times 53 dp, cast down to
        // whole pixels.
        guideWidth = DensityUtil.dpToPx(context, 48.0F) * 2;
        guideHeight = (int) (DensityUtil.dpToPx(context, 53.0F) * 2.5F);
    }

    public void show() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From API 26, apps must use TYPE_APPLICATION_OVERLAY for such windows; older releases use
        // the older system window type.
        if (Build.VERSION.SDK_INT > 25) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        params.format = PixelFormat.RGBA_8888;
        // Touches and keys go on to the screen beneath while the guide plays.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = guideWidth;
        params.height = guideHeight;
        guideView = LayoutInflater.from(context).inflate(R.layout.swipe_guide_layout, null);
        ImageView hand = guideView.findViewById(R.id.swipe_hand);
        // On each axis, the offset is the screen size minus the window size.
        params.x = DensityUtil.getScreenWidth(context) - guideWidth;
        params.y = DensityUtil.getScreenHeight(context) - guideHeight;

        windowManager.addView(guideView, params);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.swipe_guide);
        // RESTART takes effect only if the animation resource sets a repeat count; the end of the
        // last run calls dismiss.
        animation.setRepeatMode(Animation.RESTART);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hand.startAnimation(animation);
    }

    public void dismiss() {
        // Clearing guideView makes a second call do nothing, and any exception from removeView,
        // such as for a view no longer attached, is swallowed.
        try {
            if (windowManager != null && guideView != null) {
                windowManager.removeView(guideView);
                guideView = null;
            }
        } catch (Exception e) {
        }
    }

}
