/*
 * Contract for tracking selected Photo items: query, toggle, clear and count the current
 * selection.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.event;

import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.entity.Photo;

/**
 * 图片选择接口
 */

public interface Selectable {

    boolean isSelected(Photo imageItem);

    void toggleSelection(final Photo imageItem);

    void clearSelection();

    int getSelectedItemCount();

}
