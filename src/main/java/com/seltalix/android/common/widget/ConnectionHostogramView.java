/*
 * Draws a bar chart of people counts per date, with one gradient bar per entry scaled against the
 * largest count, a "+count" label above it, and its date without the year below a shared baseline.
 * For the first entry, and whenever an entry's year differs from the one before, a dashed vertical
 * divider with a dot and the year is drawn in the gap before its bar. A year whose entries are not
 * adjacent therefore gets a divider at each run. init builds the paints, finds the largest count
 * and sets the layout width. onDraw lays the bars out in list order at fixed 50dp gaps and 17dp
 * widths, deriving every vertical position from the view's height.
 */
package com.seltalix.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;

import com.seltalix.android.common.utils.DisplayUtil;
import com.seltalix.android.entity.LastSevenTime;

import java.util.List;

/**
 * 关系树-直方图view
 */
public class ConnectionHostogramView extends View {

    private Context context;
    /**
     * Set only when init gets a non-empty list; while it is null, onDraw draws nothing.
     */
    private List<LastSevenTime> list;
    private Paint paint_rectf;//渐变色矩形
    private Paint paint_dashed;//虚线
    private Paint paint_line;//平面线
    private Paint paint_point;//点
    private Paint paint_date;//时间,文字
    private Paint paint_num;//+人数

    private float min;//list内最小元素
    /**
     * Bar heights are count / max of the available height, so the largest count reaches the top
     * margin.
     */
    private float max;//list内最大元素
    /**
     * Bar width, set to 17dp in init.
     */
    private float everyWidth;//每条矩形的宽度

    public ConnectionHostogramView(Context context, List<LastSevenTime> list, int parentWidth, int haiggt) {
        super(context);
        init(context, list, parentWidth, haiggt);
    }

    public void init(Context context, List<LastSevenTime> list, int parentWidth, int haiggt) {
        if (list != null && list.size() != 0) {
            this.list = list;
            this.context = context;
            paint_rectf = new Paint();
            paint_rectf.setStrokeWidth(5);                            //设置笔的宽度
            paint_rectf.setStyle(Paint.Style.FILL);                 //充满整个矩形
            paint_rectf.setAntiAlias(true);   //设置抗锯齿

            paint_dashed = new Paint();
            paint_dashed.setStyle(Paint.Style.STROKE);
            paint_dashed.setColor(Color.rgb(203, 203, 203));
            paint_dashed.setAntiAlias(true);   //设置抗锯齿


            paint_line = new Paint();
            paint_line.setStyle(Paint.Style.STROKE);
            paint_line.setColor(Color.rgb(220, 220, 220));
            paint_line.setAntiAlias(true);   //设置抗锯齿

            paint_point = new Paint();
            paint_point.setStyle(Paint.Style.STROKE);
            paint_point.setStrokeWidth(6);   //设置点的大小
            paint_point.setColor(Color.rgb(203, 203, 203));
            paint_point.setAntiAlias(true);   //设置抗锯齿

            paint_date = new Paint();
            paint_date.setTextSize(DisplayUtil.dip2px(context, 16));
            paint_date.setColor(Color.rgb(120, 120, 120));
            paint_date.setAntiAlias(true);//设置抗锯齿

            paint_num = new Paint();
            paint_num.setTextSize(DisplayUtil.dip2px(context, 15));
            paint_num.setColor(Color.rgb(244, 99, 50));
            paint_num.setAntiAlias(true);//设置抗锯齿


            // Seeded from the first entry so the scan compares against real values.
            max = list.get(0).getPeopleNum();
            min = list.get(0).getPeopleNum();
            for (int i = 0; i < list.size(); i++) {
                if (min > list.get(i).getPeopleNum()) {
                    min = list.get(i).getPeopleNum();
                }
                if (max < list.get(i).getPeopleNum()) {
                    max = list.get(i).getPeopleNum();
                }
            }

            everyWidth = DisplayUtil.dip2px(context, 17);
            // A 50dp leading gap, then 50dp gap plus bar width per entry: 7 entries give 50 + 7*50
            // + 7*17 = 519dp, widened to parentWidth if smaller.
            int width = (int) (DisplayUtil.dip2px(context, 50) + list.size() * DisplayUtil.dip2px(context, 50) + list.size() * everyWidth);
            if (width <= parentWidth) {
                width = parentWidth;
            }

            // Height follows the parent; onDraw computes the baseline and bar tops from
            // getHeight().
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            setLayoutParams(params);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (list != null && list.size() > 0) {
            // Baseline the bars stand on, 50dp above the bottom edge, leaving room below for the
            // day labels. Like the bars, it needs the paints that init sets up for a list.
            canvas.drawLine(0, getHeight() - DisplayUtil.dip2px(context, 50), getWidth(), getHeight() - DisplayUtil.dip2px(context, 50), paint_line);//横向画线,与下边缘保持有50的距离
            for (int i = 0; i < list.size(); i++) {
                //======左边X,有边X,上Y/下Y,始,结,每条矩形间隔为50dp
                float left = (i + 1) * DisplayUtil.dip2px(context, 50) + i * everyWidth;
                float right = left + everyWidth;
                //坐标计算
                //下边缘Y坐标
                float bottom = getHeight() - DisplayUtil.dip2px(context, 50);
                //上方为文字预留的高度
                float topMargin = DisplayUtil.dip2px(context, 30) + 2 * Math.abs(getTextSize("" + getYear(list.get(i).getAddDate()), paint_date)[1]);
                //矩形可用的最大高度
                float barHeight = bottom - topMargin;
                //上边缘Y坐标=预留高度+可用高度按人数比例缩减的部分
                // With every count zero the bars have no height and sit on the baseline.
                float top = (max == 0 ? 1 : 1 - 1 / max * list.get(i).getPeopleNum()) * barHeight + topMargin;

                //设置渐变色矩形
                LinearGradient lg = new LinearGradient(0, 0, everyWidth, barHeight, Color.rgb(244, 99, 50), Color.rgb(250, 200, 97), Shader.TileMode.MIRROR);
                // The gradient spans (0,0) to (everyWidth, barHeight) in canvas coordinates rather
                // than each bar's own corner, and MIRROR repeats it back and forth beyond that
                // span, so a bar's colours depend on where it sits.
                paint_rectf.setShader(lg);

                //画渐变色矩形
                RectF rectf = new RectF();
                rectf.set(left, top, right, bottom);
                // Corners rounded with a 5px radius.
                canvas.drawRoundRect(rectf, 5, 5, paint_rectf);

                //画+peoplenum
                float height = getTextSize("+" + list.get(i).getPeopleNum(), paint_num)[1];
                float width = getTextSize("+" + list.get(i).getPeopleNum(), paint_num)[0];
                // Centred over the bar (right - everyWidth / 2 is its middle), with the baseline
                // 10dp above the bar's top.
                canvas.drawText("+" + list.get(i).getPeopleNum(), right - everyWidth / 2 - Math.abs(width) / 2, top - DisplayUtil.dip2px(context, 10), paint_num);

                //画虚线
                if (i == 0 || (getYear(list.get(i).getAddDate()) != getYear(list.get(i - 1).getAddDate()))) {
                    Path path = new Path();
                    // The divider sits 25dp left of the bar, the middle of the 50dp gap, and runs
                    // from 10dp down to the baseline.
                    path.moveTo(left - DisplayUtil.dip2px(context, 25), DisplayUtil.dip2px(context, 10));
                    path.lineTo(left - DisplayUtil.dip2px(context, 25), getHeight() - DisplayUtil.dip2px(context, 50));
                    DashPathEffect dashPathEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
                    // Dashes of 5px on and 5px off, with a phase of 1.
                    paint_dashed.setPathEffect(dashPathEffect);
                    canvas.drawPath(path, paint_dashed);

                    //写年份
                    canvas.drawText("" + getYear(list.get(i).getAddDate()), left - DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 20), paint_date);

                    //画点
                    canvas.drawPoint(left - DisplayUtil.dip2px(context, 25), DisplayUtil.dip2px(context, 10), paint_point);
                }

                //横向时间
                float height_day = getTextSize("" + getDay(list.get(i).getAddDate()), paint_date)[1];
                float width_day = getTextSize("" + getDay(list.get(i).getAddDate()), paint_date)[0];
                // Centred under the bar; the baseline sits 40dp above the bottom edge, pushed down
                // by twice the label's absolute measured height.
                canvas.drawText("" + getDay(list.get(i).getAddDate()), right - everyWidth / 2 - Math.abs(width_day) / 2, getHeight() - DisplayUtil.dip2px(context, 40) + 2 * Math.abs(height_day), paint_date);


            }
        }
    }

    //获得文本的宽高
    private float[] getTextSize(String str, Paint paint) {
        float[] size = new float[2];
        float width_text = paint.measureText(str);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // ascent is negative in Android font metrics, so this is twice the offset of the text's
        // middle from the baseline; callers take Math.abs for a length.
        float height_text = (float) Math.ceil(fontMetrics.descent + fontMetrics.ascent);
        size[0] = width_text;
        size[1] = height_text;
        return size;
    }

    //获得年份
    public int getYear(String addDate) {
        if (addDate == null) {
            // A null date counts as 2015.
            return 2015;
        }
        int year = 0;
        try {
            // Takes the text before the first '-': "2016-05-12" gives 2016, while a non-numeric
            // start leaves 0.
            year = Integer.parseInt(addDate.split("-")[0]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return year;
    }

    //获得月份日
    public String getDay(String addDate) {
        if (addDate == null) {
            // A null date gets a fixed label instead of a day.
            return "12月前";
        }
        String day = null;
        try {
            // Removes every "year-" match, so "2016-05-12" gives "05-12"; replaceAll treats the
            // pattern as a regex, but digits and '-' match literally.
            day = addDate.replaceAll(getYear(addDate) + "-", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }
}
