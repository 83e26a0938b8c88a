/*
 * Draws up to six circles in one row, each showing a count from the list inside it and a degree
 * label from 1度 to 6度 under it by position. init sizes each circle from the width of its count
 * text, stores the radii and their running sums, and sets the view's layout width from them.
 * onDraw then centres each circle using those sums through getDistance. init must have run with a
 * non-empty list before drawing, because onDraw reuses the paints and arrays it fills.
 */
package com.seltalix.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.seltalix.android.common.utils.DisplayUtil;
import com.seltalix.android.entity.ChildTreeCount;

import java.util.List;

/**
 * 关系树-合作次数view
 */
public class ConnectionCircleView extends View {

    /**
     * Set only when init gets a non-empty list; while it is null, onDraw draws nothing.
     */
    private List<ChildTreeCount> list;
    private Paint paint_circle, paint_count, paint_name;
    private float x, textHigth, textWidth;//圆心x坐标,字体宽高
    /**
     * Radius of each circle by list position; the array holds at most six entries.
     */
    private float[] num = new float[6];
    /**
     * Running sum of radii: sum[i] is num[0] + ... + num[i], which getDistance uses to place
     * centres.
     */
    private float[] sum = new float[6];
    private float totalWidth = 0;//圆半径的累计和
    private Context context;

    public ConnectionCircleView(Context context, List<ChildTreeCount> list, int parentWidth) {
        super(context);
        init(context, list, parentWidth);
    }

    public void init(Context context, List<ChildTreeCount> info, int parentWidth) {
        if (info != null && info.size() != 0) {
            this.list = info;
            this.context = context;
            paint_circle = new Paint();
            paint_circle.setAntiAlias(true);//设置抗锯齿

            paint_count = new Paint();
            paint_count.setColor(Color.rgb(255, 255, 255));
            paint_count.setStrokeWidth(5);
            paint_count.setAntiAlias(true);//设置抗锯齿
            paint_count.setTextSize(DisplayUtil.sp2px(context, 16));

            paint_name = new Paint();
            paint_name.setAntiAlias(true);//设置抗锯齿
            paint_name.setColor(Color.rgb(46, 46, 46));
            paint_name.setStrokeWidth(5);
            paint_name.setTextSize(DisplayUtil.sp2px(context, 16));

            for (int i = 0; i < list.size(); i++) {
                //圆的直径是字体的宽度再加上30,半径是字体宽的一般+15
                num[i] = (getTextSize("" + list.get(i).getNumber(), paint_count)[0] + DisplayUtil.dip2px(context, 30)) / 2;
                totalWidth += num[i];
                sum[i] = totalWidth;
            }
            //整体宽度
            int last = list.size() - 1;
            int width = (int) (getDistance(last) + num[last] + DisplayUtil.dip2px(context, 10) * last + DisplayUtil.dip2px(context, 36) * 2);
            // Width is the last circle's right edge plus a 10dp gap per earlier circle and a 36dp
            // margin on each side, and never less than the parent's width.
            if (width <= parentWidth) {
                width = parentWidth;
            }

            // Fixed height of 130dp; onDraw centres the circles vertically in it.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, DisplayUtil.dip2px(context, 130));
            setLayoutParams(params);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (list != null && list.size() != 0) {
            String degree = "";
            for (int i = 0; i < list.size(); i++) {
                String number = "" + list.get(i).getNumber();
                textHigth = getTextSize(number, paint_count)[1];
                textWidth = getTextSize(number, paint_count)[0];
                // Centre x is the touching-circles position from getDistance, plus a 10dp gap for
                // each earlier circle and the 36dp left margin; radii 30 and 40 put circle 1 at
                // 100 + 10dp + 36dp.
                x = getDistance(i) + DisplayUtil.dip2px(context, 10) * i + DisplayUtil.dip2px(context, 36);

                // Colour and degree label depend only on position, not on the count.
                switch (i) {
                    case 0:
                        paint_circle.setColor(Color.rgb(248, 103, 103));
                        degree = "1度";
                        break;
                    case 1:
                        paint_circle.setColor(Color.rgb(248, 176, 103));
                        degree = "2度";
                        break;
                    case 2:
                        paint_circle.setColor(Color.rgb(152, 225, 118));
                        degree = "3度";
                        break;
                    case 3:
                        paint_circle.setColor(Color.rgb(118, 221, 219));
                        degree = "4度";
                        break;
                    case 4:
                        paint_circle.setColor(Color.rgb(103, 179, 248));
                        degree = "5度";
                        break;
                    case 5:
                        paint_circle.setColor(Color.rgb(231, 127, 236));
                        degree = "6度";
                        break;
                }

                canvas.drawCircle(x, getHeight() / 2, num[i], paint_circle);//画圆
                // textHigth is twice the offset of the text's vertical middle from its baseline,
                // so a baseline of (height - textHigth) / 2 puts that middle exactly at height /
                // 2, the circle's centre.
                canvas.drawText("" + list.get(i).getNumber(), x - textWidth / 2, (getHeight() - textHigth) / 2, paint_count);//写文字
                // The degree label hugs the bottom edge, its baseline raised by half its absolute
                // measured height.
                canvas.drawText(degree, x - getTextSize(degree, paint_name)[0] / 2, getHeight() - Math.abs(getTextSize(degree, paint_name)[1]) / 2, paint_name);//写文字
            }
        }
    }


    //获得文本的宽高
    private float[] getTextSize(String str, Paint paint) {
        float[] size = new float[2];
        float width_text = paint.measureText(str);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // ascent is negative in Android font metrics, so descent + ascent is twice the offset of
        // the text's middle from the baseline, rounded up; callers needing a length take Math.abs.
        float height_text = (float) Math.ceil(fontMetrics.descent + fontMetrics.ascent);
        size[0] = width_text;
        size[1] = height_text;
        return size;
    }

    //获得ｘ坐标开始位置
    private float getDistance(int position) {
        // Centre x when circles touch with no gaps: r0 for the first, and for later ones sum[i] +
        // sum[i-1], the earlier diameters plus this radius; radii 30 and 40 give sums 30, 70, so
        // position 1 yields 70 + 30 = 100 = 2*30 + 40.
        if (position == 0) {
            return sum[0];
        } else {
            return sum[position] + sum[position - 1];
        }
    }

}
