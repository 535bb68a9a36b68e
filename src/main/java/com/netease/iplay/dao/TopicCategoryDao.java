/*
 * Stores first-level topic categories and keeps an in-memory map, cached under "TOPIC_CATEGORY"
 * through CacheUtil, from topic name plus platform to the entries that have a sub-topic name.
 * insertTopics writes rows and builds the map from that batch. findTopics reads the map, and
 * initCache rebuilds it from the table when the cache is empty.
 */
package com.netease.iplay.dao;

import android.text.TextUtils;

import com.netease.iplay.common.ShUtil;
import com.netease.iplay.db.TemplateDAO;
import com.netease.iplay.entity.TopicCategoryEntity;
import com.netease.iplay.leaf.lib.util.CacheUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一级分类dao
 * 
 */
public class TopicCategoryDao extends TemplateDAO<TopicCategoryEntity, Long> {

	private static TopicCategoryDao dao = null;

	private TopicCategoryDao() {
		super(ShUtil.getDbHelper());
	}

	private static TopicCategoryDao getDao() {
		if (dao == null) {
			dao = new TopicCategoryDao();
		}
		return dao;
	}

	public static void insertTopics(Collection<TopicCategoryEntity> datas) {
		// A null or empty collection returns at once, so neither the table nor the cache is
		// touched.
		if (datas == null || datas.size() <= 0) {
			return;
		}
		Map<String, List<TopicCategoryEntity>> topicCategorys = new HashMap<String, List<TopicCategoryEntity>>();
		String key;
		List<TopicCategoryEntity> list;
		for (TopicCategoryEntity entity : datas) {
			// Entries without a sub-topic name are still inserted but left out of the map.
			if (!TextUtils.isEmpty(entity.getSubTopicName())) {
				// For topic "News" and platform "ios" the key is "Newsios"; findTopics and
				// initCache build it the same way.
				key = entity.getTopicName() + entity.getPlatform();
				list = topicCategorys.get(key);
				if (list == null) {
					list = new ArrayList<TopicCategoryEntity>();
					topicCategorys.put(key, list);
				}
				list.add(entity);
			}
			getDao().insert(entity);
		}

		// The cached map holds only this batch and replaces any earlier map.
		CacheUtil.putCache("TOPIC_CATEGORY", topicCategorys);

	}

	@SuppressWarnings("unchecked")
	public static List<TopicCategoryEntity> findTopics(String platform, String topicName) {
		Map<String, List<TopicCategoryEntity>> topicCategorys = (Map<String, List<TopicCategoryEntity>>) CacheUtil
				.getCache("TOPIC_CATEGORY");
		List<TopicCategoryEntity> result = null;
		if (topicCategorys == null) {
			topicCategorys = initCache();
		}
		// Null only when the cache was empty and the table has no rows; otherwise a missing key
		// gives an empty list.
		if (topicCategorys != null) {
			String key = topicName + platform;
			result = topicCategorys.get(key);
			if (result == null) {
				result = new ArrayList<TopicCategoryEntity>();
			}
		}
		return result;
	}

	public static Map<String, List<TopicCategoryEntity>> initCache() {
		List<TopicCategoryEntity> datas = getDao().find();
		Map<String, List<TopicCategoryEntity>> topicCategorys = null;
		String key;
		List<TopicCategoryEntity> list;
		// With no rows the cache is not written and null is returned, so the next findTopics
		// queries the table again.
		if (datas != null && datas.size() > 0) {
			topicCategorys = new HashMap<String, List<TopicCategoryEntity>>();
			for (TopicCategoryEntity entity : datas) {
				if (!TextUtils.isEmpty(entity.getSubTopicName())) {
					key = entity.getTopicName() + entity.getPlatform();
					list = topicCategorys.get(key);
					if (list == null) {
						list = new ArrayList<TopicCategoryEntity>();
						topicCategorys.put(key, list);
					}
					list.add(entity);
				}
			}
			CacheUtil.putCache("TOPIC_CATEGORY", topicCategorys);
		}
		return topicCategorys;
	}
}
