/*
 * Binds a list of BU tasks to rows of item_bu_task, showing each task's name, description and
 * reward.
 */
package com.seltalix.android.ui.bu.task.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.ui.bu.entity.BUTaskEntity;

import java.util.List;

/**
 * Task rows: name, description and the BU they earn.
 */
public class TaskAdapter extends BaseAdapter {

    protected final Activity activity;
    /**
     * Protected and not final so subclasses can replace it, as BUTaskGridAdapter.setList does.
     */
    protected List<BUTaskEntity> list;

    public TaskAdapter(Activity activity, List<BUTaskEntity> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public BUTaskEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is handed in; a reused row has each field
        // overwritten.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_bu_task, parent, false);
        }
        BUTaskEntity task = getItem(position);
        ((TextView) convertView.findViewById(R.id.task_name)).setText(task.taskName);
        ((TextView) convertView.findViewById(R.id.task_desc)).setText(task.taskDesc);
        ((TextView) convertView.findViewById(R.id.task_bu)).setText("+" + task.taskBu + "BU");
        return convertView;
    }
}
