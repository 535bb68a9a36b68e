/*
 * Caches home-feed news, with local_type separating ordinary column news "0" from attention news
 * "1" and local_topic_id naming the column. Clearing and paging both filter on that tag, so
 * refreshing a column removes only its ordinary news, and attention news stays until
 * clearAttentionNews. Paged reads pass SQLite LIMIT strings of the form offset,count.
 */
package com.netease.iplay.dao;

import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.util.LogUtils;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.db.TemplateDAO;
import com.netease.iplay.entity.IndexNewsEntity;

import java.util.List;

public class IndexNewsDao extends TemplateDAO<IndexNewsEntity, String> {

	/**
	 * These values are stored in local_type and compared as strings in every query here.
	 */
	public static String LOCAL_TYPE_NORMAL="0";
	public static String LOCAL_TYPE_ATTENTION="1";
	
	private static IndexNewsDao indexNewsDao = null;

	private IndexNewsDao() {
		super(ShUtil.getDbHelper());
	}

	private static IndexNewsDao getIndexNewsDao() {
		if (indexNewsDao == null) {
			indexNewsDao = new IndexNewsDao();
		}
		return indexNewsDao;
	}
	
	public static List<IndexNewsEntity> findAttention(int start,int size){
		String selection = "local_type = ? ";
		String[] selectionArgs = {LOCAL_TYPE_ATTENTION};
		String orderBy = "local_id desc ";
		// LIMIT offset,count: start 20 and size 10 return rows 21 to 30, with the highest local_id
		// first.
		String limit = start+","+size;
		return getIndexNewsDao().find(null, selection, selectionArgs, null, null, orderBy, limit);
	}

	public static IndexNewsEntity findDocid(String topicid,String docid) {
		String selection = "docid = ? and local_topic_id=?";
		String[] selectionArgs = { docid,topicid };

		List<IndexNewsEntity> list = getIndexNewsDao().find(null, selection, selectionArgs, null, null, null, null);
		// Returns the first match for this document in this column, or null.
		return list == null || list.size() == 0 ? null : list.get(0);
    }

	public static void insertNews(IndexNewsEntity entity) {
		getIndexNewsDao().insert(entity); 
	}

	/**清除（更新/刷新）指定栏目新闻（保留关注新闻）**/
	public static void clearColumnNews(String columnId) {
		IndexNewsDao dao = getIndexNewsDao();
		SQLiteDatabase db = null;
		try {
			db = dao.getDbHelper().getWritableDatabase();
			String where = "local_topic_id = ? and local_type = ?";
			String[] whereValue = { columnId ,LOCAL_TYPE_NORMAL}; 
			db.delete(dao.getTableName(), where, whereValue);
		} catch (Exception e) {
			LogUtils.e("clearColumnNews:" + e.getMessage(), e); 
		}
	}
	
	
	/**清除所有关注新闻**/
	public static void clearAttentionNews() {
		IndexNewsDao dao = getIndexNewsDao();
		SQLiteDatabase db = null;
		try {
			db = dao.getDbHelper().getWritableDatabase();
			String where = "  local_type = ?";
			String[] whereValue = { LOCAL_TYPE_ATTENTION }; 
			db.delete(dao.getTableName(), where, whereValue);
		} catch (Exception e) {
			LogUtils.e("clearColumnNews:" + e.getMessage(), e);
		}
	}

	public static List<IndexNewsEntity> findByTopicId(String topicId, int start, int size) { 
		// Pages only ordinary news of the column, so attention news with the same local_topic_id
		// is excluded.
		String selection = "local_topic_id = ? and local_type = ? ";
		String[] selectionArgs = { topicId ,LOCAL_TYPE_NORMAL };
		String limit = start + "," + size;
		return getIndexNewsDao().find(null, selection, selectionArgs, null, null, "", limit);
	}
}
