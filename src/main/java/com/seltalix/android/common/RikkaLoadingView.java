/*
 * Draws a 270 degree orange arc and, once started, turns it by redrawing itself every 30 ms until
 * the view is detached.
 */
package com.seltalix.android.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A turning arc that shows something is loading.
 */
public class RikkaLoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float angle;
    private boolean running;

    public RikkaLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(0xFFFF7600);
    }

    public void startAnim() {
        running = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 6 px inset matches the stroke width, so the stroke stays inside the view.
        oval.set(6, 6, getWidth() - 6, getHeight() - 6);
        canvas.drawArc(oval, angle, 270, false, paint);
        if (running) {
            // 12 degrees per frame every 30 ms gives a full turn in 30 frames, about 0.9 s.
            angle = (angle + 12) % 360;
            postInvalidateDelayed(30);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the redraw loop; startAnim must be called again after the view is reattached.
        running = false;
        super.onDetachedFromWindow();
    }
}
