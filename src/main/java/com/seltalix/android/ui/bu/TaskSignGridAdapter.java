/*
 * Draws each sign-in day as one TextView cell whose background and second line come from the day's
 * state; setList swaps the days and redraws the grid.
 */
package com.seltalix.android.ui.bu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.ui.bu.entity.TaskSignEntity;

import java.util.List;

/**
 * The 7-day sign-in grid: signed days, today's reward and the days to come look different.
 */
public class TaskSignGridAdapter extends BaseAdapter {

    /**
     * Indexed by TaskSignEntity.state, so state must be 0, 1 or 2: to come, today, signed.
     */
    private static final int[] BACKGROUNDS = {R.drawable.bg_sign_day_todo, R.drawable.bg_sign_day_today, R.drawable.bg_sign_day_done};
    private final Context context;
    private List<TaskSignEntity> list;

    public TaskSignGridAdapter(Context context, List<TaskSignEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<TaskSignEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return list == null ? 0 : list.size();
    }

    @Override
    public TaskSignEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell; the item layout's root must be a TextView for the cast.
        TextView cell = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_task_sign, parent, false));
        TaskSignEntity day = getItem(position);
        cell.setBackgroundResource(BACKGROUNDS[day.state]);
        // Day 3 signed reads "3天\n已签", today with num 5 reads "3天\n+5", and a day to come shows
        // only its number line.
        cell.setText(day.index + "天\n" + (day.state == 2 ? "已签" : day.state == 1 ? "+" + day.num : ""));
        return cell;
    }
}
