/*
 * Records which news documents an account has read, each with a date value, and answers read-state
 * queries per account. readNews inserts one row, getReadState collects the read docids,
 * getReadCount counts rows for an account and date, and clearReadState deletes rows older than a
 * cutoff. A null user is matched with "account is null", so anonymous reads are kept apart from
 * every account.
 */
package com.netease.iplay.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.util.LogUtils;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.db.TemplateDAO;
import com.netease.iplay.entity.NewsReadEntity;

import java.util.HashSet;
import java.util.Set;

/**
 * Dao ---已读新闻
 *
 */

public class NewsReadDao extends TemplateDAO<NewsReadEntity, Long>{

	private static NewsReadDao dao=null;
	
	public NewsReadDao() {
		super(ShUtil.getDbHelper());
	} 
	
	public static NewsReadDao getDao() {
		if(dao==null){
			dao=new NewsReadDao();
		}
		return dao;
	}
	
	
	/**
	 * 标记已读
	 */
	public static int readNews(String docid ,String user,Long time){
		NewsReadEntity newsReadEntity = new NewsReadEntity();
		newsReadEntity.setDocid(docid);
		newsReadEntity.setAccount(user);
		newsReadEntity.setDate(time);
		// Every call inserts a new row without checking for an existing docid, and the insert's
		// int result is returned unchanged.
		return getDao().insert(newsReadEntity);
	}
	
	
	/**
	 * 获取用户已读状态  key docid
	 */
	public static Set<String> getReadState(String user){
		Set<String> list = new HashSet<String>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			String[] columns = {"docid"};
			String selection = null;
			String[] selectionArgs = null;
			
			// A user of null switches to the "account is null" condition instead of binding a null
			// argument.
			if (user != null) {
				selection = "account = ?";
				selectionArgs = new String[]{user};
			}else{
				selection = "account is null";
			}
			
			db = getDao().getDbHelper().getReadableDatabase();
			// The query is distinct, so a docid read several times is fetched once; the HashSet
			// would also fold repeats.
			cursor = db.query(true,getDao().getTableName(), columns, selection, selectionArgs, null, null, null, null);
			while(!cursor.isLast() && cursor.moveToNext()){
				String key = cursor.getString(0);
				list.add(key);
			}
		} catch (Exception e) { 
			LogUtils.e("getReadState:"+e.getMessage(),e);
		} finally{
            if(cursor!=null){
                cursor.close();
            }
        }
		
		return list;
	}
	
	/**用户已读数量*/
	public static int getReadCount(String user, Long date) {
		int i = 0;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		String[] selectionArgs = null;
		try {
			String selection = null;
			
			if (user != null) {
				selection = "account = ? and date= ?";
				// The date is bound as its string form, so only rows whose stored date equals this
				// exact value are counted.
				selectionArgs = new String[]{user,date+""};
			}else{
				selection = "account is null and date= ?";
				selectionArgs = new String[]{date+""};
			}
			
			
			db = getDao().getDbHelper().getReadableDatabase();
			cursor = db.query(true,getDao().getTableName(), null, selection, selectionArgs, null, null, null, null);
			i = cursor.getCount();
			
		} catch (Exception e) { 
			LogUtils.e("getReadCount:"+e.getMessage(),e);
		}finally{
            if(cursor!=null){
                cursor.close();
            }
        }
		return i;
	}
	
	/**
	 * 清除日期小于param的已读状态
	 * @param date
	 */
	public static void clearReadState(long date) {
		SQLiteDatabase db = null;
		try {
			db = getDao().getDbHelper().getReadableDatabase();
			// Strict less-than, so rows dated exactly at the cutoff are kept.
			String where = " date < ?";
			String[] whereValue = { "" + date };
			String tableName = getDao().getTableName();
			db.delete(tableName, where, whereValue);
		} catch (Exception e) {
		}
	}
}
