/*
 * Backs a drag-to-reorder grid of columns. Columns that can't be edited use a plain title layout.
 * Editable columns use a title with a close icon, or an empty placeholder at the drop target, at
 * the column being removed, or at the last position while hidden. Reordering, adding and removing
 * change the list from getDatas and set isListChanged.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.netease.iplay.R;
import com.netease.iplay.entity.ColumnEntity;
import com.netease.iplay.widget.DragGrid;

public class MyDragAdapter extends DragGrid.DragAdapter<ColumnEntity> {
    private final int VIEW_TYPE_NOT_EDITABLE = 0;
    private final int VIEW_TYPE_CAN_EDIT = 1;
    private boolean isItemShow = false;
    /**
     * Drop position of the last exchange; it is drawn empty once while isChanged is set.
     */
    private int holdPosition;
    private boolean isChanged = false;
    /**
     * Set by addItem, exchange and remove; nothing here clears it.
     */
    private boolean isListChanged = false;
    boolean isVisible = true;
    /**
     * Position drawn empty until remove deletes it; -1 means none.
     */
    public int remove_position = -1;
    /**
     * Hold the views of the editable row bound most recently; each such bind overwrites them.
     */
    private TextView tvNewsTitle = null;
    private ImageView closeImg = null;

    public static class ViewHolder {
        public TextView tvNewsTitle;
    }

    private boolean showDel = true;

    public MyDragAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        ColumnEntity column = getItem(position);
        // Two view types keep a recycled view of one layout out of rows of the other type.
        if (column.getCanEdit()) {
            return VIEW_TYPE_CAN_EDIT;
        } else {
            return VIEW_TYPE_NOT_EDITABLE;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ColumnEntity item = getItem(position);
        if (!item.getCanEdit()) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_channel_not_edit,
                        null);
                holder = new ViewHolder();
                holder.tvNewsTitle = (TextView) convertView.findViewById(R.id.text_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvNewsTitle.setText(item.getName());
        } else {
            // an empty placeholder is drawn at the drop target, a hidden last item, or the item being removed
            boolean show_item = false;
            // Draws the drop-position placeholder once after an exchange and then clears
            // isChanged; no placeholder is drawn there while setShowDropItem(true) is in force.
            if (isChanged && (position == holdPosition) && !isItemShow) {
                show_item = true;
                isChanged = false;
            }
            int last = getCount() - 1;
            if ((!isVisible && (position == last)) || (remove_position == position)) {
                show_item = true;
            }
            // Editable rows inflate a new view on every call rather than reusing convertView.
            if (show_item) {

                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_channel_empty,
                        null);
            } else {
                convertView = (View) LayoutInflater.from(getContext()).inflate(R.layout.item_channel_user,
                        null);
                tvNewsTitle = (TextView) convertView.findViewById(R.id.text_item);
                closeImg = (ImageView) convertView.findViewById(R.id.closeImg);

                if (showDel) {
                    closeImg.setVisibility(View.VISIBLE);
                } else {
                    closeImg.setVisibility(View.GONE);
                }
                tvNewsTitle.setText(item.getName());
            }
        }
        return convertView;
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
        notifyDataSetChanged();
    }

    public void addItem(ColumnEntity channel) {
        getDatas().add(channel);
        isListChanged = true;
        notifyDataSetChanged();
    }

    public boolean isShowDel() {
        return this.showDel;
    }

    @Override
    public void exchange(int dragPostion, int dropPostion) {
        holdPosition = dropPostion;
        ColumnEntity dragItem = getItem(dragPostion);
        LogUtils.d("startPostion=" + dragPostion + ";endPosition=" + dropPostion);
        // For [A,B,C,D], dragging 1 to 3 adds B at 4, giving [A,B,C,D,B], then removes index 1,
        // giving [A,C,D,B]. Dragging 3 to 1 adds D at 1, giving [A,D,B,C,D], then removes index 4,
        // giving [A,D,B,C].
        if (dragPostion < dropPostion) {
            getDatas().add(dropPostion + 1, dragItem);
            getDatas().remove(dragPostion);

        } else {
            getDatas().add(dropPostion, dragItem);
            getDatas().remove(dragPostion + 1);
        }
        isChanged = true;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 设置删除的position
     *
     * @param position
     */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    /**
     * Must follow setRemove with a valid position; when remove_position is -1 the removal index is
     * out of range.
     */
    public void remove() {
        getDatas().remove(remove_position);
        remove_position = -1;
        isListChanged = true;
        notifyDataSetChanged();
    }

    public boolean isVisible() {
        return isVisible;
    }

    public boolean isListChanged() {
        return isListChanged;
    }

    /**
     * Does not redraw; the last-item placeholder changes on the next bind.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    @Override
    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }

    @Override
    public void setDraging(boolean start) {
        // Hides the close icons while dragging; like setVisible, it does not redraw.
        showDel = !start;

    }

}
