/*
 * Callback given a photo's position, the Photo and the current selected count, returning a
 * boolean.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.event;

import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.entity.Photo;

public interface OnItemCheckListener {

    boolean onItemCheck(int position, Photo imageItem, int selectedItemCount);
}
