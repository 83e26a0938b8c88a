/*
 * Binds a list of goods to grid cells of picture, name and price, and opens the good's link in the
 * shop web page on tap. The page title is the fixed title given at construction, or each good's
 * own name when none was given.
 */
package com.seltalix.android.ui.newmain.baopin.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
 * The cells of a goods grid: picture, name and price; a tap opens the good's page.
 */
public class BaoAdapter extends RecyclerView.Adapter<BaoAdapter.Holder> {

    private final Activity activity;
    /**
     * The caller's list is kept, not copied, so the caller changes it and calls
     * notifyDataSetChanged to refresh. The wildcard lets subclasses pass lists of CommsBean
     * subtypes.
     */
    private final List<? extends RecommendBean.CommsBean> list;
    private final String title;

    public BaoAdapter(Activity activity, List<? extends RecommendBean.CommsBean> list) {
        this(activity, list, null);
    }

    public BaoAdapter(Activity activity, List<? extends RecommendBean.CommsBean> list, String title) {
        this.activity = activity;
        this.list = list;
        this.title = title;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_bao, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final RecommendBean.CommsBean bean = list.get(position);
        holder.name.setText(bean.getName());
        // The currency sign is put before the price as given, so 9.9 shows as ¥9.9.
        holder.price.setText("¥" + bean.getPrice());
        Glide.with(activity).load(bean.getImageUrl()).into(holder.image);
        // Set on every bind because holders are reused; the new listener replaces the one for the
        // cell's previous good.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolUtlis.startActivity(activity, ShopWebViewActivity.class, bean.getLinkUrl(),
                        title != null ? title : bean.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three views once per inflated cell, so binding avoids findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView price;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.item_bao_image);
            name = view.findViewById(R.id.item_bao_name);
            price = view.findViewById(R.id.item_bao_price);
        }
    }
}
