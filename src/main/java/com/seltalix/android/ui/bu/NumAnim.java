/*
 * Animates a float from 0 to num over the given duration and writes each step to the TextView.
 */
package com.seltalix.android.ui.bu;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * Counts a number up from 0 in a TextView.
 */
public class NumAnim {

    public static void startAnim(final TextView textView, final float num, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, num);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The last frame uses num itself rather than the interpolated value.
                float value = animation.getAnimatedFraction() >= 1 ? num : (Float) animation.getAnimatedValue();
                // Whole values print as integers, others with two decimals: num 8 ends as "8",
                // 12.5 as "12.50".
                textView.setText(value == (int) value ? String.valueOf((int) value) : String.format("%.2f", value));
            }
        });
        animator.start();
    }
}
