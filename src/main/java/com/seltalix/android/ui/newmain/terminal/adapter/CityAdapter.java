/*
 * Shows areas as clickable rows and lets the user pick one. Clicking while nothing is selected
 * moves that row to the front of the list, marks the adapter selected so only that row shows, and
 * reports it to the listener. Clicking again clears the selection, reports null and shows the
 * whole list again in its new order.
 */
package com.seltalix.android.ui.newmain.terminal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.ui.newmain.terminal.bean.CityListBean;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.MyHolder> {
    onItemClickListener onItemClickListener;
    Context context;
    /**
     * Held by reference, so the reordering on click also changes the caller's list.
     */
    List<CityListBean> list;
    /**
     * While true, getItemCount reports 1, so only the chosen row, now at index 0, is displayed.
     */
    boolean isSeleted = false;
    /**
     * Row background applied on every bind; it is 0 until setBackGround is called, and a later
     * call only shows once rows are rebound.
     */
    private int color;

    public CityAdapter(Context context, List<CityListBean> list) {
        this.context = context;
        this.list = list;
    }

    public interface onItemClickListener {
        void onItemClick(CityListBean bean);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public MyHolder(View v) {
            super(v);
            tvName = v.findViewById(R.id.name);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
        MyHolder holder = new MyHolder(view) {

        };

        return holder;

    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        holder.tvName.setBackgroundColor(color);
        holder.tvName.setText(list.get(position).getAreaName());
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSeleted) {
                    isSeleted = false;
                    if (onItemClickListener != null)
                    onItemClickListener.onItemClick(null);
                } else {
                    isSeleted = true;
                    // swap the clicked item with the first one
                    list.add(0, list.get(position));
                    list.add(position + 1, list.get(1));
                    list.remove(1);
                    list.remove(position + 1);

                    if (onItemClickListener != null)
                    onItemClickListener.onItemClick(list.get(0));
                }


                // Required because both the item count and the order change on each click.
                notifyDataSetChanged();
            }
        });
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }


    @Override
    public int getItemCount() {
        if (isSeleted) return 1;
        return list.size();
    }

    public void setBackGround(int color) {
        this.color = color;
    }
}
