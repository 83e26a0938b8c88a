/*
 * RecyclerView adapter for a progress list with one row per YunSfBean. Each row is named by its
 * position from the ysf_steps string array, shows the bean's time, and gets a done or to-do look
 * chosen by isComplete.
 */
package com.seltalix.android.ui.yunshanfu;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.ui.newmain.Bean.YunSfBean;

import java.util.List;

/**
 * The activity's steps in order, one row each: the step's name, its time, and whether it is done.
 */
public class YunsfProgressAdapter extends RecyclerView.Adapter<YunsfProgressAdapter.Holder> {

    private final Context context;
    private final List<YunSfBean> list;
    private final String[] steps;

    public YunsfProgressAdapter(Context context, List<YunSfBean> list) {
        this.context = context;
        this.list = list;
        // Loaded once here. The names follow row order, not any field of the bean.
        this.steps = context.getResources().getStringArray(R.array.ysf_steps);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_ysf_progress, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        YunSfBean bean = list.get(position);
        // Positions past the end of the array reuse its last name: with 3 names, row 5 shows
        // steps[2].
        holder.name.setText(steps[Math.min(position, steps.length - 1)]);
        // A null time shows empty text, so a recycled row does not keep the previous time.
        holder.time.setText(bean.getProcessTime() == null ? "" : bean.getProcessTime());
        // The marker and the name colour are set on every bind, in both branches, so recycled rows
        // never keep the other state.
        holder.step.setBackgroundResource(bean.isComplete() ? R.drawable.shape_step_done : R.drawable.shape_step_todo);
        holder.name.setTextColor(ContextCompat.getColor(context, bean.isComplete() ? R.color.text_dark : R.color.text_gray));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the three child views so that binding does not search the row each time.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final View step;
        final TextView name, time;

        Holder(View view) {
            super(view);
            step = view.findViewById(R.id.img_step);
            name = (TextView) view.findViewById(R.id.txt_step_name);
            time = (TextView) view.findViewById(R.id.txt_step_time);
        }
    }
}
