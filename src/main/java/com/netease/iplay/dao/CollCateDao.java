/*
 * Keeps the user's collected categories in a table ordered by sort_num. insertCollCate replaces
 * the whole table, and insertSingleCate, deleteCollcate and updateSort each change one topic.
 * findCollCate reads the ordered list, and findColl tests whether a topic_id is present. All of
 * them share one lazily created CollCateDao.
 */
package com.netease.iplay.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.iplay.common.ShUtil;
import com.netease.iplay.db.TemplateDAO;
import com.netease.iplay.entity.CollCateEntity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**收藏分类dao*/
public class CollCateDao extends TemplateDAO<CollCateEntity,String>{
	private static CollCateDao dao;

	public CollCateDao(){
		super(ShUtil.getDbHelper());
	}

	private static CollCateDao getDao(){
		if(dao == null){
			dao = new CollCateDao();
		}
		return dao;
	}

	public static void clear(){
		getDao().deleteAll();
	}

	public static void insertCollCate(List<CollCateEntity> collList){
		// The LinkedHashSet drops entries that are equal under CollCateEntity's equals and
		// hashCode and keeps the first occurrence in its place, so inserts follow the input order.
		LinkedHashSet<CollCateEntity> collSet = new LinkedHashSet<CollCateEntity>();
		collSet.addAll(collList);
		CollCateDao collCateDao=getDao();
		// Clearing first leaves exactly the deduplicated input in the table.
		collCateDao.deleteAll();
		for(CollCateEntity collE:collSet){
			collCateDao.insert(collE);
		}
	}
	public static void insertSingleCate(CollCateEntity collCate){
		CollCateDao dao=getDao();
		dao.insert(collCate);
	}
	public static void deleteCollcate(String topicId){
		CollCateDao dao=getDao();
		SQLiteDatabase db=dao.getReadableDatabase();
		db.delete(dao.getTableName(), "topic_id=?", new String[]{topicId});
	}
	public static List<CollCateEntity> findCollCate(){
		CollCateDao dao=getDao();
		SQLiteDatabase db=dao.getReadableDatabase();
		// The query sorts by sort_num, and each row's columns are copied by name into a new
		// entity.
		String sql="select * from "+dao.getTableName()+" order by sort_num";
		Cursor cursor=null;
		LinkedHashSet<CollCateEntity> collSet = new LinkedHashSet<CollCateEntity>();
		List<CollCateEntity> res = new ArrayList<CollCateEntity>();
		CollCateEntity collE;
		try{
			cursor=db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				collE = new CollCateEntity();
				collE.setId(cursor.getInt(cursor.getColumnIndex("id")));
				collE.setTopicId(cursor.getString(cursor.getColumnIndex("topic_id")));
				collE.setSourceType(cursor.getInt(cursor.getColumnIndex("source_type")));
				collE.setTopicIconName(cursor.getString(cursor.getColumnIndex("topic_icon_name")));
				collE.setTopicIconUrl(cursor.getString(cursor.getColumnIndex("topic_icon_url")));
				collE.setSortNum(cursor.getInt(cursor.getColumnIndex("sort_num")));
				collE.setTopicName(cursor.getString(cursor.getColumnIndex("topic_name")));
				// The LinkedHashSet keeps the sort_num order and discards a row equal to one
				// already read.
				collSet.add(collE);
			}
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		res.addAll(collSet);
		return res;
	}
	public static void updateSort(String topicId, int sortNum) {
		CollCateDao  dao=getDao();
		SQLiteDatabase db=dao.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("sort_num", sortNum);
		db.update(dao.getTableName(), values, "topic_id=?", new String[]{topicId});
	}
	public static boolean findColl(String topicId) {
		CollCateDao collCateDao=getDao();
		SQLiteDatabase db=collCateDao.getReadableDatabase();
		String sql="select * from "+collCateDao.getTableName()+" where topic_id =?";
		Cursor cursor=null;
		boolean result = false;
		try {
			cursor = db.rawQuery(sql, new String[]{String.valueOf(topicId)});
			// Returns true if at least one row has this topic_id; the row's contents are not read.
			if (cursor.moveToFirst()) {
				result = true;
			}
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		return result;
	}
}
