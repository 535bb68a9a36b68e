/*
 * Builds one article fragment per category for a view pager. Each page gets its category, topic
 * id, position, the list size and the update frequency as fragment arguments. The page count
 * follows the category list, which is kept by reference rather than copied.
 */
package com.netease.iplay.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.netease.iplay.entity.CategoryEntity;
import com.netease.iplay.fragment.ArticleFragment_;

import java.util.List;

public class ArticlePagerAdapter extends FragmentPagerAdapter {
	List<CategoryEntity> catelist;

	public ArticlePagerAdapter(FragmentManager fm,
			List<CategoryEntity> catelist) {
		super(fm);
		this.catelist = catelist;
	}

	@Override
	public Fragment getItem(int position) {
		ArticleFragment_ f = new ArticleFragment_();
		Bundle b = new Bundle();
		b.putString("tid", catelist.get(position).getTopicId());
		b.putSerializable("cate", catelist.get(position));
		b.putInt("position", position);
		b.putInt("catelist_size", catelist.size());
		b.putInt("updateFrequency", catelist.get(position).getUpdateFrequency());
		f.setArguments(b);
		return f;
	}

	@Override
	public int getCount() {
		return catelist.size();
	}

}
