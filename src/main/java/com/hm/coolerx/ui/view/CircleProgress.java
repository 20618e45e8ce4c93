/*
 * Draws a percent ring: a faint full circle, then a green arc from the top whose sweep is 3.6
 * degrees per percent, with the number as text in the centre. The setters store their value and
 * call invalidate so that onDraw repaints.
 */
package com.hm.coolerx.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills with the progress, in percent, and shows the number in its middle.
 */
public class CircleProgress extends View {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(8f);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(36f);
    }

    /**
     * Not clamped: 50 gives a 180-degree arc, and a value past 100 still draws a full ring while
     * the text shows the raw number.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setTextColor(int color) {
        text.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the ring by 8 px, the stroke width, so the stroke stays inside the view.
        bounds.set(8, 8, getWidth() - 8, getHeight() - 8);
        ring.setColor(0x55FFFFFF);
        canvas.drawArc(bounds, 0, 360, false, ring);
        ring.setColor(0xFF66BB6A);
        canvas.drawArc(bounds, -90, 3.6f * progress, false, ring);
        // Adding a third of the text size lowers the baseline so the digits sit roughly centred.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + text.getTextSize() / 3, text);
    }
}
