/*
 * Adapter for a ListView of red packets, kept in a list the caller passes in. setType picks the
 * look for every row: 1, the default, gives red amounts on a pale red background, and any other
 * value gives grey on grey. Each row shows the amount, name, validity period and state. A tap
 * starts RedDetailsActivity with the packet's fields as string extras.
 */
package com.seltalix.android.ui.red.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.entity.store.StoreInfo;
import com.seltalix.android.ui.red.RedDetailsActivity;

import java.util.List;

/**
 * Rows of red packets: type 1 the current ones (red), type 2 the history (grey). A tap opens the
 * packet's details.
 */
public class RedAdapter extends BaseAdapter {

    /**
     * Indexed by the packet's status, so status must be "0", "1" or "2". Other text makes parseInt
     * or the array index throw.
     */
    private static final String[] STATES = {"可使用", "已使用", "已过期"};

    private final Context context;
    private final List<StoreInfo> list;
    /**
     * A change reaches only rows drawn after it, because setType does not call
     * notifyDataSetChanged itself.
     */
    private int type = 1;

    public RedAdapter(Context context, List<StoreInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setType(int type) {
        this.type = type;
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
        // A reused row view skips inflation. Every text, colour and the listener are set again
        // below, so a recycled row shows no stale data.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_red, parent, false);
        }
        // Final so that the click listener made for this row keeps this packet.
        final StoreInfo info = list.get(position);
        TextView money = (TextView) convertView.findViewById(R.id.red_item_money);
        money.setText("\u00a5" + info.redBagMoney);
        money.setTextColor(type == 1 ? Color.rgb(244, 67, 54) : Color.GRAY);
        convertView.setBackgroundColor(type == 1 ? Color.rgb(255, 240, 236) : Color.rgb(242, 242, 242));
        ((TextView) convertView.findViewById(R.id.red_item_name)).setText(info.redBagName);
        ((TextView) convertView.findViewById(R.id.red_item_time)).setText(info.startTime + " 至 " + info.endTime);
        ((TextView) convertView.findViewById(R.id.red_item_state)).setText(STATES[Integer.parseInt(info.status)]);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RedDetailsActivity.class);
                intent.putExtra("red_money_type_string", info.status);
                intent.putExtra("red_name_string", info.redBagName);
                intent.putExtra("red_money_string", info.redBagMoney);
                intent.putExtra("red_start_time_string", info.startTime);
                intent.putExtra("red_end_time_string", info.endTime);
                intent.putExtra("red_user_shop_name_string", info.shopName);
                intent.putExtra("red_user_no_string", info.orderNo);
                intent.putExtra("red_user_time_string", info.useTime);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
