package com.ixrizo.Learning_Story.myapplication.Tool.photopicker.event;

import com.ixrizo.Learning_Story.myapplication.Tool.photopicker.entity.Photo;

public interface OnItemCheckListener {

    boolean onItemCheck(int position, Photo imageItem, int selectedItemCount);
}
