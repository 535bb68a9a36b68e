/*
 * Stores list categories locally and tracks which ones the user has collected through an
 * is_collected flag keyed by topic_id. Every static helper goes through one lazily created
 * CategoryDao. insertData replaces the table, while updateColl, updateAll and getCollCate read or
 * change the flag.
 */
package com.netease.iplay.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.netease.iplay.common.ShUtil;
import com.netease.iplay.db.TemplateDAO;
import com.netease.iplay.entity.CategoryEntity;

import java.util.List;

/** 列表项分类*/
public class CategoryDao extends TemplateDAO<CategoryEntity,String> { 

	private static CategoryDao dao=null;
    
    public CategoryDao(){
    	super(ShUtil.getDbHelper());
    }
    
    public static CategoryDao getDao(){
    	if(dao==null){
    		dao=new CategoryDao();
    	}
    	return dao;
    }
    
    /**清空后把分类数据插入到数据库中*/
    public static void insertData(List<CategoryEntity> cateList){
    	CategoryDao categoryDao=getDao();
    	// The table is emptied first, so afterwards it holds exactly the given list in its order.
    	categoryDao.deleteAll();
    	for(int i=0;i<cateList.size();i++){
    		categoryDao.insert(cateList.get(i));
    	}
    }
    
    public static List<CategoryEntity> findCategory(String sourceType){
    	CategoryDao categoryDao=getDao();
    	List<CategoryEntity> cateList;
    	// An empty sourceType returns every category; any other value is used as a source_type
    	// filter.
    	if("".equals(sourceType)){ 
    		cateList=categoryDao.find();
    	}else{
    		String selection="source_type= ?";
    		String []selectionArgs={sourceType};
    		cateList=categoryDao.find(null, selection, selectionArgs, null, null, null,null);
    	}
    	return cateList;
    }
    
    /**
     * Writes the given flag into every row whose topic_id matches; no row is added when none
     * match.
     */
    public static void updateColl(String tid, int isCollected) {
		CategoryDao dao=getDao();
		SQLiteDatabase db=dao.getReadableDatabase();
		ContentValues values=new ContentValues();
		values.put("is_collected", isCollected);
		db.update(dao.getTableName(), values, "topic_id=?", new String[]{tid});
	}
    /**
     * The where clause is null, so every row gets is_collected 0.
     */
    public static void updateAll(){
		CategoryDao dao=getDao();
		SQLiteDatabase db=dao.getReadableDatabase();
		ContentValues values=new ContentValues();
		values.put("is_collected", 0);
		db.update(dao.getTableName(), values, null, null);
	}
    
    public static CategoryEntity findCate(String topicId){
    	CategoryDao dao=getDao();
    	String selection="topic_id=?";
    	String []selectionArgs={topicId};
    	List<CategoryEntity> list=dao.find(null, selection, selectionArgs, null, null, null,null);
    	// Returns the first row for the topic, or null when none match.
    	return list.size()>0?list.get(0):null;
    }
    public static List<CategoryEntity> getCollCate(){
    	CategoryDao dao=getDao();
    	String selection="is_collected = ? ";
    	// The flag is compared as the string "1", so only rows where updateColl stored 1 are
    	// returned.
    	String [] selectionArgs={String.valueOf(1)};
    	List<CategoryEntity> res=dao.find(null, selection, selectionArgs, null, null, null,null); 
    	return res ;
    }
}
