/*
 * Overlays a red circular count badge on another view by replacing that view in its parent with a
 * FrameLayout holding both. setTargetView does the wrapping, setBadgeGravity places the badge
 * inside the frame and setBadgeCount shows or hides it.
 */
package com.seltalix.android.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red count badge laid over a target view: the target is wrapped in a FrameLayout that also
 * holds the badge. A count of 0 or less hides it.
 */
public class BageView extends TextView {

    public BageView(Context context) {
        super(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        setBackground(dot);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // Horizontal padding of 4 dp in pixels, e.g. 8 px at density 2.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTargetView(View target) {
        // The target must already sit in a ViewGroup; the frame takes the target's index and
        // layout params, so it fills the target's old slot.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        parent.addView(frame, index, params);
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Added after the target, so the badge is drawn on top of it.
        frame.addView(this);
    }

    public void setBadgeGravity(int gravity) {
        ((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity;
        // Setting the params again makes the frame lay the badge out with the new gravity.
        setLayoutParams(getLayoutParams());
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
