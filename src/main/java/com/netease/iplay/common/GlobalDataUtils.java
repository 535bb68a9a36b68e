/*
 * Process-wide singleton that caches the forum column map in memory and persists it as JSON in a
 * private SharedPreferences file. The instance is built lazily with double-checked locking on the
 * volatile field, taking the application context from MyApplication. getForumMap parses the stored
 * JSON only when the cache is null. setForumMap replaces the cache and writes it back.
 */
package com.netease.iplay.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.iplay.forum.community.map.BbsColumnEntity;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalDataUtils {
	private static volatile GlobalDataUtils instance = null;
	private Context mContext;
	private SharedPreferences mSharedPreferences;
	private Gson gson;

	// 论坛columns map
	private HashMap<String, BbsColumnEntity> forumMap;

	private static final String preferenceName = "global_data";

	private static final String KEY_FORUM_MAP = "forumMap";

	public static GlobalDataUtils getInstance() {
		if (instance == null) {
			synchronized (GlobalDataUtils.class) {
				if (instance == null) {
					instance = new GlobalDataUtils();
				}
			}
		}
		return instance;
	}

	private GlobalDataUtils() {
		init();
	}

	private void init() {
		mContext = MyApplication.getInstance().getApplicationContext();
		mSharedPreferences = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		gson = new Gson();
	}

	public HashMap<String, BbsColumnEntity> getForumMap() {
		// The cache is created before parsing, so a JSONException keeps the entries read so far
		// and later calls return that map without reading storage again; each stored value must be
		// a JSON object, which Gson turns into a BbsColumnEntity.
		if (null == forumMap) {
			forumMap = new HashMap<String, BbsColumnEntity>();
			String value = mSharedPreferences.getString(KEY_FORUM_MAP, null);
			if (!TextUtils.isEmpty(value)) {
				// 解析
				JSONObject json;
				try {
					json = new JSONObject(value);
					Iterator<String> iter = json.keys();
					while (iter.hasNext()){
						String key = iter.next();
						JSONObject entity_json = (JSONObject)json.get(key);
						BbsColumnEntity entity = gson.fromJson(entity_json.toString(),BbsColumnEntity.class);
						forumMap.put(key, entity);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return forumMap;
	}

	public void setForumMap(HashMap<String, BbsColumnEntity> forumMap) {
		this.forumMap = forumMap;
		// A null map only clears the cache and leaves the stored JSON, so the next getForumMap
		// reloads it; commit writes synchronously and is retried once if it reports failure.
		if(null!=forumMap) {
			String value = gson.toJson(forumMap);
			boolean success = mSharedPreferences.edit().putString(KEY_FORUM_MAP, value).commit();
			if (!success) {
				mSharedPreferences.edit().putString(KEY_FORUM_MAP, value).commit();
			}
		}
	}
}
