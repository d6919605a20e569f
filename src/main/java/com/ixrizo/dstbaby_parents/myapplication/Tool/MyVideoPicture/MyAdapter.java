/*
 * Backs a RecyclerView with twenty placeholder integers, inflating one fixed item layout per row
 * and forwarding row clicks and long clicks to an optional OnClickRecyclerListner. The listener is
 * captured only when a view holder is created, so setLisner must be called before rows are created
 * for them to respond.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.MyVideoPicture;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixrizo.dstbaby_parents.myapplication.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
    private Context context;
    private List<Integer> data = new ArrayList<>();
    private OnClickRecyclerListner listner;

    public MyAdapter(Context context) {
        this.context = context;
        // Fills data with 0 through 19; only its size is used, so there are exactly twenty rows.
        for (int i = 0; i < 20; i++) {
            data.add(i);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.my_picturetool_item, null);

        final MyViewHolder holder = new MyViewHolder(view);
        // If no listener is set when the holder is created, its view never gets click handlers,
        // even if one is set later.
        if (listner != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time, so it matches the row's
                    // current layout position.
                    listner.onItemclick(v, holder.getLayoutPosition());
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listner.onLongItemclick(v, holder.getLayoutPosition());
                    return true;
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    public void setLisner(OnClickRecyclerListner listner) {
        this.listner = listner;
    }
}
