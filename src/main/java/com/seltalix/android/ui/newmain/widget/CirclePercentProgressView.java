/*
 * Draws a progress ring with its percentage label. setPercentage clamps the value and calls
 * invalidate, so each change redraws through onDraw, which paints a faint full track, then the
 * orange arc over it, then the number.
 */
package com.seltalix.android.ui.newmain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise to the percentage (0-100), with the percentage in its middle.
 * "percentage" is animatable through setPercentage.
 */
public class CirclePercentProgressView extends View {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percentage;

    public CirclePercentProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(4 * density);
        text.setColor(Color.WHITE);
        text.setTextSize(12 * density);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        // Clamped to 0-100, so 130 becomes 100 and -5 becomes 0, and the sweep never passes one
        // full turn.
        this.percentage = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is drawn centred on the oval, so insetting by half its width keeps it from
        // being clipped at the view's edges.
        float inset = ring.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        ring.setColor(0x66FFFFFF);
        canvas.drawArc(oval, 0, 360, false, ring);
        ring.setColor(0xFFFF7600);
        // Starts at -90 degrees, the top, and sweeps 3.6 degrees per percent: 25 gives 90 degrees,
        // ending at the right.
        canvas.drawArc(oval, -90, percentage * 3.6f, false, ring);
        // The cast drops the fraction (99.9 shows "99%"). Shifting the baseline by half of ascent
        // plus descent centres the digits vertically.
        canvas.drawText((int) percentage + "%", getWidth() / 2f, getHeight() / 2f - (text.ascent() + text.descent()) / 2, text);
    }
}
