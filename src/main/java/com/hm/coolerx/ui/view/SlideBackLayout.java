/*
 * Lets the user drag a screen to the right to dismiss it. Touches on a chosen touch view scroll
 * this layout's parent horizontally, and on release the parent either animates off to the right or
 * springs back. onLayout records the parent and the width, onTouch tracks the drag and starts a
 * Scroller, and computeScroll moves the parent along the Scroller each frame. computeScroll also
 * calls the finish listener once a close animation ends. setTouchView must be called and a layout
 * pass must have run before any drag, since onTouch uses the parent.
 */
package com.hm.coolerx.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

public class SlideBackLayout extends RelativeLayout implements View.OnTouchListener {

    // 滑动结束时的回调
    private OnSlidingFinishListener listener;

    // 拖动时滑动的父视图
    private ViewGroup parentView;
    // 是否正在滑动
    private boolean isSliding;

    // 判定为拖动的最小移动像素数
    private int touchSlop;

    // 按下的X坐标
    private int downRawX;
    // 按下的Y坐标
    private int downRawY;

    // 上次滑动的X坐标
    private int lastRawX;
    // 上次滑动的Y坐标
    private int lastRawY;

    private Scroller scroller;

    // 监听触屏事件的View
    private View touchView;
    private int layoutWidth;
    /**
     * True while the running animation is a close, so computeScroll calls the listener only after
     * a close and never after a reset.
     */
    private boolean finishPending;

    public SlideBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
    }

    public void setOnSlidingFinishListener(OnSlidingFinishListener listener) {
        this.listener = listener;
    }

    /**
     * 监听触屏事件，捕获touchView
     *
     * @param touchView 监听触屏事件的View
     */
    public void setTouchView(View touchView) {
        this.touchView = touchView;
        touchView.setOnTouchListener(this);
    }

    /**
     * 获取touchView
     */
    public View getTouchView() {
        return touchView;
    }

    /**
     * 将ParentView滑出
     */
    private void animateClose() {
        // The parent's scroll is negative while it is dragged right. For a width of 900 and a
        // scroll of -350 the distance is 550, so the scroll runs from -350 by -549 to -899, using
        // the Scroller's default duration.
        int distance = layoutWidth + parentView.getScrollX();
        scroller.startScroll(parentView.getScrollX(), 0, -distance + 1, 0);
        postInvalidate();
    }

    /**
     * 还原ParentView的位置
     */
    private void animateReset() {
        // The duration in milliseconds equals the pixels left to travel, so a scroll of -200 takes
        // 200 ms to return to 0.
        int distance = Math.abs(parentView.getScrollX());
        scroller.startScroll(parentView.getScrollX(), 0, -parentView.getScrollX(), 0,
                distance);
        postInvalidate();
    }

    private boolean isListViewTouch() {
        return touchView instanceof AbsListView;
    }

    private boolean isScrollViewTouch() {
        return touchView instanceof ScrollView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Refreshed only when the layout changes, so the parent and width follow a resize.
        if (changed) {
            // 获取parentView
            parentView = (ViewGroup) getParent();
            layoutWidth = getWidth();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int curX = (int) event.getRawX();
        int curY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = curX;
                downRawX = curX;
                lastRawY = curY;
                downRawY = curY;
                break;
            case MotionEvent.ACTION_MOVE:
                // These are deltas since the previous event. A rightward move gives a negative
                // offsetX, and scrollBy turns that into a more negative scroll that shifts the
                // content right.
                int offsetX = lastRawX - curX;
                lastRawX = curX;
                int offsetY = lastRawY - curY;
                lastRawY = curY;
                // The drag starts once the finger has moved past the touch slop horizontally while
                // staying within it vertically, both measured from the down point; after that,
                // isSliding stays true until the finger lifts.
                if (Math.abs(curX - downRawX) > touchSlop
                        && Math.abs(curY - downRawY) < touchSlop) {
                    isSliding = true;
                    if (isListViewTouch()) {
                        // 如果是列表类控件，则屏蔽其滑动事件
                        MotionEvent ev = MotionEvent.obtain(event);
                        // The cancel keeps the pointer index bits of the current event, so the
                        // list drops its own press and scroll handling for this gesture.
                        ev.setAction(MotionEvent.ACTION_CANCEL
                                | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                        v.onTouchEvent(ev);
                    }
                }
                // 表示手指向左移动，不消费事件，交给子控件处理
                if (curX - downRawX < 0) {
                    break;
                }
                if (isSliding) {
                    // 表示手指向右移动，滑动父视图
                    parentView.scrollBy(offsetX, 0);
                    // 表示父视图已经处理事件，该消费事件
                    if (isScrollViewTouch() || isListViewTouch()) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                isSliding = false;
                // The threshold is a third of the width, for example -300 for a width of 900: a
                // scroll of -300 or less closes, and anything short of that springs back.
                if (parentView.getScrollX() <= -layoutWidth / 3) {
                    finishPending = true;
                    // 滑出父视图
                    animateClose();
                } else {
                    // 回弹到原位
                    animateReset();
                    finishPending = false;
                }
                break;
            default:
                break;
        }
        // Scroll and list views also get the original event, and their result is returned; for any
        // other touch view the event is consumed here.
        if (isScrollViewTouch() || isListViewTouch()) {
            // 事件手动交给原TouchView处理
            return v.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset still returns true on the step that reaches the end, where
        // isFinished turns true, so the listener runs exactly once per close.
        if (scroller.computeScrollOffset()) {
            parentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            if (scroller.isFinished() && listener != null && finishPending) {
                listener.onSlidingFinish();
            }
        }
    }

    public interface OnSlidingFinishListener {

        void onSlidingFinish();

    }

}
