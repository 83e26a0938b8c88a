/*
 * Draws a chart of six numbers on a translucent SurfaceView kept above the window: a header row of
 * two bitmaps, stacked discs centred on the left edge, and one coloured, labelled node per number
 * on rings 1 to 6. setData() stores the numbers and starts a new thread whose run() calls draw()
 * once; surfaceCreated() creates the shared paint and also draws once. onTouchEvent() tests a tap
 * against the same rectangle draw() uses for the second header bitmap, then calls the listener.
 * getBitmap() repeats the layout on the main thread into an offscreen bitmap with a white
 * background and only the first header bitmap.
 */
package com.seltalix.android.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.seltalix.android.R;
import com.seltalix.android.entity.ChildTreeCount;

import java.util.List;

//连线
public class ConnectionView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * Holder this view registers itself on for surface callbacks; draw() locks and posts its
     * canvas.
     */
    private SurfaceHolder mHolder;
    /**
     * Set from lockCanvas() on each draw(), so it is null whenever the surface could not be
     * locked, and the finally block unlocks only when a canvas was obtained.
     */
    private Canvas mCanvas;
    /**
     * Latest thread started by setData(); each one draws a single frame and then ends.
     */
    private Thread thread;
    private boolean isRunning;
    /**
     * textX and textY hold where draw() last placed a node's label.
     */
    float x, y, cx, cy, r, textX, textY;// x 每个圆的x轴中心，y 每个圆的y轴中心， cx 点击的x轴位置， cy 点击的y轴位置， r 每个小圆的半径
    private Paint paint;
    private float mWidth;//表格宽度
    private float mHeight;
    private float centerHeight;//对应显示画板的y轴中心
    private float bigR;//大圆的半径
    private float titleHight, titleWidth;//顶部图片的高度宽度
    //传入的数字 1-6。 对应 1度.....6度
    int[] numbers = new int[6];
    /**
     * Decoded once in init(); titleBitmap is the header's left image and dataBitmap the tappable
     * one drawn to its right.
     */
    Bitmap titleBitmap, dataBitmap;
    /**
     * Called from onTouchEvent() when a tap lands on dataBitmap; it may be null.
     */
    private OnClickLisenter lisenter;

    /**
     * Keeps the surface on top with a translucent format so the CLEAR fill in draw() leaves
     * see-through pixels, registers this view for surface callbacks and loads the header bitmaps.
     */
    public ConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setZOrderOnTop(true);// 浮在最上面
        getHolder().setFormat(PixelFormat.TRANSLUCENT);//透明
        mHolder = getHolder();
        mHolder.addCallback(this);
        init();
    }

    /**
     * Same setup as the XML constructor, for views built in code.
     */
    public ConnectionView(Context context) {
        super(context);
        setZOrderOnTop(true);// 浮在最上面
        getHolder().setFormat(PixelFormat.TRANSLUCENT);//透明
        mHolder = getHolder();
        mHolder.addCallback(this);
        init();
    }

    /**
     * Header row size: titleHight is the taller of the two bitmaps and titleWidth their sum,
     * because draw() places them side by side and centres the pair. For example, bitmaps of 200x60
     * and 120x40 give titleHight 60 and titleWidth 320.
     */
    private void init() {
        titleBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_jww_txt);
        dataBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.btn_cksj_ldsq);
        titleHight = Math.max(titleBitmap.getHeight(), dataBitmap.getHeight());
        titleWidth = titleBitmap.getWidth() + dataBitmap.getWidth();
    }

    /**
     * Body of each setData() thread: it draws one frame and prints any exception, so the thread
     * ends quietly.
     */
    @Override
    public void run() {
        try {
            draw();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the characters of the decimal form, so 1234 gives 4 and -5 gives 2, with the minus
     * sign counted.
     */
    private int getNumberDigit(int number) {
        int count = 0;
        String string = String.valueOf(number);
        count = string.length();
        return count;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // paint is created here, before the first draw(), because draw() uses it once a
        // canvas is locked.
        paint = new Paint();
        draw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * 处理点击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The down position is kept in cx and cy and tested on ACTION_UP, so the point where the
        // finger went down decides the tap, not where it lifted. The rectangle matches where
        // draw() puts dataBitmap: x starts at (mWidth - titleWidth)/2 plus titleBitmap's width,
        // and y at (titleHight - its height)/2 + 20. mWidth comes from the last draw(), so it is 0
        // before any frame.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cx = event.getX();
                cy = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (cx > (mWidth - titleWidth) / 2 + titleBitmap.getWidth() && cx < (mWidth - titleWidth) / 2 + titleBitmap.getWidth() + dataBitmap.getWidth() &&
                        cy > (titleHight - dataBitmap.getHeight()) / 2 + 20 && cy < (titleHight - dataBitmap.getHeight()) / 2 + 20 + dataBitmap.getHeight()) {
                    if (null != lisenter) {
                        lisenter.onClick();
                    }
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
        }
        // Returns true for every action so the view keeps receiving the MOVE and UP events of a
        // gesture it saw begin.
        return true;
    }

    /**
     * Draws one frame onto the locked surface canvas. lockCanvas() gives null when no surface is
     * ready, and then nothing is drawn. The layout fields it sets here (mWidth, bigR, x, y and the
     * rest) are the ones onTouchEvent() reads later.
     */
    private void draw() {
        try {
            mCanvas = mHolder.lockCanvas();
            if (mCanvas != null) {
                //清除画面
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                paint.setAntiAlias(true);//抗锯齿
                //表格的高度
                mHeight = getHeight() - titleHight - 20;
                mWidth = getWidth();
                // bigR is the smaller of half the chart height and the full width. With mHeight
                // 1480 and width 1080, bigR is 740 and centerHeight is 100 + 740 + 20 = 860, the
                // vertical middle of the chart area.
                bigR = (mHeight / 2 > mWidth) ? mWidth : (mHeight / 2);// bigR 为圆弧的半径
                centerHeight = titleHight + mHeight / 2 + 20;// 绘图板中心的y位置
                //顶部图标
                mCanvas.drawBitmap(titleBitmap, (mWidth - titleWidth) / 2, (titleHight - titleBitmap.getHeight()) / 2 + 20, paint);
                mCanvas.drawBitmap(dataBitmap, (mWidth - titleWidth) / 2 + titleBitmap.getWidth(), (titleHight - dataBitmap.getHeight()) / 2 + 20, paint);
                //************************画连线界面*******************************
                //最大圆画底色
                paint.setColor(Color.rgb(245, 245, 245));
                paint.setStrokeWidth(10);
                mCanvas.drawCircle(0, centerHeight, bigR, paint);
                //画5个圆圈
                paint.setColor(Color.rgb(239, 239, 239));
                paint.setStrokeWidth(10);
                mCanvas.drawCircle(0, centerHeight, (bigR / 6) * 5, paint);
                paint.setColor(Color.rgb(233, 233, 233));
                paint.setStrokeWidth(10);
                mCanvas.drawCircle(0, centerHeight, (bigR / 6) * 4, paint);
                paint.setColor(Color.rgb(227, 227, 227));
                paint.setStrokeWidth(10);
                mCanvas.drawCircle(0, centerHeight, (bigR / 6) * 3, paint);
                paint.setColor(Color.rgb(221, 221, 221));
                paint.setStrokeWidth(10);
                mCanvas.drawCircle(0, centerHeight, (bigR / 6) * 2, paint);
                paint.setColor(Color.rgb(215, 215, 215));
                paint.setStrokeWidth(10);
                mCanvas.drawCircle(0, centerHeight, (bigR / 6) * 1, paint);


                //连线
                String name = "";//线边字体
                // Node i sits on the circle of radius bigR*(i+1)/6 at a fixed angle. It lies above
                // centerHeight where the sine is subtracted and below where it is added.
                for (int i = 0; i < numbers.length; i++) {
                    //绘制数字圈
                    String string = "" + numbers[i];
                    paint.setTextSize(32);
                    // getTextSize() returns descent + ascent as the height, which comes out
                    // negative because ascent is negative. For example, ascent -30 and descent 8
                    // give -22, so y - textHeight/2 is y + 11 and the number's baseline sits 11 px
                    // below the node centre, roughly centring the digits.
                    float textHeight = getTextSize(string, paint)[1];
                    float textWidth = getTextSize(string, paint)[0];
                    // The circle radius grows with the number's width plus 30 px padding on each
                    // side: text 40 px wide gives radius 50.
                    float radius = (textWidth + 60) / 2;//数字圈半径
                    //绘制连线
                    switch (i) {
                        case 0:
                            name = "1度";
                            // x is cos(angle) times the distance from the left edge, and y is
                            // centerHeight plus or minus sin(angle) times that distance. With bigR
                            // 740 and centerHeight 860, cos(PI/3) = 0.5 and sin(PI/3) ≈ 0.866 give
                            // x ≈ 61.7 and y ≈ 966.8, below the centre.
                            x = (float) (Math.cos(Math.PI / 3) * bigR / 6);
                            y = (float) (centerHeight + Math.sin(Math.PI / 3) * bigR / 6);
                            paint.setColor(Color.rgb(248, 103, 103));
                            break;
                        case 1:
                            name = "2度";
                            x = (float) (Math.cos(1.2217304763960306) * bigR * 2 / 6);
                            y = (float) (centerHeight - Math.sin(1.2217304763960306) * bigR * 2 / 6);
                            paint.setColor(Color.rgb(248, 176, 103));
                            break;
                        case 2:
                            name = "3度";
                            x = (float) (Math.cos(Math.PI / 4) * bigR * 3 / 6);
                            y = (float) (centerHeight + Math.sin(Math.PI / 4) * bigR * 3 / 6);
                            paint.setColor(Color.rgb(152, 225, 118));
                            break;
                        case 3:
                            name = "4度";
                            x = (float) (Math.cos(0.2617993877991494) * bigR * 4 / 6);
                            y = (float) (centerHeight - Math.sin(0.2617993877991494) * bigR * 4 / 6);
                            paint.setColor(Color.rgb(118, 221, 219));
                            break;
                        case 4:
                            name = "5度";
                            x = (float) (Math.cos(Math.PI / 4) * bigR * 5 / 6);
                            y = (float) (centerHeight - Math.sin(Math.PI / 4) * bigR * 5 / 6);
                            paint.setColor(Color.rgb(103, 179, 248));
                            break;
                        case 5:
                            name = "6度";
                            x = (float) (Math.cos(0.6108652381980153) * bigR);
                            y = (float) (centerHeight + Math.sin(0.6108652381980153) * bigR);
                            paint.setColor(Color.rgb(231, 127, 236));
                            break;
                    }

                    //画数字圆圈
                    mCanvas.drawCircle(x, y, radius, paint);

                    //画数字
                    paint.setColor(Color.rgb(255, 255, 255));
                    paint.setTextSize(32);
                    mCanvas.drawText(string, x - textWidth / 2, y - textHeight / 2, paint);
                    //连线辍字体
                    paint.setColor(Color.rgb(20, 20, 20));
                    paint.setTextSize(32);
                    float[] textSize = getTextSize(name, paint);
                    // The label is centred on the node horizontally, and its baseline is radius +
                    // 50 px below the node centre plus the negative measured height. For example,
                    // radius 50 and height -22 give textY = y + 78.
                    textX = x - textSize[0] / 2;
                    textY = y + radius + textSize[1] + 50;
                    mCanvas.drawText(name, textX, textY, paint);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Posting in finally releases a locked surface even when drawing throws.
            if (mCanvas != null) {
                mHolder.unlockCanvasAndPost(mCanvas);
            }
        }

    }

    /**
     * 传入字体返回宽高
     *
     * @param info
     * @return float[]{w,h}
     */
    private float[] getTextSize(String info, Paint paint) {
        // Width comes from measureText at the paint's current text size. Height is ceil(descent +
        // ascent), which is negative when the ascent outweighs the descent, and callers add or
        // subtract it with that sign.
        float width = paint.measureText(info);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float height = (float) Math.ceil((fm.descent + fm.ascent));
        float[] c = new float[]{width, height};
        return c;
    }

    /**
     * 通过对应层级的返回的数据，显示图表
     *
     * @param parentTree
     */
    public void setData(List<ChildTreeCount> parentTree) {
        // Each entry's parent level picks the slot: level 1 writes numbers[0] and level 6 writes
        // numbers[5]. A level outside 1 to 6 throws ArrayIndexOutOfBoundsException, which is
        // caught per entry, so only that entry is skipped. A later entry for the same level
        // overwrites an earlier one. A null list leaves the numbers as they were, and in every
        // case a new thread redraws.
        if (parentTree != null)
            for (ChildTreeCount childTreeCount : parentTree) {
                try {
                    numbers[childTreeCount.getParentLevel() - 1] = childTreeCount.getNumber();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        thread = new Thread(this);
        thread.start();
    }


    /**
     * 传入数据绘制图片
     *
     * @param numbers
     */
    public void setData(int[] numbers) {
        // Stores the array reference itself, then starts a thread that draws it once; draw() gives
        // positions to indices 0 to 5 only.
        this.numbers = numbers;
        thread = new Thread(this);
        thread.start();
    }

    /**
     * 获取bitmap，在主线程绘制后回调
     */
    public void getBitmap(final ListenerDrawBitmap listener) {
        // Posting to the main looper means the size lookup, the drawing and the drawSuccess()
        // callback all run on the UI thread. The bitmap matches the view's size and is drawn by
        // drawBitmap(), not copied from the surface.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawBitmap(canvas);
                listener.drawSuccess(bitmap);
            }
        });
    }

    /**
     * 绘制bitmap
     */

    private void drawBitmap(Canvas mCanvas) {
        // Draws the same chart as draw() onto the given canvas, with a white background, only
        // titleBitmap in the header 20 px from the top, text size 26, 15 px padding per side in
        // each node, and labels 40 px under the node.
        try {
            // The exported image's header holds only titleBitmap, so the header size comes from it
            // alone. Locals, so the fields that draw() and onTouchEvent() read keep the on-screen header,
            // and a setData() thread drawing at the same time keeps its own sizes and positions.
            float titleHight = titleBitmap.getHeight();
            float titleWidth = titleBitmap.getWidth();
            // x and y start at 0 because the switch has no default, and Java requires them to be
            // definitely assigned before drawCircle uses them.
            float mHeight, mWidth, bigR, centerHeight, x = 0, y = 0, textX, textY;
            // This local paint draws and measures the text, so the export needs no surface.
            Paint paint = new Paint();
            // A null canvas draws nothing; getBitmap() passes a fresh one.
            if (mCanvas != null) {
                //清除画面
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                paint.setAntiAlias(true);//抗锯齿
                //表格的高度
                mHeight = getHeight() - titleHight - 20;
                mWidth = getWidth();
                bigR = (mHeight / 2 > mWidth) ? mWidth : (mHeight / 2);// bigR 为圆弧的半径
                centerHeight = titleHight + mHeight / 2 + 20;// 绘图板中心的y位置
                // 画背景颜色
                paint.setColor(Color.rgb(255, 255, 255));
                // The opaque white fill after the clear gives the exported image a background,
                // while the on-screen draw() stays transparent.
                mCanvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                //顶部图标
                mCanvas.drawBitmap(titleBitmap, (mWidth - titleWidth) / 2, 20, paint);
                //************************画连线界面*******************************
                //最大圆画底色
                paint.setColor(Color.rgb(245, 245, 245));
                paint.setStrokeWidth(10);
                mCanvas.drawCircle(0, centerHeight, bigR, paint);
                //画5个圆圈
                paint.setColor(Color.rgb(239, 239, 239));
                paint.setStrokeWidth(10);
                mCanvas.drawCircle(0, centerHeight, (bigR / 6) * 5, paint);
                paint.setColor(Color.rgb(233, 233, 233));
                paint.setStrokeWidth(10);
                mCanvas.drawCircle(0, centerHeight, (bigR / 6) * 4, paint);
                paint.setColor(Color.rgb(227, 227, 227));
                paint.setStrokeWidth(10);
                mCanvas.drawCircle(0, centerHeight, (bigR / 6) * 3, paint);
                paint.setColor(Color.rgb(221, 221, 221));
                paint.setStrokeWidth(10);
                mCanvas.drawCircle(0, centerHeight, (bigR / 6) * 2, paint);
                paint.setColor(Color.rgb(215, 215, 215));
                paint.setStrokeWidth(10);
                mCanvas.drawCircle(0, centerHeight, (bigR / 6) * 1, paint);


                //连线
                String name = "";//线边字体
                for (int i = 0; i < numbers.length; i++) {
                    //绘制数字圈
                    String string = "" + numbers[i];
                    paint.setTextSize(26);
                    float textHeight = getTextSize(string, paint)[1];
                    float textWidth = getTextSize(string, paint)[0];
                    // The radius is half of the text width plus 30: a number 30 px wide gives
                    // radius 30.
                    float radius = (textWidth + 30) / 2;//数字圈半径
                    //绘制连线
                    switch (i) {
                        case 0:
                            name = "1度";
                            x = (float) (Math.cos(Math.PI / 3) * bigR / 6);
                            y = (float) (centerHeight + Math.sin(Math.PI / 3) * bigR / 6);
                            paint.setColor(Color.rgb(248, 103, 103));
                            break;
                        case 1:
                            name = "2度";
                            x = (float) (Math.cos(1.2217304763960306) * bigR * 2 / 6);
                            y = (float) (centerHeight - Math.sin(1.2217304763960306) * bigR * 2 / 6);
                            paint.setColor(Color.rgb(248, 176, 103));
                            break;
                        case 2:
                            name = "3度";
                            x = (float) (Math.cos(Math.PI / 4) * bigR * 3 / 6);
                            y = (float) (centerHeight + Math.sin(Math.PI / 4) * bigR * 3 / 6);
                            paint.setColor(Color.rgb(152, 225, 118));
                            break;
                        case 3:
                            name = "4度";
                            x = (float) (Math.cos(0.2617993877991494) * bigR * 4 / 6);
                            y = (float) (centerHeight - Math.sin(0.2617993877991494) * bigR * 4 / 6);
                            paint.setColor(Color.rgb(118, 221, 219));
                            break;
                        case 4:
                            name = "5度";
                            x = (float) (Math.cos(Math.PI / 4) * bigR * 5 / 6);
                            y = (float) (centerHeight - Math.sin(Math.PI / 4) * bigR * 5 / 6);
                            paint.setColor(Color.rgb(103, 179, 248));
                            break;
                        case 5:
                            name = "6度";
                            x = (float) (Math.cos(0.6108652381980153) * bigR);
                            y = (float) (centerHeight + Math.sin(0.6108652381980153) * bigR);
                            paint.setColor(Color.rgb(231, 127, 236));
                            break;
                    }

                    //画数字圆形
                    mCanvas.drawCircle(x, y, radius, paint);

                    //画数字
                    paint.setColor(Color.rgb(255, 255, 255));
                    paint.setTextSize(26);
                    mCanvas.drawText(string, x - textWidth / 2, y - textHeight / 2, paint);
                    //连线辍字体
                    paint.setColor(Color.rgb(20, 20, 20));
                    paint.setTextSize(26);
                    float[] textSize = getTextSize(name, paint);
                    textX = x - textSize[0] / 2;
                    // The label baseline is radius + 40 px below the node, plus the negative
                    // measured height.
                    textY = y + radius + textSize[1] + 40;
                    mCanvas.drawText(name, textX, textY, paint);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public OnClickLisenter getLisenter() {
        return lisenter;
    }

    /**
     * onTouchEvent() reads this; passing null turns the callback off.
     */
    public void setLisenter(OnClickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    /**
     * Callback for a tap on the header's second bitmap, made from touch handling on the UI thread.
     */
    public interface OnClickLisenter {
        void onClick();
    }

    /**
     * Receives the bitmap built by getBitmap(), on the main thread.
     */
    public interface ListenerDrawBitmap {
        void drawSuccess(Bitmap bitmap);
    }

}
