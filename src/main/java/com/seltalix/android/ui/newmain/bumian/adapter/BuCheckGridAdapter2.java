/*
 * Feeds the goods to a list-style grid view, reusing BUCheckAdapter's binding so its cells match
 * the RecyclerView ones.
 */
package com.seltalix.android.ui.newmain.bumian.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltalix.android.R;
import com.seltalix.android.ui.newmain.Bean.RecommendBean;

import java.util.List;

/**
 * The grid of goods (slot 113).
 */
public class BuCheckGridAdapter2 extends BaseAdapter {

    private final Activity activity;
    private final List<RecommendBean.CommsBean> list;

    public BuCheckGridAdapter2(Activity activity, List<RecommendBean.CommsBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RecommendBean.CommsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused and only a missing one is inflated; either way, bind below
        // overwrites its text, picture and listener.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_bu_check, parent, false);
        }
        BUCheckAdapter.bind(activity, convertView, getItem(position));
        return convertView;
    }
}
