/*
 * Keeps search history for each type string. insertSearch appends a keyword row, and findSearch
 * returns the latest ten for a type. isHas checks whether a keyword is already stored under a
 * type, and clearList removes a type's history.
 */
package com.netease.iplay.dao;

import android.database.sqlite.SQLiteDatabase;

import com.netease.iplay.common.ShUtil;
import com.netease.iplay.db.TemplateDAO;
import com.netease.iplay.entity.SearchEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchDao extends TemplateDAO<SearchEntity, String> {
	private static SearchDao dao;

	public SearchDao() {
		super(ShUtil.getDbHelper());
	}

	private static SearchDao getDao() {
		if (dao == null) {
			dao = new SearchDao();
		}
		return dao;
	}

	/*按顺序插入搜索的每条记录*/
	public static void insertSearch(SearchEntity searchEntity){
		SearchDao dao=getDao();
		dao.insert(searchEntity);
	}
	/*返回最近的搜索历史记录*/
	public static List<SearchEntity> findSearch(String type){
		SearchDao dao=getDao();
		String selection="type=?";
		String []selectionArgs={type};
		List<SearchEntity> list=dao.find(null, selection, selectionArgs, null, null, null,null);
		List<SearchEntity> searchList=new ArrayList<SearchEntity>();
		// Reversing turns the rows as find returned them back to front, so with 15 rows the first
		// ten kept are the 15th down to the 6th.
		Collections.reverse(list);
		if(list.size()<=10){ 
			searchList= list;
		}else{
			// subList is a view backed by the reversed list, not a separate copy.
			searchList=list.subList(0,10);
		}
		return searchList;
	}
	/*清除搜索历史列表*/
	public static void clearList(String type){
		SearchDao dao=getDao();
		SQLiteDatabase db=dao.getReadableDatabase();
		db.delete(dao.getTableName(), "type=?", new String[]{type});
		db.close();
	}
	/*判断历史列表中是否含有与当前搜索关键字相同的关键字*/
	public static boolean isHas(String keywords, String type) {
		SearchDao dao=getDao();
		String selection="keywords=? and type=?";
		String []selectionArgs={keywords,type};
		List<SearchEntity> list=dao.find(null, selection, selectionArgs, null, null, null,null); 
		// Matching needs both keyword and type, so the same keyword under another type does not
		// count.
		return list.size()>0;
	}
	
}
