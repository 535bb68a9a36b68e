package com.netease.iplay.entity;

import com.netease.iplay.news.PostEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The news detail answer: the article, the column it belongs to (with the user's follow flag) and
 * its hot comments, each a map of floor to post whose last entry is the comment itself.
 */
public class NewsDetailEntity implements Serializable {

	public ArticleEntity article;
	public TopicOrderSource topicOrderSource;
	public Tie tie;

	public static class TopicOrderSource implements Serializable {
		public CategoryEntity info;
		public boolean collect;
	}

	public static class Tie implements Serializable {
		public List<Map<String, PostEntity>> hotPosts;
	}
}
