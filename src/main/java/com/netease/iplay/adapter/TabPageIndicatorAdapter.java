/*
 * Backs a ViewPager with one fragment per ColumnEntity. A column whose name equals the fixed text
 * gets AttentionFragment_, and any other column gets ItemFragment_; both receive the column id
 * under "TOPIC_ID". getItem records each new fragment by column name in state so findFragment can
 * return it. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged after setDatas
 * rebuilds every page.
 */
package com.netease.iplay.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.netease.iplay.entity.ColumnEntity;
import com.netease.iplay.fragment.AttentionFragment_;
import com.netease.iplay.fragment.ItemFragment_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 子分类页面的适配器--ViewPager 适配器
 */
public class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {

	private Map<String, Fragment> state;
	private FragmentManager fragmentManager;
	private List<ColumnEntity> datas;

	public TabPageIndicatorAdapter(FragmentManager fm) {
		super(fm);
		fragmentManager = fm;
		state = new HashMap<String, Fragment>();
	}

	@Override
	public int getItemPosition(Object object) {
		// Marks every page as stale, so the pager recreates each page when the data set changes.
		return POSITION_NONE;
	}

	public void setDatas(List<ColumnEntity> datas) {
		this.datas = datas;
	}
	
	public ColumnEntity findColumnentityByColumnId(String columnId){
		if(datas!=null){
			for(ColumnEntity data : datas){
				// Returns the first column whose id matches.
				if (columnId.equals(data.getId())) {
					return data;
				}
			}
		}
		return null;
	}

	public ColumnEntity getDataAtPos(int pos) {
		// A position at or beyond the list size returns null.
		Boolean data = (datas != null) && (pos < datas.size());
		return data ? datas.get(pos) : null;
	}

	private Fragment makeFragment(final ColumnEntity entity) {
		Fragment fragment = null;
		if ("关注".equals(entity.getName())) {
			fragment = new AttentionFragment_();
			Bundle bundle = new Bundle();
			bundle.putSerializable("TOPIC_ID", entity.getId());
			fragment.setArguments(bundle);
		} else {
			fragment = new ItemFragment_();
			Bundle bundle = new Bundle();
			bundle.putSerializable("TOPIC_ID", entity.getId());
			fragment.setArguments(bundle);
		}
		return fragment;
	}

	/**
	 * Returns the fragment getItem last created for that column's name, or null if none has been
	 * created yet; columns that share a name share one entry.
	 */
	public Fragment findFragment(int pos) {
		ColumnEntity columnEntity = getDataAtPos(pos);
		return columnEntity != null ? state.get(columnEntity.getName()) : null;
	}

	@Override
	public CharSequence getPageTitle(int pos) {
		Boolean data = (datas != null) && (pos < datas.size());
		return data ? datas.get(pos).getName() : null;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Fragment getItem(int pos) {
		ColumnEntity data = getDataAtPos(pos);
		Fragment fragment = makeFragment(data);
		// Overwrites any earlier fragment stored under this name each time the pager asks for the
		// page again.
		state.put(data.getName(), fragment);
		return fragment;
	}

}
