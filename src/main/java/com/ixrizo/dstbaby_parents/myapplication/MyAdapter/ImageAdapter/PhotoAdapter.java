/*
 * Shows the chosen local files as a grid of thumbnails followed by an add cell, with at most nine
 * cells in all. getItemCount caps the grid, and getItemViewType picks the add cell only at the
 * position just past the last path. Once nine paths are chosen, every cell is a thumbnail.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.ImageAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixrizo.dstbaby_parents.myapplication.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 已选图片（或一个视频）的网格，最后一格是“添加”按钮
 * 视图类型：1 = 添加，2 = 图片
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    public final static int TYPE_ADD = 1;
    public final static int TYPE_PHOTO = 2;
    // 选满 9 个后不再显示添加格
    public final static int MAX = 9;

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<String> photoPaths;

    public PhotoAdapter(Context context, ArrayList<String> photoPaths) {
        this.mContext = context;
        // The list is kept by reference, so paths the caller adds later appear once the adapter is
        // notified.
        this.photoPaths = photoPaths;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == TYPE_ADD) {
            itemView = inflater.inflate(R.layout.photo_adapter_add, parent, false);
        } else {
            itemView = inflater.inflate(R.layout.photo_adapter_item, parent, false);
        }
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // The add cell needs no binding; its layout is shown as inflated.
        if (getItemViewType(position) == TYPE_PHOTO) {
            // 本地文件：图片直接显示，mp4 由 Glide 取一帧作为缩略图
            Glide.with(mContext)
                    .load(new File(photoPaths.get(position)))
                    .into(holder.ivPhoto);
        }
    }

    @Override
    public int getItemCount() {
        // One extra cell for add, capped at MAX. 3 paths give 4 cells, with add at position 3; 8
        // paths give 9 cells, with add at 8. 9 or more paths give 9 thumbnails and no add cell,
        // and paths past the ninth are not shown.
        int count = photoPaths.size() + 1;
        if (count > MAX) {
            count = MAX;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == photoPaths.size() && position != MAX) ? TYPE_ADD : TYPE_PHOTO;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            // Looked up for both layouts but used only for thumbnails. The add layout may lack
            // R.id.iv_photo, and ivPhoto is then null.
            ivPhoto = itemView.findViewById(R.id.iv_photo);
        }
    }
}
