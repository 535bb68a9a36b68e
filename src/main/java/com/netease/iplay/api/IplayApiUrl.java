/*
 * Holds endpoint URLs as protected constants for this package and for subclasses. Constants that
 * contain %1$d or %1$s are templates for String.format with positional arguments. The others are
 * used as written, and BBS_API already carries its version and charset query parameters.
 */
package com.netease.iplay.api;

public class IplayApiUrl {
	protected static final String API_NEWS_SEARCH = "http://gameapp.example/search/api2/";
	/**
	 * Takes two integer arguments in order, both placed in the path after "page". The picture-set
	 * and topic-source collection lists below use the same pattern.
	 */
	protected static final String API_ARTICLE_COLLECTION = "http://api.gameapp.example/user/collectionArticle/list/page/%1$d/%2$d";
	protected static final String API_ARTICLE_COLLECT = "http://api.gameapp.example/user/collectionArticle/save";
	/**
	 * Sits beside API_ARTICLE_COLLECT. The picture-set and topic-source groups follow the same
	 * list, save and batchSave layout.
	 */
	protected static final String API_ARTICLE_COLLECT_BATCH = "http://api.gameapp.example/user/collectionArticle/batchSave";

	protected static final String API_CATEGOORY_LIST = "http://api.gameapp.example/news/topicOrderSource/list";
	protected static final String API_IMGSET_COLLECTION = "http://api.gameapp.example/user/collectionPictureSet/list/page/%1$d/%2$d";
	protected static final String API_IMGSET_COLLECT = "http://api.gameapp.example/user/collectionPictureSet/save";
	protected static final String API_IMGSET_COLLECT_BATCH = "http://api.gameapp.example/user/collectionPictureSet/batchSave";
	/**
	 * This endpoint and the other card.gameapp endpoints take no format arguments.
	 */
	protected static final String API_BOON_RECORD = "http://card.gameapp.example/iwc/api/exchange_record";

	protected static final String API_COLLECT_CATEGORY = "http://api.gameapp.example/user/collectionTopicOrderSource/list/page/%1$d/%2$d";
	protected static final String API_COLLECT_CATEGORY_ORDER = "http://api.gameapp.example/user/collectionTopicOrderSource/sort";
	protected static final String API_COLLECT_CATEGORY_BATCH = "http://api.gameapp.example/user/collectionTopicOrderSource/batchSave";

	protected static final String API_CONFIRM_RECEIPT = "http://card.gameapp.example/iwc/api/express_succ";
	protected static final String API_SEARCH_CARD_GAME = "http://card.gameapp.example/ka/api/app/search";
	protected static final String API_CODE_STATUS = "http://card.gameapp.example/iwc/api/batch_w_key_query";
	protected static final String API_GIFT_STATUS = "http://card.gameapp.example/iwc/api/w_key_query";

	/**
	 * Takes one string argument, which becomes the last path segment.
	 */
	protected static final String API_DOCID_2_TOPICID = "http://api.gameapp.example/news/topicOrderSource/docIdToTopicId/%1$s";
	protected static final String API_IMG_COMPRESS = "http://api.gameapp.example/news/cdnreg/android/";
	/**
	 * Two article-detail templates, each taking the id as its only string argument. The first
	 * places it before "/full.html".
	 */
	protected static final String API_NEWS_DETAIL = "http://mobile.portal.example/nc/article/%1$s/full.html";
	protected static final String API_NEWS_DETAIL_NEW = "http://api.gameapp.example/news/appDetail/%1$s";
	/**
	 * Only the %1$s segment varies; the trailing path segments are fixed and sent as written.
	 */
	protected static final String API_COMMENT_HOT = "http://comment.portal.example/api/json/post/list/new/hot/game_bbs/%1$s/0/5/6/1/1";
	protected static final String API_BBS_HERO = "http://hero.forum.example/wap/hero/";
	protected static final String API_NOT_LOAD_NEWS = "http://api.gameapp.example/news/articleUpdate/%1$s";
	/**
	 * The only HTTPS address here. Its query string is fixed.
	 */
	protected static final String API_BBS_LOGIN = "https://bbs.forum.example/plugin.php?id=urs_token&return_auth_info=1";
	protected static final String API_BBS_EDIT = "http://api.gameapp.example/news/discuz/format/reply/";
	protected static final String API_ACCUSATION = "http://reply.portal.example/reply/api/report.jsp";

	protected static final String API_CHECK_KAIEN = "http://card.gameapp.example/ka/api/app/user/forum_info";
	protected static final String API_USER_INFO = "http://card.gameapp.example/ka/api/app/user/info";
	protected static final String API_CARD_LIST = "http://card.gameapp.example/ka/api/app/card/list";
	protected static final String API_RECOMMEND_CARD_LIST = "http://card.gameapp.example/ka/api/app/card/recommend_card_list";
	protected static final String API_CARD = "http://card.gameapp.example/ka/api/app/user/card/list";
	protected static final String API_CARD_NETS_LIST = "http://card.gameapp.example/ka/api/app/card/ntes_list";
	protected static final String API_PUSH_CONFIG = "http://card.gameapp.example/ka/api/app/user/push_config";

	protected static final String API_MY_MSG = "http://card.gameapp.example/ka/api/app/user/msg";
	protected static final String API_UNREAD_MSG_COUNT = "http://card.gameapp.example/ka/api/app/user/unread_msg_count";
	protected static final String API_MY_MSG_CLEAR = "http://card.gameapp.example/ka/api/app/user/clear_unread_msg_count";
	protected static final String API_POLICY_TOKEN = "http://card.gameapp.example/ka/api/app/file_picker/token";
	protected static final String API_CARD_DETAIL = "http://card.gameapp.example/ka/api/app/card/detail";
	protected static final String API_CREDIT_TASK = "http://card.gameapp.example/ka/api/app/user/credit_task";
	protected static final String API_COMPLETE_TASK = "http://card.gameapp.example/ka/api/app/user/complete_credit_task";
	/**
	 * Query parameters are already appended, so any more must be joined with "&" rather than "?".
	 */
	protected static final String BBS_API = "http://bbs.forum.example/api/mobile/index.php?version=163&charset=utf-8";
	protected static final String API_APK_LIST = "http://update.apps.example/apklist";// 下载列表

}
