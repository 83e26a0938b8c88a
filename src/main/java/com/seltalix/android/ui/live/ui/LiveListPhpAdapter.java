/*
 * Fills each list row with a room's name, begin time and state label, reusing recycled row views.
 * The adapter keeps the list it was given, not a copy, so changes to that list show after
 * notifyDataSetChanged.
 */
package com.seltalix.android.ui.live.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.common.utils.AbstractCallback;
import com.seltalix.android.ui.live.model.LiveListBean;

import java.util.List;

/**
 * The rows of the live list: room name, its state and its begin time.
 */
public class LiveListPhpAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<LiveListBean> list;
    private final AbstractCallback callback;

    public LiveListPhpAdapter(Activity activity, List<LiveListBean> list, AbstractCallback callback) {
        this.activity = activity;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when there is no view to recycle; every field is then set below,
        // so a reused row shows none of its old room.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_live_list, parent, false);
        }
        LiveListBean item = list.get(position);
        ((TextView) convertView.findViewById(R.id.live_name)).setText(item.liveName);
        ((TextView) convertView.findViewById(R.id.live_time)).setText(item.beginTime);
        TextView state = convertView.findViewById(R.id.live_state);
        // "2" shows as live and "3" as ended; any other value, null included, shows as not
        // started.
        state.setText("2".equals(item.liveState) ? "直播中" : "3".equals(item.liveState) ? "已结束" : "未开始");
        // Only a live room's label is enabled, which lets the row layout style live rooms apart.
        state.setEnabled("2".equals(item.liveState));
        return convertView;
    }
}
