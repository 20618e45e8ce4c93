/*
 * Draws a touch ripple for a host view that forwards its draw and touch events here. The ripple is
 * a rectangle tint fading in to 10% alpha plus a circle growing from the touch point while its
 * centre drifts to the view's horizontal middle. Each draw call advances the animation one step
 * and invalidates the view again, so speeds are per frame. Release starts a faster fade-out, while
 * cancel or moving outside hides the ripple at once. A click marked by markPendingClick waits for
 * the fade-out to end, then is posted as the parent AdapterView's item click followed by the
 * view's own performClick.
 */
package com.hm.cpu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

public class TouchRippleHelper {
    /**
     * Static, so the display width read once in onDown is shared by every helper.
     */
    private static int screenWidth;
    /**
     * Static, so the 200 ms click filter in markPendingClick spans all helpers.
     */
    private static long lastClickTime;
    private boolean active;
    private int width;
    private int height;
    private final View view;
    private RectF rippleRect;
    private float cornerRadius;
    private float centerX;// 圆心X坐标
    private float centerY;// 圆心Y坐标
    private Runnable pendingRunnable;// 通知刷新View
    private int rippleDuration;
    private int fadeDuration;
    private int expandDuration;// 透明度渐变时间
    private float radius;// 半径
    private float maxRadius;// 最大半径
    private float radiusSpeed;// 半径扩散的速度
    private float alpha;// 透明度
    private float alphaStep;// 透明度增长值
    private float alphaMin;// 透明度目标值
    private float speedX;// 水波横向移动的速度
    private float maxX;// 圆心横向移动的目标位置
    /**
     * Both colours default to 0, fully transparent, so nothing visible is drawn until they are
     * set.
     */
    private int rippleColor = 0;// 波纹的颜色
    private int circleColor = 0;// 扩散圆的颜色
    private boolean pendingClick;
    private final Paint paint;
    private boolean enabled = true;
    /**
     * When set, onDown uses fixedDuration in ms instead of a width-based duration; any action
     * other than down, up, cancel or move clears it.
     */
    private boolean fixedDurationMode = false;
    private int fixedDuration = 800;

    /**
     * Making the view clickable lets it receive the whole gesture, not just the down event.
     */
    public TouchRippleHelper(View view) {
        view.setClickable(true);
        this.view = view;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * px and py are in the group's coordinates. Visible child groups are searched recursively with
     * the point moved into their coordinates, and a visible clickable leaf counts when the point
     * is strictly inside it; a clickable ViewGroup itself is not counted.
     */
    private boolean isTouchInChildren(final ViewGroup view, final float px, final float py) {
        final int count = view.getChildCount();
        if (count <= 0) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            View v = view.getChildAt(i);
            if (v.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (v instanceof ViewGroup) {
                if (px >= v.getRight() || px <= v.getLeft() || py >= v.getBottom() || py <= v.getTop()) {
                    // 不在该子View范围内
                }
                else if (isTouchInChildren((ViewGroup) v, (px - v.getLeft()), (py - v.getTop()))) {
                    return true;
                }
            }
            else if (v.isClickable()) {
                if (px < v.getRight() && px > v.getLeft() && py < v.getBottom() && py > v.getTop()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Acts only while alphaStep is positive, so once per ripple. Alpha jumps to its 0.1 peak, the
     * step turns toward 0, and both speeds scale by rippleDuration / fadeDuration; for example,
     * 2000 / 300 makes them about 6.7 times faster.
     */
    private void startFadeOut() {
        if (!active) return;
        if (alphaStep > 0) {
            alpha = 0.1f;
            alphaStep = -alphaStep;
            alphaMin = 0.0f;
            speedX = speedX * rippleDuration / fadeDuration;
            radiusSpeed = radiusSpeed * rippleDuration / fadeDuration;
        }
    }

    /**
     * Acts only when the parent is an AdapterView with an item click listener; any exception, such
     * as from the cast, is printed and ignored.
     */
    private void performClickOnParent() {
        try {
            View p = (View) view.getParent();
            if (p instanceof AdapterView) {
                AdapterView adapterView = (AdapterView) p;
                int idx = adapterView.getPositionForView(view);
                AdapterView.OnItemClickListener listener = adapterView.getOnItemClickListener();
                if (listener != null) {
                    listener.onItemClick(adapterView, view, idx, adapterView.getItemIdAtPosition(idx));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    /**
     * Nothing happens while inactive or disabled.
     */
    public final void draw(Canvas canvas) {
        if (!active || !enabled) return;
        canvas.save();
        int scrollX = view.getScrollX();
        int scrollY = view.getScrollY();
        // Offsetting by the scroll keeps the ripple over the visible part of a scrolled view.
        if (scrollX != 0 || scrollY != 0) {
            canvas.translate(scrollX, scrollY);
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(rippleColor);
        if (cornerRadius == 0.0f) {
            paint.setAlpha((int) (255 * alpha));
            canvas.drawRect(0, 0, width, height, paint);
        }
        else {
            paint.setAlpha((int) (255 * alpha));
            canvas.drawRoundRect(rippleRect, cornerRadius, cornerRadius, paint);
        }
        // While rising, alphaMin caps alpha at 0.1. While falling, it is the floor, and reaching
        // it ends the ripple and posts any pending click.
        alpha += alphaStep;
        if (alphaStep < 0) {
            if (alpha < alphaMin) {
                alpha = alphaMin;
                active = false;
                if (pendingClick) {
                    view.post(new PerformClickRunnable(this));
                    pendingClick = false;
                }
            }
        }
        else {
            if (alpha > alphaMin) {
                alpha = alphaMin;
            }
        }
        if (cornerRadius == 0f) {
            // setColor also replaces the alpha, so the circle uses circleColor's own alpha.
            paint.setColor(circleColor);
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
        else {
            canvas.drawRoundRect(rippleRect, cornerRadius, cornerRadius, paint);
            // With rounded corners, the circle is drawn with SRC_IN over an opaque white mask of
            // the rounded rect, so it shows only inside the corners. The xfermode stays on paint
            // until reset() at the next draw.
            int saveCount = canvas.saveLayer(rippleRect, paint, Canvas.ALL_SAVE_FLAG);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(rippleRect, cornerRadius, cornerRadius, paint);
            paint.setColor(circleColor);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawCircle(centerX, centerY, radius, paint);
            canvas.restoreToCount(saveCount);
        }
        // The centre moves by speedX toward maxX and stops there from either side; the radius
        // grows up to maxRadius.
        centerX += speedX;
        if (speedX < 0) {
            if (centerX < maxX) {
                centerX = maxX;
            }
        }
        else if (centerX > maxX) {
            centerX = maxX;
        }
        radius += radiusSpeed;
        if (radius > maxRadius) {
            radius = maxRadius;
        }
        canvas.restore();
        // Requests the next frame so the animation keeps advancing.
        view.invalidate();
    }

    /**
     * The host must forward its touch events here for any ripple to start.
     */
    public final void onTouchEvent(MotionEvent event) {
        if (!enabled) return;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                onDown(event);
                break;
            }
            case MotionEvent.ACTION_UP: onUp(); break;
            case MotionEvent.ACTION_CANCEL: onCancel(); break;
            case MotionEvent.ACTION_MOVE: onMove(event); break;
            default: fixedDurationMode = false; break;
        }
    }

    /**
     * Does nothing while a marked click still waits for its fade-out.
     */
    private void onDown(MotionEvent event) {
        // 当有子View可点，并且当前事件位于此子View中时，不开启水波
        if (pendingClick) return;
        if (!view.isEnabled()) return;// 被禁用的，不需要执行刷新，和操作
        if (view instanceof ViewGroup) {
            if (isTouchInChildren((ViewGroup) view, event.getX(), event.getY())) {
                return;
            }
        }

        active = true;
        centerY = event.getY();
        // Read once and cached for all helpers.
        if (screenWidth == 0) {
            WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
            screenWidth = wm.getDefaultDisplay().getWidth();
        }
        width = view.getWidth();
        height = view.getHeight();

        // Made only once; later size changes reach it only through setSize.
        if (rippleRect == null) {
            rippleRect = new RectF(0, 0, width, height);
        }

        if (!fixedDurationMode) {
            // Duration scales with the view's share of the screen width, 2000 ms for full width
            // and at least 1000 ms; a 540 px view on a 1080 px screen gets 1000.
            rippleDuration = (int) (2000.0f * width / screenWidth);
            if (rippleDuration < 1000) {
                rippleDuration = 1000;
            }
        }
        else {
            rippleDuration = fixedDuration;
        }

        fadeDuration = 300;
        expandDuration = 400;
        centerX = event.getX();
        maxX = width >> 1;

        int baseX = 20;
        // Speeds are per frame: for example, a touch at x 100 in a 1080 px view with duration 2000
        // gives 20 × 440 / 2000 = 4.4 px per frame.
        speedX = baseX * (maxX - centerX) / rippleDuration;
        radius = 0;
        // Uses the distance from the horizontal middle to the farther vertical edge at the touch
        // height, times 1.5. For example, width 1080, height 200 and touch y 150 give √(540² +
        // 150²) ≈ 560.4, so about 840.7.
        if (centerY >= height >> 1) {
            maxRadius = 1.5f * (float) Math.sqrt(Math.pow(width >> 1, 2) + Math.pow(centerY, 2));
        }
        else {
            maxRadius = 1.5f * (float) Math.sqrt(Math.pow(width >> 1, 2) + Math.pow(height - centerY, 2));
        }
        radiusSpeed = baseX * (maxRadius - radius) / rippleDuration;
        alpha = 0.0f;
        alphaMin = 0.1f;
        // 0.005 per frame, so the tint reaches its 0.1 peak after 20 frames.
        alphaStep = 2.0f / expandDuration;
        pendingRunnable = new InvalidateRunnable();
        // Triggers the first ripple frame 100 ms after the press.
        view.postDelayed(pendingRunnable, 100);
    }

    private void onMove(MotionEvent event) {
        float px = event.getX();
        float py = event.getY();
        // Leaving the bounds clears active right after the fade setup, so draw stops at once and
        // any pending click is forgotten.
        if (px < 0 || px > width || py < 0 || py > height) {
            startFadeOut();
            view.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
            active = false;
            pendingClick = false;
        }
    }

    private void onCancel() {
        startFadeOut();
        view.removeCallbacks(pendingRunnable);
        pendingRunnable = null;
        active = false;
        pendingClick = false;
    }

    /**
     * Only starts the fade; active stays true so draw keeps animating until alpha reaches 0.
     */
    private void onUp() {
        startFadeOut();
    }

    public final boolean isActive() {
        return active;
    }

    /**
     * Ignores calls within 200 ms of the last accepted one; a marked click runs when draw finishes
     * the fade-out.
     */
    public final void markPendingClick() {
        long t = System.currentTimeMillis();
        if (Math.abs(t - lastClickTime) > 200) {
            lastClickTime = t;
            pendingClick = true;
        }
    }

    class InvalidateRunnable implements Runnable {
        @Override
        public void run() {
            view.invalidate();
        }
    }

    /**
     * Fires the parent AdapterView's item click first, then the view's own click.
     */
    public final class PerformClickRunnable implements Runnable {
        private final TouchRippleHelper owner;
        public PerformClickRunnable(TouchRippleHelper owner) {
            this.owner = owner;
        }
        @Override
        public final void run() {
            performItemClick(owner);
            TouchRippleHelper.getView(owner).performClick();
        }
    }

    public static void performItemClick(TouchRippleHelper helper) {
        helper.performClickOnParent();
    }

    public static View getView(TouchRippleHelper helper) {
        return helper.view;
    }

    /**
     * Updates the size used by draw and the rounded rectangle; the next onDown takes width and
     * height from the view again.
     */
    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
        if (rippleRect == null) {
            rippleRect = new RectF(0, 0, this.width, this.height);
        }
        else {
            rippleRect.set(0, 0, this.width, this.height);
        }
    }
}
