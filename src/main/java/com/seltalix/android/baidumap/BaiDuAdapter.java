/*
 * Shows a list of map places, one row per PoiInfo with its name and address, and reports taps to
 * an optional listener. A tap stores the row as selected and rebinds every row, which moves the
 * check mark when checkable is on; with it off the selection is still tracked but no mark is
 * shown. The adapter keeps the caller's list itself, so the caller must notify it after changing
 * that list.
 */
package com.seltalix.android.baidumap;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.seltalix.android.R;

import java.util.List;

/**
 * A list of places (name and address). When checkable, the chosen place is marked; the first
 * place is marked until another is tapped.
 */
public class BaiDuAdapter extends RecyclerView.Adapter<BaiDuAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onClick(PoiInfo poiInfo);
    }

    private final Context context;
    private final List<PoiInfo> list;
    private boolean checkable;
    /**
     * Index of the row whose check shows; 0 by default and after initSelectPosition, so the first
     * place is marked before any tap.
     */
    private int selectPosition;
    private OnItemClickListener onItemClickListener;

    public BaiDuAdapter(Context context, List<PoiInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only read in onBindViewHolder, so rows already on screen change only when they are bound
     * again.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void initSelectPosition() {
        selectPosition = 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_baidu_poi, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final PoiInfo poiInfo = list.get(position);
        holder.name.setText(poiInfo.name);
        holder.address.setText(poiInfo.address);
        holder.check.setVisibility(checkable && position == selectPosition ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Using the position captured at bind time is sound here because
                // notifyDataSetChanged rebinds every row, giving each a fresh listener.
                selectPosition = position;
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(poiInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, address;
        final View check;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.poi_name);
            address = itemView.findViewById(R.id.poi_address);
            check = itemView.findViewById(R.id.poi_check);
        }
    }
}
