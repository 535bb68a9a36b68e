/*
 * Marks a news item as read in the background and returns how many items the current user has read
 * today, or null. Read state is kept in NewsReadDao by item id, user name (null when logged out)
 * and local midnight. The daily count is cached in CacheUtil under a key made from the same day
 * and name.
 */
package com.netease.iplay.task;

import android.os.AsyncTask;

import com.netease.iplay.common.ShUtil;
import com.netease.iplay.dao.NewsReadDao;
import com.netease.iplay.leaf.lib.util.CacheUtil;
import com.netease.loginapi.NEConfig;

import java.util.Calendar;

public class ReadNewsTask extends AsyncTask<String, Void, Integer>{
	private static int taskCount = 0;
	private static int MAX = 50;//50次后进行一次 过期操作
	private static int MAX_CACHE_TIME = 7;//认为缓存时效为7天
	@Override
	protected Integer doInBackground(String... params) {
		String userName = null;
		if(ShUtil.isLogined()){
			userName = NEConfig.getUserName();
		}
		Calendar calendar = Calendar.getInstance();
		//00:00:00
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0); 
		calendar.set(Calendar.MILLISECOND, 0);
		long today = calendar.getTimeInMillis();
		// The static counter is 0 on the first run, so the purge runs then and on every 50th task
		// after that. It deletes read state older than 7 days before today's midnight, and the
		// calendar is then reset to today.
		if(taskCount % MAX == 0){
			calendar.add(Calendar.DATE, MAX_CACHE_TIME * -1);
			long minDateTime = calendar.getTimeInMillis();
			NewsReadDao.clearReadState(minDateTime);
			calendar.setTimeInMillis(today);
		}
		taskCount++;
		
		String docid = null;
		if(params != null && params.length > 0){
			docid = params[0];
		}
		if(docid == null){
			return null;
		}else{
			
			//key = NEWS_READ_COUNT_ + datetime + uname
			ShUtil.formUpdateTime(calendar.getTime());
			String key = "NEWS_READ_COUNT_" + today;
			if(userName != null){
				key += userName;
			}
			Integer c = (Integer) CacheUtil.getCache(key);
			if(c == null){
				c = NewsReadDao.getReadCount(userName, today);
				CacheUtil.putCache(key, c);
			}
			// The cached count only goes up when readNews returns more than 0; otherwise the task
			// returns null.
			int result = NewsReadDao.readNews(docid, userName, today);
			if(result > 0){
				c = c + 1;
				CacheUtil.putCache(key, c);
				return c;
			}
			return null;
		}
	}
	
	
}
