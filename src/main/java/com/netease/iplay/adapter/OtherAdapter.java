/*
 * Backs a grid of channel names in which one cell can be drawn as an empty placeholder.
 * getItemViewType returns the empty type for the last position while isVisible is false, and for
 * the position marked by setRemove. getView inflates a placeholder layout for those cells and a
 * text cell otherwise. remove deletes the marked entry and clears the mark, so setRemove must come
 * first. setDatas and setListDate replace the list without redrawing, while addItem appends and
 * redraws.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.entity.ColumnEntity;

import java.util.List;

public class OtherAdapter extends BaseAdapter {
    private boolean isVisible;
	private List<ColumnEntity> datas ;
	private Context context;
	
	private final int VIEW_TYPE_NORMAL = 0;
	private final int VIEW_TYPE_EMPTY = 1;
	/**
	 * -1 means no cell is marked for removal.
	 */
	private int remove_position = -1;

	public OtherAdapter(Context context) {
		this.context = context;
		isVisible = true;
	}


	@Override
	public int getCount() {
		return datas != null ? datas.size():0;
	}

	@Override
	public ColumnEntity getItem(int position) {
		// Returns null with no data or for a position past the end.
		return datas != null && position < datas.size() ? datas.get(position):null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getItemViewType(int position) {
		// Index of the last cell, which is the one turned into a placeholder while isVisible is
		// false.
		int count = getCount()-1;
		if(!isVisible){
		   if(position == count){
		       return VIEW_TYPE_EMPTY;
		   }
		}
		if((remove_position == position)){
			return VIEW_TYPE_EMPTY;
		}
		return VIEW_TYPE_NORMAL;
	}
	
	@Override
	public int getViewTypeCount() {
		// With two types the list recycles only within a type, so a placeholder view never reaches
		// the getTag cast in the normal branch.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        switch(type){
            case VIEW_TYPE_NORMAL:
                ViewHolder viewHolder;
                if (convertView == null ) {
                	convertView = LayoutInflater.from(context).inflate(R.layout.item_channel_service, null);
                     viewHolder = new ViewHolder();
                     viewHolder.tvNewsTitle = (TextView) convertView.findViewById(R.id.text_item);
                       
                     convertView.setTag(viewHolder);
                  } else {
                     viewHolder = (ViewHolder) convertView.getTag();
                 }
                   ColumnEntity ce= getItem(position);
                   viewHolder.tvNewsTitle.setText(ce.getName());
                break;
            case VIEW_TYPE_EMPTY:
                if (convertView == null ) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_channel_empty, null);
                 }
            break;
            }
		return convertView;
	}
	
	/**获取频道列表*/
	public List<ColumnEntity> getChannnelLst(){
		return datas;
	}
	
	/**添加频道列表*/
	public void addItem(ColumnEntity channel) {
		// Appends to the list object passed to setDatas, so datas must be set before this call.
		datas.add(channel);
		notifyDataSetChanged();
	}
	
	/**设置频道列表*/
	public void setDatas(List<ColumnEntity> data) {
		this.datas = data;
	}

	public static class ViewHolder {
		public TextView tvNewsTitle;
	}

	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	public void remove() {
		// Removes by index at the marked position; resetting the mark to -1 returns every cell to
		// the normal type.
		datas.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	public void setListDate(List<ColumnEntity> list) {
		datas = list;
	}
	
	public boolean isVisible(){
	     return isVisible;
	}
	
	public void setVisible(boolean visible){
	     // Does not redraw the grid; the caller must trigger a refresh for the last cell to
	     // change.
	     isVisible = visible;
	}
}
