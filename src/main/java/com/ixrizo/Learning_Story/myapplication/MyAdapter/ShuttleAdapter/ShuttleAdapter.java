/*
 * Shows shuttle entries in a RecyclerView, one shuttle_view_item row per ShuttleData in the list
 * given at construction. That same list object is handed to every mViewHolder and is edited in
 * place by removeData, which then rebinds all rows. Clicks on a row's date-time text go to an
 * optional OnItemClickListener together with the entry's id and show values, while the position
 * getters read child name, user id and leave time straight from the list.
 */
package com.ixrizo.Learning_Story.myapplication.MyAdapter.ShuttleAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrizo.Learning_Story.myapplication.R;

import java.util.List;

public class ShuttleAdapter extends RecyclerView.Adapter<mViewHolder> {
    private List<ShuttleData> data;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Set this before rows are bound, because onBindViewHolder attaches the click handler only
     * when a listener is present.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public ShuttleAdapter(Context mcontext, List<ShuttleData> data) {
        this.data=data;
        this.mContext=mcontext;
    }
    //删除预留位置的操作，注意改动的还是data的数据
    public void removeData(int position) {
        // An out-of-range position throws IndexOutOfBoundsException from List.remove.
        data.remove(position);
        notifyDataSetChanged();
    }
    public String getChildChineseName(Integer position) {
        String postID = data.get(position).getChildName();
        return postID;
    }

    public String getUserId(Integer position) {
        String postID = data.get(position).getUser_id();
        return postID;
    }

    public String getArriveTime(Integer position) {
        String postID = data.get(position).getGetLeaveSchoolTime();
        return postID;
    }
    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //将布局加载到RecyclerView的Item中
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shuttle_view_item, parent, false);
        mViewHolder holder = new mViewHolder(view,data);
        return holder;
    }

    @Override
    public void onBindViewHolder(final mViewHolder holder, final int position) {
        //绑定数据
        holder.setPosition(position);
        if (mOnItemClickListener != null){
            holder.txt_Date_Time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pos is the holder's current layout position, while id and show are read at
                    // the position captured when this row was bound.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos,data.get(position).getId(),data.get(position).getShow());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        //总个数
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position,String id,String show);
        void onItemLongClick(View view, int position,String id,String show);
    }
}
