/*
 * Draws a bitmap with a text label into a padded off-screen buffer and tilts that buffer as sensor
 * values arrive. setImage loads the resource and makes the buffer and its canvas, and setText sets
 * up the paint and measures the label. doRotate turns each sensor value into an angle and rotates
 * a shared matrix. While the angle is within 20 degrees either way, it also redraws the buffer and
 * shows it.
 */
package com.seltalix.android.ui.bu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView implements MySersor.MySensorLisenter {

    private float TextHeight;
    private float TextWidth;
    private final int backgroub=0x1cccccc;
    private Context context;
    private Matrix matrix;
    /**
     * BufferBitmap is the source image enlarged by width_padding and height_padding, and it is
     * drawn through mCanvas.
     */
    private Bitmap bitmap , BufferBitmap;
    private Canvas mCanvas;

    private Paint myPaint;
    private String text = "";
    private boolean isHavaeImage = false;//是否已经成功加载图片
    /**
     * Angle already applied to matrix, so each call rotates only by the difference.
     */
    private float myDegress = 0;//当前已旋转的角度
    private final int width_padding = 50;//默认加宽
    private final int height_padding = 20;//默认加高

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        matrix = new Matrix();
        myPaint = new Paint();
    }

    public void setText(String value, float size ) {
        text = value;

        myPaint.setColor(Color.WHITE);
        myPaint.setTextSize(size);//字体大小
        myPaint.setAntiAlias(true);//采用抗锯齿
        myPaint.setFilterBitmap(true);//过滤

        //算文字高度
        Paint.FontMetrics fm = myPaint.getFontMetrics();
        // Height from the top of the font to its descent, rounded up; it places the label's
        // baseline below the image's middle.
        TextHeight = (float)Math.ceil(fm.descent - fm.top);

        //算文字宽度
        int TextCount = value.length();
        float paintWidth[] = new float[TextCount];
        // The label's width is the sum of these per-character widths.
        myPaint.getTextWidths(value, paintWidth);

        TextWidth = 0;
        for(int i = 0 ; i < TextCount ; i++) {
            TextWidth += paintWidth[i];
        }


        // These reads of bitmap expect setImage to have run first.
        System.out.println("w:" + bitmap.getWidth());
        System.out.println("h:" + bitmap.getHeight());
        System.out.println("w1:" + TextWidth);
        System.out.println("h1:" + TextHeight);
    }

    public void setImage(int res) {

        bitmap = BitmapFactory.decodeResource(context.getResources(), res);
        //padding放大一些
        BufferBitmap = Bitmap.createBitmap(bitmap.getWidth() + width_padding, bitmap.getHeight() + height_padding, bitmap.getConfig());


        mCanvas = new Canvas(BufferBitmap);

        isHavaeImage = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    public void doRotate(float sensorValue) {
        // Locks on this view so matrix, myDegress and the buffer are changed by one call at a
        // time.
        synchronized (this) {
            // Nothing to rotate until setImage has made the buffer.
            if (!isHavaeImage) {
                return;
            }
            //成比例放大
            //从0-10放大到0-90度
            float iRotate = (sensorValue / (float) 10) * 90;
            System.out.println("\u01ab\ufffd\ufffd:" + iRotate);

            //先还原再还移动到指定位置
            matrix.postRotate(iRotate - myDegress, BufferBitmap.getWidth() / 2, 0);

            // Updated even when the angle is out of range, so the matrix keeps following the
            // sensor though nothing is redrawn.
            myDegress = iRotate;

            if (isHavaeImage && iRotate >= -20 && iRotate <= 20 )
            {
                //每一次都会清空，因为所有的移动都是在原先的基础上进行
                clear(mCanvas);
                // Everything below is drawn through the rotated matrix.
                mCanvas.setMatrix(matrix);

                //此处设置最后的位置，图宽+默认宽度/2
                mCanvas.drawBitmap(bitmap, width_padding / 2, 0, myPaint);
                // Centres the label across the buffer, with its baseline TextHeight below the
                // image's vertical middle.
                mCanvas.drawText(text, (bitmap.getWidth() + width_padding - TextWidth) / (float) 2, (bitmap.getHeight() / 2 + TextHeight), myPaint);

                // The same buffer is passed each time, and invalidate asks for a redraw of its new
                // content.
                setImageBitmap(BufferBitmap);
                invalidate();
            }
        }
    }


    /** 清空画布 */
    public void clear(Canvas canvas)
    {
        Paint paint = new Paint();
        // CLEAR mode sets every pixel to transparent, wiping the previous frame.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
    }
}
