package com.netease.iplay.widget.recyclerview;

import android.view.View;

/**
 * Holds the item click listener of a RecyclerView adapter.
 */
public class ItemClickListenerHolder {

    public interface OnItemClickListener {
        /**
         * @param position position of the item in the adapter's data
         */
        void onItemClick(int position, View itemView);
    }

    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
