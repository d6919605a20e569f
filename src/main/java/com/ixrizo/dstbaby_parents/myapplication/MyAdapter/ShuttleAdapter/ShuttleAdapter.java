/*
 * Feeds a list of ShuttleData into a RecyclerView of shuttle_view_item rows. The same list object
 * is handed to every mViewHolder, and the holder styles each row by looking at its neighbours.
 * Binding only records the position on the holder, which does all the layout work, and wires a
 * click on the time text when a listener is set. Getters that take a position let callers read a
 * row's child name, user id and leave time.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.ShuttleAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrizo.dstbaby_parents.myapplication.R;

import java.util.List;

public class ShuttleAdapter extends RecyclerView.Adapter<mViewHolder>{
    private List<ShuttleData> data;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    public ShuttleAdapter(Context context,List<ShuttleData> data) {
        this.data=data;
        mContext=context;
    }

    /**
     * Later items shift down one index, and notifyDataSetChanged rebinds every row because each
     * row's style depends on the rows around it.
     */
    public void removeData(int position){
        data.remove(position);
        notifyDataSetChanged();
    }

    public String getChildChineseName(Integer position){
        return   data.get(position).getChildName();
    }

    public String getUserId(Integer position){
        return data.get(position).getUser_id();
    }
    public String getArriveTime(Integer position){
        return data.get(position).getGetLeaveSchoolTime();
    }


    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new mViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.shuttle_view_item,parent,false),data);
    }

    @Override
    public void onBindViewHolder(final mViewHolder holder, final int position) {
        holder.setPosition(position);
        //绑定点击事件
        if (mOnItemClickListener!=null){
            // The listener is attached only if one was set before this bind, so a listener set
            // later reaches only rows bound after that.
            holder.txt_Date_Time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition=holder.getLayoutPosition();
                    // This reports the holder's current layout position, while id and show come
                    // from the position captured when the row was bound.
                    mOnItemClickListener.onItemClick(holder.itemView,layoutPosition,data.get(position).getId(),data.get(position).getShow());
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        return data.size();
    }



    public interface OnItemClickListener{
        void onItemClick(View view, int position, String id, String show);
        void onItemLongClick(View view,int position, String id, String show);

    }

    //设置点击事件
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener=mOnItemClickListener;

    }

}
