/*
 * Holds the cell-binding logic for the BU goods. It is shared through the static bind by this
 * RecyclerView adapter and by the list-style BuCheckGridAdapter2, so both show the same cell and
 * tap behaviour.
 */
package com.seltalix.android.ui.newmain.bumian.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltalix.android.R;
import com.seltalix.android.common.utils.ToolUtlis;
import com.seltalix.android.ui.newmain.Bean.RecommendBean;
import com.seltalix.android.ui.webview.ShopWebViewActivity;

import java.util.List;

/**
 * Goods of a BU recommend slot: picture, name and BU price; a tap opens the good's page.
 */
public class BUCheckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final List<RecommendBean.CommsBean> list;

    public BUCheckAdapter(Activity activity, List<RecommendBean.CommsBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass is made; it caches nothing.
        return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_bu_check, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With nothing cached, bind looks the views up again on every bind.
        bind(activity, holder.itemView, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Works on any view inflated from item_bu_check, since it needs the name, price and image ids
     * there. The click listener replaces any earlier one, so a reused view opens only its current
     * good.
     */
    static void bind(final Activity activity, View view, final RecommendBean.CommsBean item) {
        ((TextView) view.findViewById(R.id.bu_check_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.bu_check_price)).setText(item.getPrice());
        Glide.with(activity).load(item.getImageUrl()).into((ImageView) view.findViewById(R.id.bu_check_img));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolUtlis.startActivity(activity, ShopWebViewActivity.class, item.getLinkUrl(), item.getName());
            }
        });
    }
}
