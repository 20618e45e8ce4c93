/*
 * Shows a square system overlay window that plays a Lottie animation loaded under the name
 * "weather", and the window removes itself when the animation ends. show creates the window,
 * inflates its layout, adds a Lottie view sized to the window into the layout's container and
 * registers the end listener. dismiss removes the window and does nothing before show or after a
 * first removal. Both methods share the window manager and guide view fields.
 */
package com.hm.coolerx.ui.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.hm.base.android.ui.util.DensityUtil;
import com.hm.coolerx.ui.effect.AnimationLoader;
import com.patentnhtzz.coolexpert.R;

public class WeatherGuideWindow {

    protected Context context;
    protected WindowManager windowManager;
    private View guideView;
    private int guideWidth;
    private int guideHeight;

    public WeatherGuideWindow(Context context) {
        this.context = context;
        // The window and the Lottie view inside it are both 96 dp on each side.
        guideWidth = DensityUtil.dpToPx(context, 96.0F);
        guideHeight = DensityUtil.dpToPx(context, 96.0F);
    }

    public void show() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // API 26 and later require the overlay type for system windows drawn by apps.
        if (Build.VERSION.SDK_INT > 25) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        params.format = PixelFormat.RGBA_8888;
        params.width = guideWidth;
        params.height = guideHeight;

        guideView = LayoutInflater.from(context).inflate(R.layout.weather_guide_layout, null);
        LinearLayout lottieContainer = guideView.findViewById(R.id.lottie_container);
        // The horizontal offset is minus half the screen width, for example -540 on a 1080 px
        // screen, and the vertical offset is the screen height less the window height.
        params.x = -DensityUtil.getScreenWidth(context) / 2;

        params.y = DensityUtil.getScreenHeight(context) - guideHeight;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // The Lottie view is created and added only after the window is on screen, and the
        // container then holds it at the full window size.
        windowManager.addView(guideView, params);
        LottieAnimationView animationView = new LottieAnimationView(context);
        AnimationLoader.load(context, animationView, "weather", false);
        lottieContainer.addView(animationView, new LinearLayout.LayoutParams(guideWidth, guideHeight));
        // The animation plays once, then onAnimationEnd removes the window.

        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void dismiss() {
        // guideView is cleared after removal so later calls do nothing, and any exception from
        // removeView is dropped.
        try {
            if (windowManager != null && guideView != null) {
                windowManager.removeView(guideView);
                guideView = null;
            }
        } catch (Exception e) {
        }
    }

}
