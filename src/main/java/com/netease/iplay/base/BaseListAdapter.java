/*
 * Keeps a generic item list behind a list adapter and notifies observers after every change.
 * setItems stores the caller's list itself, so addItems and clearItems later modify that same
 * list.
 */
package com.netease.iplay.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter基类。
 *  此基类需要数据对象的对象指定的泛型T，适合用于数据类型固定的数据加载适配器。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected List<T> items;
	
	protected Context context;
	
	public BaseListAdapter(Context context) {
		super();
		items = new ArrayList<T>();
		this.context = context;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public T getItem(int position) {
		// Positions past the end give null instead of throwing.
		return items != null && position < items.size() ? items.get(position) : null;
	}

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		// A null list becomes a new empty one, so addItems and clearItems never see null.
		this.items = items == null ? new ArrayList<T>() : items;
		this.notifyDataSetChanged();
	}

	public void addItems(List<T> items) {
		if (items != null) {
			this.items.addAll(items);
			this.notifyDataSetChanged();
		}
	}

	public void clearItems() {
		this.items.clear();
		this.notifyDataSetChanged();
	}

}
