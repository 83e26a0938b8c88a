/*
 * Lists the cities in a RecyclerView and uses a section indexer to decide which rows open a letter
 * group; only those rows show the letter header. Clicking a city's name passes that city to the
 * item listener.
 */
package com.seltalix.android.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.callback.OnItemClickListener;
import com.seltalix.android.common.widget.pinneheader.MySectionIndexer;
import com.seltalix.android.ui.bureau.bean.CityInfo;

import java.util.List;

/**
 * The cities grouped by letter: the first city of each letter carries the letter above it.
 */
public class CityLetterAdapter extends RecyclerView.Adapter<CityLetterAdapter.Holder> {

    private final Context context;
    private final List<CityInfo> list;
    /**
     * Must be set through setData before the first bind, since binding reads it for every row.
     */
    private MySectionIndexer indexer;
    private OnItemClickListener<CityInfo> listener;

    public CityLetterAdapter(Context context, List<CityInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(MySectionIndexer indexer) {
        this.indexer = indexer;
    }

    public void setOnItemClickListener(OnItemClickListener<CityInfo> listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_city_letter, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final CityInfo city = list.get(position);
        int section = indexer.getSectionForPosition(position);
        // A row is first when its section starts at its own position: with A at 0–2 and B at 3–5,
        // row 3 maps to section 1 starting at 3 and shows "B", row 4 does not. A negative section
        // shows no header.
        boolean first = section >= 0 && indexer.getPositionForSection(section) == position;
        holder.letter.setVisibility(first ? View.VISIBLE : View.GONE);
        // Set on every bind, so the letter is current whenever the row is shown.
        holder.letter.setText(city.getNameTag());
        holder.name.setText(city.getAreaName());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before any listener is set does nothing.
                if (listener != null) listener.onclik(city);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView letter;
        final TextView name;

        Holder(View view) {
            super(view);
            letter = view.findViewById(R.id.city_letter);
            name = view.findViewById(R.id.city_name);
        }
    }
}
