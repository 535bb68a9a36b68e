/*
 * Lets a drag grid reorder items and hide the dragged one.
 */
package com.netease.iplay.widget.draggridview;

public interface DragGridBaseAdapter {
	void reorderItems(int oldPosition, int newPosition);
    void setHideItem(int hidePosition);
}
