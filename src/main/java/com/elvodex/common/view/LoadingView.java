/*
 * Draws a loading spinner: a full ring in the outer colour, with a shorter arc in the inner colour
 * circling over it. The constructor reads the colours, stroke widths and speed from styled
 * attributes. onSizeChanged then builds the bounds and paints from those values, so the view must
 * be sized before onDraw runs. Each onDraw moves the arc forward and calls invalidate to draw
 * again, until stop() ends that loop and hides the view.
 */
package com.elvodex.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.elvodex.common.R;

public class LoadingView  extends View{

    private final String tag = "LoadingView";

    int outerColor;
    int outerWidth;
    int innerColor;
    int innerWidth;

    /**
     * Start angle of the moving arc in degrees. It grows by rotateSpeed on every frame and wraps
     * back once it passes 360.
     */
    int currentAngle = 0;

    /**
     * Length of the moving arc in degrees; onDraw adds 2 to it when drawing.
     */
    int sweepAngle = 90;
    int fixedSweep = 60;

    int rotateSpeed = 1;

    int offset = 0;
    int step = 1;
    int phase = 0;

    private RectF outerBounds;
    private RectF progressBounds;

    private Paint backgroundPaint;
    private Paint outerPaint;
    private Paint progressPaint;

    private boolean stopped;

    private void initBounds() {
        // The bounds are inset by the padding. The progress rectangle is a copy of the outer one,
        // so the ring and the arc trace the same oval.
        outerBounds = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        progressBounds = new RectF(outerBounds);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initBounds();
        // Paints are rebuilt on every size change using the attribute values the constructor has
        // already read.
        initPaints();
    }

    private void initPaints() {
        outerPaint = new Paint();
        outerPaint.setAntiAlias(true);
        outerPaint.setColor(outerColor);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(outerWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(innerColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(innerWidth);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.BLACK);
        backgroundPaint.setStyle(Paint.Style.STROKE);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.Loading);

        // Widths default to 0 px, which Android draws as a one-pixel hairline stroke.
        outerWidth = attributes.getDimensionPixelOffset(R.styleable.Loading_outer_width, 0);
        outerColor = attributes.getColor(R.styleable.Loading_outer_color, Color.GRAY);

        innerWidth = attributes.getDimensionPixelOffset(R.styleable.Loading_inner_width, 0);
        innerColor = attributes.getColor(R.styleable.Loading_inner_color, Color.BLACK);

        // Degrees the arc moves per frame, 1 by default.
        rotateSpeed = attributes.getInt(R.styleable.Loading_inner_rotating_speed, 1);

        attributes.recycle();
    }

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 360 degree sweep draws the whole oval as the background ring.
        canvas.drawArc(outerBounds, 360, 360, false, outerPaint);
        canvas.drawArc(progressBounds, currentAngle, sweepAngle + 2, false, progressPaint);

        // The angle advances once per draw, so the spin speed depends on the frame rate. Example:
        // at 359 with speed 5 it becomes 364, then wraps to 4.
        currentAngle += rotateSpeed;
        if (currentAngle > 360) {
            currentAngle -= 360;
        }
        // keep redrawing until stopped to animate the arc
        if (!stopped) {
            invalidate();
        }
    }

    /**
     * Setting the flag ends the invalidate loop after the next draw, and GONE hides the view.
     */
    public void stop() {
        this.stopped = true;
        this.setVisibility(GONE);
    }
}
