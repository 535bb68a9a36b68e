package com.netease.iplay.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. Subclasses create and bind holders in
 * onCreateItemViewHolder / onBindItemViewHolder (or the older createHolder / bindHolder) and pick
 * view types in getViewType. A click on an item view runs onItemClick(holder, position), whose
 * default passes on to onBindItem, bindItem and bindTail, and then the OnItemClickListener.
 * <p>
 * Inside a CompositeRecyclerView, positions are those of the data, without the header views.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener extends ItemClickListenerHolder.OnItemClickListener {
    }

    protected Context context;
    private final List<T> items = new ArrayList<T>();
    private final ItemClickListenerHolder clickListenerHolder = new ItemClickListenerHolder();
    private boolean noMoreData = false;
    /**
     * Views placed before the data in the RecyclerView (CompositeRecyclerView headers).
     */
    int positionOffset = 0;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    // ---- data ----

    public T getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getData() {
        return items;
    }

    public List<T> getDataList() {
        return items;
    }

    /**
     * Replaces all items.
     */
    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
        onDataRefreshed();
        onDataChanged();
    }

    /**
     * Appends items after the current ones.
     */
    public void addItems(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
        onRangeChanged(start, list.size());
        onDataChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
        onDataRefreshed();
        onDataChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // ---- view types and holders ----

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    protected int getViewType(int position) {
        return 0;
    }

    public int getItemType(int position) {
        return getItemViewType(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        final VH holder = onCreateItemViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition() - positionOffset;
                if (position < 0 || position >= getItemCount()) {
                    return;
                }
                onItemClick(holder, position);
                ItemClickListenerHolder.OnItemClickListener listener = clickListenerHolder.getOnItemClickListener();
                if (listener != null) {
                    listener.onItemClick(position, v);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    protected VH onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected VH createHolder(ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getName() + " creates no view holder");
    }

    protected void onBindItemViewHolder(VH holder, int position) {
        bindHolder(holder, position);
    }

    protected void bindHolder(VH holder, int position) {
    }

    // ---- clicks ----

    public void setOnItemClickListener(ItemClickListenerHolder.OnItemClickListener listener) {
        clickListenerHolder.setOnItemClickListener(listener);
    }

    protected void onItemClick(VH holder, int position) {
        onBindItem(holder, position);
    }

    protected void onBindItem(VH holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(VH holder, int position) {
        bindTail(holder, position);
    }

    protected void bindTail(VH holder, int position) {
    }

    // ---- load-more state ----

    public void setNoMoreData() {
        noMoreData = true;
    }

    public void resetNoMoreData() {
        noMoreData = false;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    // ---- data change hooks ----

    public void onRangeChanged(int positionStart, int itemCount) {
    }

    public void onItemChanged(int position) {
    }

    public void onDataChanged() {
    }

    public void onDataRefreshed() {
    }

    // ---- drag / swipe hooks ----

    /**
     * true: a CompositeRecyclerView lets a long press drag the rows and a side swipe dismiss one,
     * calling the hooks below.
     */
    public boolean isItemDragEnabled() {
        return false;
    }

    public void onActionStart() {
    }

    public void onItemMove(int fromPosition, int toPosition) {
    }

    public void onActionEnd() {
    }

    public void onItemDismiss(int position) {
    }
}
