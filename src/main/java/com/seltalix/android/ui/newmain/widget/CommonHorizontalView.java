/*
 * Builds a titled row in code: the left text comes from the leftText attribute and the right text
 * shows a status. Callers first register a text and colour for each StatusCode with
 * setRightMsgStatus, then switch between them with setStatus.
 */
package com.seltalix.android.ui.newmain.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltalix.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A row: its title on the left, a status on the right (text and colour set for each status).
 * A tap on the row reports the row itself.
 */
public class CommonHorizontalView extends LinearLayout {

    public enum StatusCode {
        Done, Undo
    }

    public interface OnRightSideClickListener {
        void onRightClick(View v);
    }

    private final TextView right;
    private final Map<StatusCode, String> texts = new HashMap<>();
    private final Map<StatusCode, Integer> colors = new HashMap<>();

    public CommonHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonHorizontalView);
        TextView left = new TextView(context);
        left.setText(a.getString(R.styleable.CommonHorizontalView_leftText));
        a.recycle();
        // Width 0 with weight 1 lets the title fill whatever the status text does not need, which
        // pushes the status to the right edge.
        addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        right = new TextView(context);
        addView(right);
    }

    public void setOnRightSideClickListener(final OnRightSideClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row is clickable, and the listener gets the row itself, not the child
                // that was tapped.
                listener.onRightClick(CommonHorizontalView.this);
            }
        });
    }

    public void setRightMsgStatus(StatusCode code, String text, int color) {
        texts.put(code, text);
        colors.put(code, color);
    }

    public void setStatus(StatusCode code) {
        right.setText(texts.get(code));
        // Needs an earlier setRightMsgStatus for this code: without one the map gives null, and
        // unboxing that to an int throws.
        right.setTextColor(colors.get(code));
    }
}
