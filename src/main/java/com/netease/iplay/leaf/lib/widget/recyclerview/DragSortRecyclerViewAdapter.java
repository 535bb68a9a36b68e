package com.netease.iplay.leaf.lib.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter over a list whose rows can be moved and removed; subclasses create and
 * bind the rows and hear of moves and swipes (onMove, onSwiped, onMoveStart, onMoveEnd).
 */
public abstract class DragSortRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<T> mRealData = new ArrayList<>();

    public DragSortRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public T getItem(int position) {
        return mRealData.get(position);
    }

    public List<T> getData() {
        return mRealData;
    }

    public void setData(List<T> data) {
        mRealData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            Collections.rotate(mRealData.subList(fromPosition, toPosition + 1), -1);
        } else {
            Collections.rotate(mRealData.subList(toPosition, fromPosition + 1), 1);
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    public void removeItem(int position) {
        mRealData.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return mRealData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    protected int getViewType(int position) {
        return 0;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder, holder.getAdapterPosition());
            }
        });
        onBindItemViewHolder(holder, position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** A tap on a row: the listener hears of it. */
    protected void onItemClick(VH holder, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, holder.itemView);
        }
    }

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(VH holder, int position);

    public abstract void onSwiped(int position);

    public abstract void onMove(int fromPosition, int toPosition);

    public abstract void onMoveStart();

    public abstract void onMoveEnd();
}
