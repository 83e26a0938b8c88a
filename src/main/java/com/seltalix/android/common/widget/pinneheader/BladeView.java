/*
 * Draws each string of data centred in an equal horizontal band of the view's height, and maps a
 * touch's vertical position to the band under it. Down and move events report the string of that
 * band to the listener, so dragging along the index reports one string per move event.
 */
package com.seltalix.android.common.widget.pinneheader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The side index of a letter-grouped list: its letters stacked from top to bottom; touching one
 * tells the listener which.
 */
public class BladeView extends View {

    public interface OnItemClickListener {
        void onItemClick(String s);
    }

    /**
     * Starts empty so drawing or touching before setData does nothing instead of failing.
     */
    private String[] data = new String[0];
    private OnItemClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(String[] data) {
        this.data = data;
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each entry gets an equal band; e.g. height 260 with 26 letters gives bands of 10 px.
        float each = data.length == 0 ? 0 : getHeight() / (float) data.length;
        for (int i = 0; i < data.length; i++) {
            // The baseline is the band's middle plus a third of the text size, which brings the
            // glyphs roughly to the band's vertical centre.
            canvas.drawText(data[i], getWidth() / 2f, each * i + each / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Up, cancel and other actions, an empty index or a zero height report nothing, yet the
        // event is still consumed.
        if (data.length == 0 || getHeight() == 0 || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE)) {
            return true;
        }
        // For example, y 95 with 26 letters and height 260 gives 95 * 26 / 260 = 9.5, truncated to
        // index 9; a finger dragged above or below the view is clamped to the first or last entry.
        int index = Math.min(data.length - 1, Math.max(0, (int) (event.getY() * data.length / getHeight())));
        if (listener != null) listener.onItemClick(data[index]);
        return true;
    }
}
