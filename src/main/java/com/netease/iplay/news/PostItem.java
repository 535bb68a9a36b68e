/*
 * Row model for a list that mixes section headers, built from a title, with items wrapping a list
 * of posts. The type field is fixed at construction and tells the two apart, and toString yields
 * the title, which is null for items.
 */
package com.netease.iplay.news;

import java.util.ArrayList;

public class PostItem {
	public static final int SECTION = 1;
	public static final int ITEM = 0;
	public final int type;
	public String title;
	public Boolean isopen = true;
	
	public ArrayList<PostEntity> posts = new ArrayList<PostEntity>();
	public Boolean hasZan = false;
	
	public PostItem(String title){
		this.type = PostItem.SECTION;
		this.title = title;
	}
	
	public PostItem(ArrayList<PostEntity> ps){
		this.type = PostItem.ITEM;
		posts = ps;
	}
	
	public ArrayList<PostEntity> getData(){
		return posts;
	}
	
	/**
	 * Clears and refills the held list in place; when built from a list, that is the caller's
	 * list.
	 */
	public void updateData(ArrayList<PostEntity> ps){
		posts.clear();
		posts.addAll(ps);
	}
	
	@Override
	public String toString(){
		return title;
	}
	
	public void setHasZan(Boolean hasZan) {
		this.hasZan = hasZan;
	}
	
	public Boolean getHasZan(){
		return hasZan;
	}
}
