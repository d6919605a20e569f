/*
 * Adapts a list of Photo objects to a grid, optionally with a camera tile at position 0 that
 * shifts every photo by one. Selection is a list of paths shared with the activity that passed it
 * in, so a path can be selected even if no grid cell shows it. Each photo click computes the
 * would-be selection count and asks onItemCheckListener whether to allow it. Only then does
 * toggleSelection change the list and the cell's indicator. The camera tile only forwards clicks
 * to onPhotoClickListener.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.entity.Photo;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.event.OnItemCheckListener;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.event.OnPhotoClickListener;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.event.Selectable;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.utils.AndroidLifecycleUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图网格：可选的第一个拍照格子，其余为相册图片，点击切换选中
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> implements Selectable {

    /**
     * View-type values from getItemViewType. Both types inflate the same layout and differ only in
     * which child views are shown.
     */
    public final static int ITEM_TYPE_CAMERA = 100;
    public final static int ITEM_TYPE_PHOTO = 101;

    private Context context;
    /**
     * The same list instance as the activity's, so inserts made there appear after
     * notifyDataSetChanged.
     */
    private List<Photo> photos;
    // 选中的是路径，调用方传进来的已选图片不一定在相册列表里
    private ArrayList<String> selectedPhotos;
    private boolean showCamera;
    private OnItemCheckListener onItemCheckListener;
    private OnPhotoClickListener onPhotoClickListener;

    public PhotoGridAdapter(Context context, List<Photo> photos, ArrayList<String> selectedPhotos, boolean showCamera) {
        this.context = context;
        this.photos = photos;
        this.selectedPhotos = selectedPhotos;
        this.showCamera = showCamera;
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    /**
     * Returns the live list, not a copy, so callers that clear it or add to it change the
     * adapter's selection directly.
     */
    public ArrayList<String> getSelectedPhotos() {
        return selectedPhotos;
    }

    @Override
    public int getItemViewType(int position) {
        return (showCamera && position == 0) ? ITEM_TYPE_CAMERA : ITEM_TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        // For example, 20 photos with the camera tile give 21 items.
        return photos.size() + (showCamera ? 1 : 0);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.photo_picker_item, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_TYPE_CAMERA) {
            holder.tvCamera.setVisibility(View.VISIBLE);
            holder.vSelected.setVisibility(View.GONE);
            // Clears any image left in this recycled holder from a photo cell it showed before.
            holder.ivPhoto.setImageDrawable(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPhotoClickListener != null) {
                        // getAdapterPosition is read at click time rather than captured at bind
                        // time, because the holder can move after binding.
                        onPhotoClickListener.onClick(v, holder.getAdapterPosition(), showCamera);
                    }
                }
            });
            return;
        }

        holder.tvCamera.setVisibility(View.GONE);
        holder.vSelected.setVisibility(View.VISIBLE);
        // Subtracts one to skip the camera tile, so grid position 1 maps to photos index 0.
        final Photo photo = photos.get(showCamera ? position - 1 : position);
        // When canLoadImage is false, the image view keeps whatever it already showed.
        if (AndroidLifecycleUtils.canLoadImage(context)) {
            Glide.with(context)
                    .load(new File(photo.getPath()))
                    .apply(new RequestOptions().centerCrop())
                    .into(holder.ivPhoto);
        }
        holder.vSelected.setSelected(isSelected(photo));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // Counts from the path list: tapping an unselected photo with 2 chosen proposes 3,
                // and unselecting one proposes 1.
                boolean isEnable = isSelected(photo);
                // 切换之后的选中数量交给监听者判断是否允许
                int count = getSelectedItemCount() + (isEnable ? -1 : 1);
                // With no listener, every toggle is allowed and there is no limit.
                if (onItemCheckListener == null || onItemCheckListener.onItemCheck(pos, photo, count)) {
                    toggleSelection(photo);
                    // Only this cell is updated; other cells and the activity's buttons depend on
                    // the listener.
                    holder.vSelected.setSelected(isSelected(photo));
                }
            }
        });
    }

    @Override
    public boolean isSelected(Photo imageItem) {
        // Membership is by path string, so two Photo objects with the same path count as one
        // selection.
        return selectedPhotos.contains(imageItem.getPath());
    }

    @Override
    public void toggleSelection(Photo imageItem) {
        if (selectedPhotos.contains(imageItem.getPath())) {
            // Removes by equality, taking out the first matching string.
            selectedPhotos.remove(imageItem.getPath());
        } else {
            selectedPhotos.add(imageItem.getPath());
        }
    }

    @Override
    public void clearSelection() {
        selectedPhotos.clear();
        // Refreshes every cell, since any of them could have shown a selected indicator.
        notifyDataSetChanged();
    }

    @Override
    public int getSelectedItemCount() {
        return selectedPhotos.size();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private View vSelected;
        private TextView tvCamera;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.picker_iv_photo);
            vSelected = itemView.findViewById(R.id.picker_v_selected);
            tvCamera = itemView.findViewById(R.id.picker_tv_camera);
        }
    }
}
