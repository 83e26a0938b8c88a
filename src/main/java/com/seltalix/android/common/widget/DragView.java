/*
 * A RelativeLayout the user can drag around the screen with a finger. onMeasure() caches the view
 * size and the screen bounds less the status bar. onTouchEvent() moves the view by calling
 * layout() directly once the finger has moved more than 10 px, clamping it inside those bounds,
 * and sets isDrag so callers can tell a drag from a tap.
 */
package com.seltalix.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DragView extends RelativeLayout {

    private Context context;
    private int width;
    private int height;
    private int screenWidth;
    private int screenHeight;
    private float downX;
    private float downY;
    /**
     * True once the current gesture has passed the movement threshold, and reset on each
     * ACTION_DOWN.
     */
    private boolean isDrag = false;

    public boolean isDrag() {
        return isDrag;
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Cached on each measure pass for onTouchEvent(), which keeps the width and height fixed
        // while moving the view.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getScreenHeight(context) - getStatusBarHeight();  //减去状态栏高度


    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = getResources().getDimensionPixelSize(resId);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super handles press state and clicks first; the return value below replaces its result.
        super.onTouchEvent(event);

        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isDrag = false;
                    // These coordinates are relative to the view. Because the view moves with the
                    // finger, later getX() values are measured from its new position, so each
                    // delta is the finger's offset from the grab point and the view follows it.
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.e("kid","ACTION_MOVE");
                    float moveX = event.getX();
                    float moveY = event.getY();

                    //计算距离
                    float deltaX = moveX - downX;
                    float deltaY = moveY - downY;

                    // The threshold is 10 px on either axis; smaller jitter leaves the view still
                    // and isDrag false.
                    if (Math.abs(deltaX) > 10 || Math.abs(deltaY) > 10) { //可能是移动
                        Log.e("kid","Drag");
                        isDrag = true;

                        //移动该控件
                        int left = (int) (this.getLeft() + deltaX);
                        int right = left + width;
                        int top = (int) (this.getTop() + deltaY);
                        int bottom = top + height;
                        //边界判断
                        if (left < 0) {
                            left = 0;
                            right = left + width;
                        } else if (right > screenWidth) {
                            right = screenWidth;
                            left = right - width;
                        }

                        if (top < 0) {
                            top = 0;
                            bottom = top + height;
                        } else if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - height;
                        }
                        this.layout(left, top, right, bottom);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    setPressed(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    break;
            }
            // Consumes all events while enabled so MOVE events keep arriving; a disabled view
            // returns false and is never moved.
            return true;
        }
        return false;
    }
}
