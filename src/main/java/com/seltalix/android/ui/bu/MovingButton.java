/*
 * Animates the first child back and forth inside a box inset from each side of this layout by the
 * child's own size, bouncing it off the box edges like a reflected ray. onMeasure keeps the
 * layout's size. beginAnima turns that size and the child's measured size into four edge lines and
 * a first target. animateSegment runs one straight move, and its end callback asks getNextPointF
 * for the next edge point and getDuring for its time. A segment continues the chain only while it
 * is still the one stored in running, so clearing that field stops the motion.
 */
package com.seltalix.android.ui.bu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

/**
 * Moves its first child in straight segments between the four edges of this layout. Each segment
 * starts the next one when it ends, so the motion keeps going until the layout is detached.
 */
public class MovingButton extends LinearLayout {

    /**
     * The layout's own size from the last onMeasure; beginAnima reads it, so the chain can only
     * start after measuring.
     */
    private int width = 0;
    private int height = 0;
    // 私有变量, 移动view的宽度
    private int viewWidth = 0;
    // 私有变量, 移动view的高度
    private int viewHeight = 0;

    /**
     * Edge lines in the motion's own coordinates: x is translationX and y is the negative of
     * translationY. So the top line is -viewHeight and the bottom line is the more negative
     * viewHeight - height. They are set in beginAnima, and getNextPointF compares end points to
     * them exactly.
     */
    private int firstLineX;
    private int secondLineY;
    private int thirdLineX;
    private int fourthLineY;
    /**
     * Size taken when a measure spec is UNSPECIFIED.
     */
    private int defaultSize = 200;
    // The segment now running; null while no chain runs.
    private AnimatorSet running;

    public MovingButton(Context context) {
        super(context);
    }

    public MovingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These come from this layout's own specs, not from its children.
        width = getDefaultSize(widthMeasureSpec);
        height = getDefaultSize(heightMeasureSpec);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Runs on both gaining and losing focus; only the first call, or the first after a detach,
        // starts the segment chain.
        if (running == null) {
            beginAnima();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the chain, so it no longer holds the view; focus after a new attach starts it again.
        if (running != null) {
            AnimatorSet set = running;
            // running is cleared before cancel because cancelling calls onAnimationEnd, and that
            // callback chains a new segment only while running still equals its own set.
            running = null;
            set.cancel();
        }
    }

    /**
     * Needs a measured first child and reads its size now; a child resized later keeps the old
     * lines until beginAnima runs again.
     */
    public void beginAnima() {
        final View view = getChildAt(0);
        // The start is zero translation, the child's laid-out place.
        PointF pointB = new PointF(0, 0);
        viewWidth = view.getMeasuredWidth();
        viewHeight = view.getMeasuredHeight();
        firstLineX = viewWidth;
        secondLineY = -viewHeight;
        thirdLineX = width - viewWidth;
        fourthLineY = viewHeight - height;
        // The first target is on the right line, 80 short of the bottom line. Example: a 1000 by
        // 1000 layout with a 100 by 100 child gives lines x=100, y=-100, x=900, y=-900 and a
        // target of (900, -820), which getDuring turns into 900 * 12 = 10800 ms.
        PointF pointE = new PointF(width - viewWidth, viewHeight - height + 80);
        animateSegment(pointB, pointE, view, getDuring(pointB, pointE));
    }

    private void animateSegment(final PointF pointB, final PointF pointE, final View view, int during) {
        final AnimatorSet animatorSet = new AnimatorSet();
        // Math.abs turns the stored non-positive y into a positive translationY, which moves the
        // child down on screen.
        PropertyValuesHolder yHolder = PropertyValuesHolder.ofFloat("translationY", Math.abs(pointB.y), Math.abs(pointE.y));
        PropertyValuesHolder xHolder = PropertyValuesHolder.ofFloat("translationX", pointB.x, pointE.x);
        final ObjectAnimator oayY = ObjectAnimator.ofPropertyValuesHolder(view, yHolder);
        oayY.setDuration(during);
        oayY.setInterpolator(new AccelerateDecelerateInterpolator());
        // With no repeats each animator runs once, so the REVERSE mode never applies.
        oayY.setRepeatCount(0);
        oayY.setRepeatMode(ValueAnimator.REVERSE);
        final ObjectAnimator oayX = ObjectAnimator.ofPropertyValuesHolder(view, xHolder);
        oayX.setDuration(during);
        oayX.setInterpolator(new AccelerateDecelerateInterpolator());
        oayX.setRepeatCount(0);
        oayX.setRepeatMode(ValueAnimator.REVERSE);

        // Both axes share the duration and interpolator, so the child moves along a straight line.
        animatorSet.playTogether(oayY, oayX);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled or replaced set is no longer the running one, so its end starts
                // nothing.
                if (running != animatorSet) {
                    return;
                }
                // The end point becomes the next start, so segments join without a jump.
                PointF next = getNextPointF(pointB, pointE);
                int duringTime = getDuring(pointE, next);
                animateSegment(pointE, next, view, duringTime);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        // Recorded before start so onDetachedFromWindow can cancel it and its end callback can
        // check it.
        running = animatorSet;
        animatorSet.start();
    }

    /**
     * 设置缺省尺寸
     *
     * @param measureSpec
     * @return
     */
    private int getDefaultSize(int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // AT_MOST and EXACTLY both take the spec's size, so a wrap_content layout fills the space
        // offered. Example: AT_MOST 720 gives 720, and UNSPECIFIED gives 200.
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    /**
     * 获得针对一个图形，给定起始点坐标，一直到边框的直线的另一个端点
     *
     * @param pointB
     * @param pointE
     * @return
     */
    private PointF getNextPointF(PointF pointB, PointF pointE) {
        PointF pointF = null;
        // From a corner no mirrored line leads back inside, so the child goes back the way it came.
        if ((pointE.x == firstLineX || pointE.x == thirdLineX) && (pointE.y == secondLineY || pointE.y == fourthLineY)) {
            return pointB;
        }
        float deltaXBE = pointE.x - pointB.x;
        float deltaYBE = pointE.y - pointB.y;
        // The next line has the negated slope of B to E and passes through E. That is the mirror
        // of the incoming line off a vertical or a horizontal edge, with y = constBE + deltaKBE *
        // x.
        float deltaKBE = -deltaYBE / deltaXBE;
        float constBE = pointE.y - deltaKBE * pointE.x;

        // Edges are tried in the order left, top, right, bottom; E's own edge is skipped, and a
        // hit counts only inside the box. Example from (0,0) to (900,-820) with the lines above:
        // slope 41/45 and constant -1640. The left edge gives y≈-1549, below the bottom line. The
        // top edge gives x≈1690, past the right line. The right edge is E's own, so the bottom
        // edge gives about (812.2, -900).
        float posY = constBE + deltaKBE * firstLineX;
        // 如果没到顶点, 并且在左侧边框上
        if (pointE.x != firstLineX && posY <= secondLineY && posY >= fourthLineY) {
            pointF = new PointF(firstLineX, posY);
        } else {
            // 考察是否在上测边框上
            float posX = (secondLineY - constBE) / deltaKBE;
            // 如果没到顶点, 并且在上测边框上
            if (pointE.y != secondLineY && posX <= thirdLineX && posX >= firstLineX) {
                pointF = new PointF(posX, secondLineY);
            } else {
                // 考察是否在右侧边框上
                posY = constBE + deltaKBE * thirdLineX;
                // 如果没到顶点, 并且在右侧边框上
                if (pointE.x != thirdLineX && posY <= secondLineY && posY >= fourthLineY) {
                    pointF = new PointF(thirdLineX, posY);
                } else {
                    // 否则就剩下一种, 在下侧边框上
                    posX = (fourthLineY - constBE) / deltaKBE;
                    // Taken without a range check, as the only edge left.
                    pointF = new PointF(posX, fourthLineY);
                }
            }
        }
        return pointF;
    }

    /**
     * 得到时间
     *
     * @param pointB
     * @param pointE
     * @return
     */
    private int getDuring(PointF pointB, PointF pointE) {
        float deltaXBM = pointB.x - pointE.x;
        float deltaYBM = pointB.y - pointE.y;
        float length;
        if (Math.abs(deltaXBM) > Math.abs(deltaYBM)) {
            length = Math.abs(deltaXBM);
        } else {
            length = Math.abs(deltaYBM);
        }
        // Time scales with the larger axis distance, not the straight-line length, at 12 ms per
        // unit. The cast truncates length before the multiply: from (900,-820) to (812.2,-900) the
        // larger distance is 87.8, giving 87 * 12 = 1044 ms.
        return (int) length * 12;
    }
}
