/*
 * Grid cells of tasks drawn as TaskAdapter draws them, with a list that can be replaced.
 */
package com.seltalix.android.ui.bu;

import android.app.Activity;

import com.seltalix.android.ui.bu.entity.BUTaskEntity;
import com.seltalix.android.ui.bu.task.adapter.TaskAdapter;

import java.util.List;

/**
 * The tasks of a grid on the earn page.
 */
public class BUTaskGridAdapter extends TaskAdapter {

    public BUTaskGridAdapter(Activity activity, List<BUTaskEntity> list) {
        super(activity, list);
    }

    public void setList(List<BUTaskEntity> list) {
        // Only replaces the list; the grid redraws after notifyDataSetChanged.
        this.list = list;
    }
}
