/*
 * Builds a two-page pager titled 综合 and 游戏, in which page n is a drag-sortable list built from
 * entry n of arrList. instantiateItem converts that page's CategoryEntity items to CollCateEntity
 * and gives each a collect state looked up in CollCateDao. It then hands them to a new
 * JingXuanAddAdapter, which is kept in a SparseArray by page. updateCollectState asks every stored
 * adapter to refresh its collect marks. Tapping a row opens ArticleListActivity_ with the page's
 * whole category list and the tapped position.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.netease.iplay.ArticleListActivity_;
import com.netease.iplay.dao.CollCateDao;
import com.netease.iplay.entity.CategoryEntity;
import com.netease.iplay.entity.CollCateEntity;
import com.netease.iplay.jingxuan.JingXuanAddAdapter;
import com.netease.iplay.leaf.lib.widget.recyclerview.DragSortRecyclerView;
import com.netease.iplay.leaf.lib.widget.recyclerview.HeaderFooterRecyclerViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GamePagerAdapter extends PagerAdapter{
	private Context context;
	private List<List<CategoryEntity>> arrList;
	/**
	 * Keyed by page position; an entry is replaced when its page is built again, and destroyItem
	 * does not remove it.
	 */
	private SparseArray<JingXuanAddAdapter> adapters;

	public GamePagerAdapter(Context context, List<List<CategoryEntity>> arrList) {
		this.context = context;
		this.arrList = arrList;
		adapters = new SparseArray<JingXuanAddAdapter>();
	}

	public void updateCollectState() {
		// Pages that were never built have no entry and are skipped.
		for (int position = 0; position < getCount(); position++) {
			if (adapters.get(position) != null) {
				JingXuanAddAdapter adapter = adapters.get(position);
				adapter.updateCollectState();
			}
		}
	}

	@Override
	public int getCount() {
		// Fixed at two, so arrList must hold at least two entries, because instantiateItem indexes
		// it by page.
		return 2;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		DragSortRecyclerView view = new DragSortRecyclerView(context);

		view.setLayoutManager(new LinearLayoutManager(context));

		JingXuanAddAdapter adapter = new JingXuanAddAdapter(context);
		adapters.put(position, adapter);
		adapter.setNeedBroadCast(true);

		adapter.setOnItemClickListener(new HeaderFooterRecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int pos, View view) {
				Intent intent = new Intent(context, ArticleListActivity_.class);

				Bundle bundle = new Bundle();

				// The cast requires the list object passed in for this page to implement
				// Serializable, or a ClassCastException is thrown when the row is tapped.
				bundle.putSerializable("article_list", (Serializable) arrList.get(position));
				bundle.putInt("position", pos);
				intent.putExtra("article_bundle", bundle);

				context.startActivity(intent);
			}
		});
		List<CollCateEntity> dataList = new ArrayList<CollCateEntity>();

		List<CategoryEntity> originalList = arrList.get(position);

		for (CategoryEntity categoryEntity : originalList) {
			CollCateEntity collEntity = categoryEntity.convertToCollCateEntity();
			// A topic that CollCateDao.findColl finds gets collect state 0; any other topic gets
			// 1.
			if (CollCateDao.findColl(collEntity.getTopicId())) {
				collEntity.setCollectState(0);
			} else {
				collEntity.setCollectState(1);
			}
			dataList.add(collEntity);
		}
		adapter.setData(dataList);
		view.setAdapter(adapter);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the page view itself as the key, so comparing identities is
		// enough.
		return view == obj;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions other than 0 and 1 get a null title.
		CharSequence title = null;
		switch (position) {
		case 0:
			title = "综合";
			break;
		case 1:
			title = "游戏";
			break;

		default:
			break;
		}

		return title;
	}

}
