package com.seltalix.android.ui.bu;

import android.app.Activity;

import com.seltalix.android.common.utils.AbstractCallback;
import com.seltalix.android.ui.bu.entity.BUTaskEntity;
import com.seltalix.android.ui.bu.task.adapter.TaskAdapter;

import java.util.List;

/**
 * The task list of the earn page; the callback hears of a row's action by its index.
 */
public class BUTaskAdapter extends TaskAdapter {

    private AbstractCallback callback;

    public BUTaskAdapter(Activity activity, List<BUTaskEntity> list) {
        super(activity, list);
    }

    public void setCallback(AbstractCallback callback) {
        this.callback = callback;
    }

    /** Drops the callback when the page goes. */
    public void onDestory() {
        callback = null;
    }
}
