/*
 * Shows a list of city entries as tappable text rows that switch between the full list and a
 * single chosen row. Tapping a row in the full list swaps it into first place, marks the adapter
 * as selected so only that first row is shown, and reports it to the listener. Tapping again
 * clears the selection, reports null and shows the whole list in its new order.
 */
package com.seltalix.android.ui.newmain.activation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.ui.newmain.activation.bean.CityListBean;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.MyHolder> {
    Context context;

   /**
    * While this is true, getItemCount reports one row, so only the city at index 0 is displayed.
    */
   boolean isSeleted=false;

    List<CityListBean> list;
    public CityAdapter(Context context, List<CityListBean> list) {
        this.context=context;
        this.list = list;
    }
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_city,parent,false);

        return new MyHolder(view){};
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // Uses the color last passed to setBackGround, which stays 0 until that is called.
        holder.tvName.setBackgroundColor(color);
        holder.tvName.setText(list.get(position).getAreaName());
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (isSeleted){
                  isSeleted=false;
                  if (onItemClickListener!=null)
                  onItemClickListener.onItemClick(null);
              }else {
                  isSeleted=true;
                  // 将点击项与第一项交换位置
                  list.add(0,list.get(position));
                  list.add(position+1,list.get(1));
                  list.remove(1);
                  list.remove(position+1);
                  if (onItemClickListener!=null)
                      onItemClickListener.onItemClick(list.get(0));
              }
                notifyDataSetChanged();
            }
        });

    }
  onItemClickListener onItemClickListener;
    public void setOnItemClickListener(onItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    public interface onItemClickListener{
        void onItemClick(CityListBean item);
    }

    //返回子项个数
    @Override
    public int getItemCount() {
        return isSeleted?1:list.size();
    }
    private int color;
    //背景色
    public void setBackGround(int color) {
        this.color=color;
    }

    class MyHolder extends RecyclerView.ViewHolder{
        TextView tvName;
        public MyHolder(View view) {
            super(view);
            //实例化
            tvName=(TextView) view.findViewById(R.id.name);
        }
    }
}
