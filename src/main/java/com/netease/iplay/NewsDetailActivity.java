/*
 * Shows one news article inside a WebView and turns taps on its custom links into app navigation.
 * On start it resolves the article id from the launch extras, fetches the article detail, and
 * renders it into HTML through a template workspace copied from assets to the cache directory.
 * That HTML is then loaded into the WebView. Links in the rendered page use custom schemes whose
 * '#'-separated numbers are positions in the article's keyword, related-article and image lists,
 * so the HTML builders and the link handler must number items the same way. Following the
 * article's column is toggled in a local table on a background thread, announced by broadcast, and
 * reflected back into the page through JavaScript.
 */
package com.netease.iplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;
import com.lidroid.xutils.util.LogUtils;
import com.netease.iplay.api.IplayCallBack;
import com.netease.iplay.api.RequestManager;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.common.Logger;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.constants.Tasks;
import com.netease.iplay.dao.CollCateDao;
import com.netease.iplay.dao.NewsReadDao;
import com.netease.iplay.entity.ArticleEntity;
import com.netease.iplay.entity.CategoryEntity;
import com.netease.iplay.entity.CollCateEntity;
import com.netease.iplay.entity.ImgEntity;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.entity.NewsDetailEntity;
import com.netease.iplay.entity.RelativeSysEntity;
import com.netease.iplay.entity.VideoEntity;
import com.netease.iplay.entity.WordEntity;
import com.netease.iplay.leaf.lib.util.CacheUtil;
import com.netease.iplay.news.PostEntity;
import com.netease.iplay.task.ReadNewsTask;
import com.netease.iplay.task.UserCreditTask;
import com.netease.iplay.util.ForwardUtils;
import com.netease.iplay.util.IplayUtils;
import com.netease.iplay.utils.StreamUtils;
import com.netease.iplay.widget.ObserableWebView;
import com.netease.iplay.widget.SendCommedLayoutNewsDetail;
import com.netease.iplay.widget.loadingview.LoadingView;
import com.netease.jangod.base.Application;
import com.netease.jangod.template.Processor;
import com.netease.loginapi.NEConfig;
import com.netease.mobidroid.DATracker;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Activity whose layout, extras and annotated fields are wired by the generated subclass
 * NewsDetailActivity_, which is why every launcher below targets that subclass. It also receives
 * WebView touches and feeds them to a gesture detector.
 */
@EActivity(R.layout.activity_news_detail)
public class NewsDetailActivity extends BaseActivity implements View.OnTouchListener, GestureDetector.OnGestureListener {
	/**
	 * Charset name passed to URLEncoder and URLDecoder in getCode.
	 */
	private final String UTF8 = "UTF-8";
	/**
	 * HTML for the follow button, chosen in formatNewsBody between the followed marker (class
	 * "suc") and the follow marker (class "add").
	 */
	private String img = null;
	private String lanmuTid = null;
	ArrayList<String> imgUrls = new ArrayList<String>();
	ArrayList<String> imgAlts = new ArrayList<String>();

	/**
	 * Article id; when the news extra is present, init overwrites this with that entity's id.
	 */
	@Extra("DOC_ID")
	protected String docId;
	/**
	 * Entity handed to the comment bar and to the comment and picture screens; init creates a stub
	 * holding only the id when the extra is missing.
	 */
	@Extra("news")
	protected IndexNewsEntity news;
	/**
	 * When true, formatTitle renders the header with the news image and a headline badge.
	 */
	@Extra("isbanner")
	protected boolean isBanner;

	/**
	 * Article from the latest detail response; the link handler and onFling read it, so its lists
	 * are only available after a successful load.
	 */
	ArticleEntity articleEntity;
	/**
	 * Column of the article, set only when the response carries topicOrderSource; while null, no
	 * column block or follow link is rendered and upodateData does nothing.
	 */
	CategoryEntity categoryEntity;
	List<CategoryEntity> datas;
	@ViewById
	protected SendCommedLayoutNewsDetail sendCommedLayout;
	@ViewById
	protected LoadingView loadingview;
	@ViewById
	protected ObserableWebView webView1;
	@SystemService
	protected InputMethodManager imm;
	@ViewById
	protected ImageView closeBtn1, closeBtn2;
	@ViewById
	protected FrameLayout closeLayout;

	/**
	 * Launches with a full entity; init then takes docId from the entity, and isBanner selects the
	 * image header.
	 */
	public static void startActivity(Context context, IndexNewsEntity news, boolean isBanner) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("news", news);
		bundle.putSerializable("isbanner", isBanner);
		context.startActivity(new Intent(context, NewsDetailActivity_.class).putExtras(bundle));
	}

	public static void launch(Context context, String docId) {
		startActivity(context, docId);
	}

	/**
	 * Launches with only an id; isBanner keeps its default false and init builds the stub entity.
	 */
	public static void startActivity(Context context, String docId) {
		Intent intent = new Intent(context, NewsDetailActivity_.class);
		intent.putExtra("DOC_ID", docId);
		context.startActivity(intent);
	}


	/**
	 * Runs after views are injected. It must fill news and docId before sendCommedLayout gets the
	 * entity and before iniData requests the article by docId.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@AfterViews
	protected void init() {
		if (news != null) {
			docId = news.getDocid();
		} else {
			news = new IndexNewsEntity();
			news.setDocid(docId);
		}

		webView1.getSettings().setJavaScriptEnabled(true);
		webView1.setWebChromeClient(new MyWebChromeClient());
		webView1.setWebViewClient(new MyWebViewClient());
		// Appends " iplay" to the default user agent, so requests made from the WebView carry that
		// suffix.
		webView1.getSettings().setUserAgentString(webView1.getSettings().getUserAgentString() + " iplay");
		webView1.setOnTouchListener(this);
		// The close button slides up with the page; once it is hidden, the close bar
		// is revealed when scrolling back up and hidden again when scrolling down.
		webView1.setOnScrollChangedCallback(new ObserableWebView.OnScrollChangedCallback() {

			// Example with closeLayout 100 px tall: scrolling from 0 to 50 offsets closeBtn1 by
			// 50, and at t=150 its offset is capped at 120 (height plus 20). Once the button
			// offset is at least 100, scrolling up from 300 to 260 lowers closeLayout's offset by
			// 40, to a floor of 0. Scrolling down raises it by the same delta, up to 100.
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {

				// At the top of the page the close button is restored and the bar hidden, whatever
				// the earlier offsets were.
				if (t == 0) {
					closeBtn1.setVisibility(View.VISIBLE);
					ViewHelper.setScrollY(closeBtn1, 0);
					closeLayout.setVisibility(View.INVISIBLE);
				} else {
					int closeLayoutHeight = closeLayout.getHeight();
					// The bar logic takes over only after the button has moved at least the bar
					// height; before that, the else branch keeps moving the button.
					if (t > 0 && ViewHelper.getScrollY(closeBtn1) >= closeLayoutHeight) {
						if (oldt > t){
							closeLayout.setVisibility(View.VISIBLE);
							int scrolly=(int) ViewHelper.getScrollY(closeLayout);
							// Clamping keeps the bar offset within 0 and the bar height.
							if(scrolly-(oldt-t)<=0)
								ViewHelper.setScrollY(closeLayout, 0);
							else
								ViewHelper.setScrollY(closeLayout, scrolly-(oldt-t));}
						else {
							int scrolly=(int) ViewHelper.getScrollY(closeLayout);
							if(scrolly < closeLayoutHeight){
								// Clamping at the bar height keeps the offset from growing past
								// it.
								if (t-oldt+scrolly < closeLayoutHeight)
									ViewHelper.setScrollY(closeLayout, t-oldt+scrolly);
								else{
									ViewHelper.setScrollY(closeLayout, closeLayoutHeight);}
								
							}
						}
					} else {
						// The button offset follows t but stops at the bar height plus 20 px.
						if(t>0){
							if(t>closeLayoutHeight+20)
								ViewHelper.setScrollY(closeBtn1, closeLayoutHeight+20);
							else
								ViewHelper.setScrollY(closeBtn1, t);
						}

					}
				}

			}
		});
		// The detector receives touches from onTouch and reports flings to onFling.
		mGestureDetectorCompat = new GestureDetectorCompat(this, this);
		sendCommedLayout.setNewsEntity(news);
		// Retry reruns the whole detail request.
		loadingview.setOnRetryListener(new LoadingView.OnRetryListener() {

			@Override
			public void OnRetry() {
				iniData();

			}
		});
		// Read ids for the anonymous state (null user name); onLoginStateChange reloads them for
		// the logged-in user.
		readedIds = NewsReadDao.getReadState(null);

		iniData();
	}

	private void iniData() {
		loadDetailNew();

	}


	/**
	 * Requests the article detail for docId. A failure or a response without an article shows the
	 * error view; otherwise the body is rendered and handed to showDetailSuccess.
	 */
	private void loadDetailNew() {
		RequestManager.getInstance().doGetNewsDetailNew(docId, new IplayCallBack<NewsDetailEntity>() {

			@Override
			public void onFailure(Exception error, String msg) {
				loadingview.loadError();

			}

			@Override
			public void onResult(NewsDetailEntity response) {
				// Stored on the field so the link handler and onFling can reach the article later.
				articleEntity = response.article;
				if (articleEntity != null) {
					setArticleEntity(articleEntity);
					// An empty digest marks an entity that came without article data, such as the
					// stub made in init. It is then filled from the article and sent to the
					// comment bar again.
					if (TextUtils.isEmpty(news.getDigest())) {
						news.setDigest(articleEntity.getDigest());
						news.setTitle(articleEntity.getTitle());
						news.setUrl_3w(articleEntity.getArticleUrl());
						news.setReplyCount(articleEntity.getReplyCount());
						sendCommedLayout.setNewsEntity(news);
					}

					// isCollectSource keeps its previous value when topicOrderSource is absent.
					if (response.topicOrderSource != null) {
						categoryEntity = response.topicOrderSource.info;
						isCollectSource = response.topicOrderSource.collect;
					}

					// Stays null when the response has no tie or no hotPosts, and an empty
					// hotPosts list yields an empty list; either way formatNewsBody sets
					// hasComment to false. Maps with no entries add nothing.
					ArrayList<PostEntity> comments = null;
					if (response.tie != null && response.tie.hotPosts != null) {
						comments = new ArrayList<PostEntity>();

						// take the last entry of each hot post map
						Iterator<Map<String, PostEntity>> ite = response.tie.hotPosts.iterator();
						while (ite.hasNext()) {
							Map<String, PostEntity> map = ite.next();
							Iterator<Map.Entry<String, PostEntity>> ite1 = map.entrySet().iterator();
							Map.Entry<String, PostEntity> entry = null;
							while (ite1.hasNext()) {
								entry = ite1.next();
							}
							if (entry != null)
								comments.add(entry.getValue());

						}
					}
					// formatNewsBody returns null on any exception; showDetailSuccess then shows
					// the error view.
					showDetailSuccess(articleEntity, formatNewsBody(articleEntity, comments));
				} else {
					loadingview.loadError();
				}

			}
		});

	}

	@Click({R.id.closeBtn1,R.id.closeBtn2})
	protected void onCloseBtnClick() {
		finish();
	}

	/**
	 * The comment bar receives the articleEntity field; loadDetailNew assigns that field just
	 * before calling, so it holds the same article as the argument there.
	 */
	protected void setArticleEntity(ArticleEntity article) {
		sendCommedLayout.setArticleEntity(articleEntity);
	}

	/**
	 * Maps each custom link scheme in the rendered page to an app screen; returning true stops the
	 * WebView from loading the URL itself.
	 */
	private class MyWebViewClient extends WebViewClient {

		private long lasttime = -1;

		


		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			if (url.startsWith("show://")) {
				return true;
			} else if (url.startsWith("keywords://")) {
				ArrayList<String> keyword = new ArrayList<String>();
				for (WordEntity we : articleEntity.getKeyword_search()) {
					keyword.add(we.getWord());
				}
				int index = Integer.parseInt(url.split("#")[1]);
				Intent intent = new Intent(NewsDetailActivity.this, SearchNewsActivity_.class);
				intent.putExtra("key_word", keyword.get(index));
				startActivity(intent);
				return true;
			} else if (url.startsWith("relative://")) {
				final ArrayList<String> relativeDocId = new ArrayList<String>();
				for (RelativeSysEntity rs : articleEntity.getRelative_sys()) {
					relativeDocId.add(rs.getId());
				}
				final int index = Integer.parseInt(url.split("#")[1]);
				NewsDetailActivity.startActivity(NewsDetailActivity.this, relativeDocId.get(index));
				// The related article is opened first; an id already in the read set skips the
				// read-count task.
				if (readedIds != null && readedIds.contains(relativeDocId.get(index)))
					return true;
				ReadNewsTask task = new ReadNewsTask() {
					@Override
					protected void onPostExecute(Integer result) {
						// A null result leaves the read set unchanged; a count of 3 or more runs
						// the read_three_news credit task.
						if (result!=null) {
							if(readedIds!=null)
								readedIds.add(relativeDocId.get(index));
							if (result >= 3) {
								UserCreditTask task = new UserCreditTask(NewsDetailActivity.this,
										Tasks.read_three_news);
								task.execute();
							}
						}
					}
				};
				task.execute(relativeDocId.get(index));
				return true;
			} else if (url.startsWith("img://")) {
				// These local lists shadow the fields of the same name. The full image list is
				// passed so the viewer starts at index, which counts every image the way imindex
				// does in formatContent.
				ArrayList<String> imgUrls = new ArrayList<String>();
				ArrayList<String> imgAlts = new ArrayList<String>();
				for (ImgEntity im : articleEntity.getImg()) {
					imgUrls.add(im.getSrc());
					imgAlts.add(im.getAlt());
				}
				int index = Integer.parseInt(url.split("#")[1]);
				startActivity(new Intent(NewsDetailActivity.this, NewsDetialBigPicActivity_.class)
						.putExtra("imgUrls", imgUrls).putExtra("imgAlts", imgAlts).putExtra("index", index));
				return true;
			} else if (url.startsWith("video://")) {
				String last = url.substring("video://http//".length());
				String[] infos = last.split("#");
				String videoUrl = "http://" + infos[0];
				startActivity(new Intent(NewsDetailActivity.this.getBaseContext(), VideoPlayActivity.class).putExtra(
						"VIDEO_URL", videoUrl));
				return true;
			} else if (url.startsWith("imgset://")) {
				int indexImg = Integer.parseInt(url.split("#")[2]);
				String imgSet = url.substring("imgset://".length(), url.lastIndexOf("#"));
				Bundle bundle = new Bundle();
				bundle.putSerializable("img_alt", articleEntity.getImg().get(indexImg).getAlt());
				bundle.putSerializable("news", news);
				startActivity(new Intent(NewsDetailActivity.this, NewsDetialBigPicActivity_.class).putExtras(bundle)
						.putExtra("setid", imgSet));
				return true;
			} else if (url.startsWith("comment://all")) {
				startActivity(new Intent(NewsDetailActivity.this, PinnePostListActivity_.class).putExtra("news", news)
						.putExtra("article", articleEntity));
				return true;
			} else if (url.startsWith("lanmu://")) {
				DATracker.getInstance().trackEvent("SingleNewsToColumn");
				Intent intent = new Intent(NewsDetailActivity.this, ArticleListActivity_.class);
				Bundle bundle = new Bundle();
				ArrayList<CategoryEntity> ce_list = new ArrayList<CategoryEntity>();
				ce_list.add(categoryEntity);
				bundle.putSerializable("article_list", ce_list);
				bundle.putInt("position", 0);
				intent.putExtra("article_bundle", bundle);
				startActivity(intent);
				return true;
			} else if (url.startsWith("collect://")) {
				// The toggle runs in the background; the page icon changes later through the
				// change broadcast.
				onCollect();
				return true;
			} else{
				// Any other URL goes to ForwardUtils, whose return value decides whether the
				// WebView still loads it.
				return ForwardUtils.jumpNewsDetail(NewsDetailActivity.this, url);
			}

		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}

	}

	private final class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

		}
	}

	/**
	 * Collects the template parameters and renders content_template.html with the template
	 * Processor. Any exception, including one thrown inside the formatters, is logged and turns
	 * into null, which showDetailSuccess treats as a load error.
	 */
	private String formatNewsBody(ArticleEntity articleEntity, ArrayList<PostEntity> comments) {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			String content = "";
			// With the Wi-Fi-only image setting on and no Wi-Fi active, the body uses the deferred
			// image markup.
			if (ShUtil.isDownloadImgOnlyWifi() && !ShUtil.isWifiActive(this)) {
				content = formatContentNoWifi(articleEntity);
			} else {
				content = formatContent(articleEntity);
			}

			String title = formatTitle(articleEntity);
			String summary = articleEntity.getDigest();
			if (categoryEntity != null) {
				StringBuilder category = new StringBuilder();

				// Logged-in users see the server's followed flag; logged-out users see whether the
				// column is in the local collection table.
				if (ShUtil.isLogined()) {
					if (isCollectSource)
						img = "<s class=\"suc\">已关注</s>";
					else
						img = "<s class=\"add\">关注<i class=\"i1\"></i><i class=\"i2\"></i></s>";
				} else {
					img = "<s class=\"add\">关注<i class=\"i1\"></i><i class=\"i2\"></i></s>";
					if (CollCateDao.findColl(categoryEntity.getTopicId()))
						img = "<s class=\"suc\">已关注</s>";
				}
				category.append("<dl class=\"art-category\">").append("<dt><a href=\"lanmu://\"><img src=\"")
						.append(escapeHtml(categoryEntity.getTopicIconRectangleUrl())).append("\"/></a></dt>").append("<dd>")
						.append("<a href=\"lanmu://\">").append("<p class=\"t\">").append(escapeHtml(categoryEntity.getTopicName()))
						.append("</p>").append("<p class=\"c\">").append(escapeHtml(categoryEntity.getDescription()))
						.append("</p>").append("</a>").append("</dd>").append("<dd class=\"ic\">")
						.append("<a href=\"collect://\" id=\"col\">").append(img).append("</a>").append("</dd></dl>");

				params.put("category", category.toString());
			}
			params.put("content", content);
			params.put("titlewrap", title);
			params.put("summary", summary);
			// hasComment is false for a null or empty list.
			if (comments == null || comments.size() == 0)
				params.put("hasComment", false);
			else
				params.put("hasComment", true);
			// The keyword and related sections appear only when both lists are non-empty; if
			// either is missing, neither is rendered.
			if (articleEntity.getKeyword_search() == null || articleEntity.getKeyword_search().size() == 0
					|| articleEntity.getRelative_sys() == null || articleEntity.getRelative_sys().size() == 0) {
				params.put("hasKeyword", false);
			} else {
				params.put("hasKeyword", true);
				String keyword = formatKeywords(articleEntity.getKeyword_search());

				String relative = "";
				if (ShUtil.isDownloadImgOnlyWifi() && !ShUtil.isWifiActive(this))
					relative = formatRelativetNoWifi(articleEntity.getRelative_sys());
				else
					relative = formatRelative(articleEntity.getRelative_sys());

				params.put("relative", relative);
				params.put("keyword", keyword);
			}
			params.put("comments", comments);
			params.put("docid", docId);
			Application app = new Application();
			Processor p = new Processor(app);

			// The template workspace is the "rs" folder under the app cache directory, filled from
			// the asset folder of the same name.
			String rootDir = getCacheDir().getAbsolutePath() + File.separator + "rs";
			String templateFile = "content_template.html";
			// copy the template assets again when the cached copy is missing or changed
			File tempFile = new File(rootDir + File.separator + templateFile);
			Long templeteFileSize = (Long) CacheUtil.getCache("TEMPLETE_FILE_SIZE");
			// Assets are copied again when no size was recorded, the template file is absent, or
			// its length differs from the recorded one; the new length is then recorded.
			if (templeteFileSize == null || !tempFile.exists() || templeteFileSize != tempFile.length()) {
				new StreamUtils(getApplicationContext()).copyAssetDir("rs", rootDir, false);
				CacheUtil.putCache("TEMPLETE_FILE_SIZE", tempFile.length());
			}

			// The workspace must be set before render so the processor resolves templateFile
			// inside rootDir.
			app.getConfiguration().setWorkspace(rootDir);
			app.getConfiguration().setLocale(Locale.CHINESE);
			app.getConfiguration().setEncoding("utf-8");

			String s = p.render(templateFile, params);

			return s;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
			return null;

		}

	}

	/**
	 * Builds the title block with the escaped title, source and time. The banner variant adds the
	 * launching entity's image and a headline badge; the other variant is text only.
	 */
	private String formatTitle(ArticleEntity articleEntity) {
		StringBuilder title = new StringBuilder();
		if (isBanner) {
			String img_src = news.getImgsrc();
			title.append("<div class=\"titovhimg\">").append("<img src=\"").append(escapeHtml(img_src)).append("\"><h1>")
					.append(escapeHtml(articleEntity.getTitle())).append("</h1><span class=\"u-bigt\">").append("头条")
					.append("</span><div class=\"srctm\"><span class=\"source\">").append(escapeHtml(articleEntity.getSource()))
					.append("</span><span class=\"tm\">").append(escapeHtml(articleEntity.getPtime()))
					.append("</span></div><s class=\"shadow\"></s>").append("</div>");
		} else {
			title.append("<div class=\"m-titlewrapbk\">").append("<h1 class=\"long\">").append(escapeHtml(articleEntity.getTitle()))
					.append("</h1>").append("<div class=\"srctm\"><span class=\"source\">")
					.append(escapeHtml(articleEntity.getSource())).append("</span><span class=\"tm\">")
					.append(escapeHtml(articleEntity.getPtime())).append("</span></div>").append("</div>");
		}
		return title.toString();
	}

	private String formatKeywords(List<WordEntity> wordEntityList) {
		StringBuilder keywords = new StringBuilder();
		for (int i = 0; i < wordEntityList.size(); i++) {
			keywords.append("<a href=\"keywords://#").append(i).append("\" class=\"label-a\" >")
					.append(escapeHtml(wordEntityList.get(i).getWord())).append("</a >");
		}
		Logger.e("keywords", keywords.toString());
		return keywords.toString();
	}

	private String formatRelative(List<RelativeSysEntity> relativeSysEntityList) {
		StringBuilder relative = new StringBuilder();
		for (int i = 0; i < relativeSysEntityList.size(); i++) {
			if (!relativeSysEntityList.get(i).getImgsrc().isEmpty()) {
				relative.append("<li>").append("<a class=\"relalove-link\" href=\"relative://#").append(i)
						.append("\"><div class=\"rel-l\"><").append("img src= \"")
						.append(escapeHtml(relativeSysEntityList.get(i).getImgsrc())).append("\"></div><div class=\"rel-r\">")
						.append("<p class=\"t\">").append(escapeHtml(relativeSysEntityList.get(i).getTitle()))
						.append("</p><p class=\"des\"><span class=\"time\">")
						.append(escapeHtml(relativeSysEntityList.get(i).getPtime())).append("</span><span class=\"source\">")
						.append(escapeHtml(relativeSysEntityList.get(i).getSource())).append("</span></p></div></a></li>");
			} else {
				relative.append("<li>").append("<a class=\"relalove-link\" href=\"relative://#").append(i)
				.append("\"><div class=\"rel-r\">")
						.append("<p class=\"t\">").append(escapeHtml(relativeSysEntityList.get(i).getTitle()))
						.append("</p><p class=\"des\"><span class=\"time\">")
						.append(escapeHtml(relativeSysEntityList.get(i).getPtime())).append("</span><span class=\"source\">")
						.append(escapeHtml(relativeSysEntityList.get(i).getSource())).append("</span></p></div></a></li>");

			}
		}
		Logger.e("relative", relative.toString());
		return relative.toString();
	}

	/**
	 * Produces the same markup as formatRelative, except that every image points to the bundled
	 * default image in the app assets instead of the article's image.
	 */
	private String formatRelativetNoWifi(List<RelativeSysEntity> relativeSysEntityList) {
		StringBuilder relative = new StringBuilder();
		for (int i = 0; i < relativeSysEntityList.size(); i++) {
			if (!relativeSysEntityList.get(i).getImgsrc().isEmpty()) {
				relative.append("<li>").append("<a class=\"relalove-link\" href=\"relative://#").append(i)
						.append("\"><div class=\"rel-l\"><").append("img src= \"").append("file:///android_asset/img/default.png")
						.append("\"></div><div class=\"rel-r\">").append("<p class=\"t\">")
						.append(escapeHtml(relativeSysEntityList.get(i).getTitle())).append("</p><p class=\"des\"><span class=\"time\">")
						.append(escapeHtml(relativeSysEntityList.get(i).getPtime())).append("</span><span class=\"source\">")
						.append(escapeHtml(relativeSysEntityList.get(i).getSource())).append("</span></p></div></a></li>");
			} else {
				relative.append("<li>").append("<a class=\"relalove-link\" href=\"relative://#").append(i)
				.append("\"><div class=\"rel-r\">")
						.append("<p class=\"t\">").append(escapeHtml(relativeSysEntityList.get(i).getTitle()))
						.append("</p><p class=\"des\"><span class=\"time\">")
						.append(escapeHtml(relativeSysEntityList.get(i).getPtime())).append("</span><span class=\"source\">")
						.append(escapeHtml(relativeSysEntityList.get(i).getSource())).append("</span></p></div></a></li>");

			}
		}
		return relative.toString();
	}

	/**
	 * Replaces each image and video reference in the article body with link markup. The visible
	 * src is a fixed placeholder image while src1 holds the real address, and href1 holds the
	 * in-app link that the link handler parses.
	 */
	private String formatContent(ArticleEntity articleEntity) {
		String body = articleEntity.getBody();
		List<ImgEntity> images = articleEntity.getImg();

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// This width is used to scale each image's height.
		int screenW = IplayUtils.getScreenWidth(this);
		int[] pixel = null;
		int imindex=0;
		if (images != null) {
			for (ImgEntity img : images) {
				int imgH = 0;
				try {
					pixel = new int[2];
					String[] p=img.getPixel().split("\\*");
					pixel[0]=Integer.parseInt(p[0]);
					pixel[1]=Integer.parseInt(p[1]);
					int w=pixel[0];	
					// Pixel is "width*height" scaled to the screen width: "640*480" on a 1080 px
					// screen gives 480*1080/640 = 810. A missing or malformed value, or a zero
					// width, throws and leaves imgH at 0.
					imgH = pixel[1] *screenW/ w;
              
				} catch (Exception e) {}
				// quoteReplacement keeps any '$' or '\' in the escaped text literal during
				// replaceFirst.
				String src = Matcher.quoteReplacement(String.valueOf(escapeHtml(img.getSrc())));
				String alt = Matcher.quoteReplacement(String.valueOf(escapeHtml(img.getAlt())));
				if (img.getPhotosetID() != null) {
					String photosetId = escapeHtml(img.getPhotosetID());
					// A zero height omits the inline height style.
					if (imgH == 0) {
						body = body.replaceFirst(
								img.getRef(),
								"<div class=\"picwrap\"><div class=\"J_pic pic\"><a href='javascript:;' href1='imgset://"
										+ src + "#" + photosetId + "#" + imindex
										+ "' ><img src='http://img1.cache.example/game/img13/common/assets/img/px.gif' src1='" + src
										+ "' /></a><div class=\"u-album\">图集</div></div><div class=\"pictext\">"
										+ alt + "</div></div>");
					} else {
						body = body.replaceFirst(
								img.getRef(),
								"<div class=\"picwrap\"><div class=\"J_pic pic\"><a href='javascript:;' href1='imgset://"
										+ src + "#" + photosetId + "#" + imindex
										+ "' ><img src='http://img1.cache.example/game/img13/common/assets/img/px.gif' src1='" + src
										+ "' style=\"height:" + imgH
										+ "px\" /></a><div class=\"u-album\">图集</div></div><div class=\"pictext\">"
										+ alt + "</div></div>");
					}
				} else {
					if (imgH == 0) {
						body = body.replaceFirst(
								img.getRef(),
								"<div class=\"picwrap\"><div class=\"J_pic pic\"><a href='javascript:;' href1='img://"
										+ src + "#" + imindex + "' ><img src='http://img1.cache.example/game/img13/common/assets/img/px.gif"
										+ "' src1='" + src
										+ "' /></a></div><div class=\"pictext\">" + alt + "</div></div>");
					} else {
						body = body.replaceFirst(
								img.getRef(),
								"<div class=\"picwrap\"><div class=\"J_pic pic\"><a href='javascript:;' href1='img://"
										+ src + "#" + imindex + "' ><img src='http://img1.cache.example/game/img13/common/assets/img/px.gif"
										+ "' src1='" + src + "' style=\"height:" + imgH
										+ "px\" /></a></div><div class=\"pictext\">" + alt + "</div></div>");
					}
				}
		         imindex++;
			}

		}  
		List<VideoEntity> videos = articleEntity.getVideo();
		if (videos != null) {
			for (VideoEntity video : videos) {
				body = body.replaceFirst(
						video.getRef(),
						"<div class=\"picwrap\"><div class=\"J_pic pic\"><a href='javascript:;' href1='video://"
								+ Matcher.quoteReplacement(String.valueOf(escapeHtml(video.getUrl_mp4())))
								+ "#"
								+ Matcher.quoteReplacement(String.valueOf(escapeHtml(video.getAlt())))
								+ "'><img src='http://img1.cache.example/game/img13/common/assets/img/px.gif' src1='"
								+ Matcher.quoteReplacement(String.valueOf(escapeHtml(video.getCover())))
								+ "' width='100%'/></a><div class=\"u-videoPlay\"></div></div><div class=\"pictext\">"
								+ Matcher.quoteReplacement(String.valueOf(escapeHtml(video.getAlt()))) + "</div></div>");
			}
		}
		// Strips carriage returns, line feeds and ideographic spaces from the finished body.
		return body.replaceAll("\r", "").replaceAll("\n", "").replaceAll("\r\n", "").replaceAll("\n\r", "")
				.replaceAll("　", "");

	}
	/**
	 * Does the same replacement as formatContent for images that wait for Wi-Fi. The real address
	 * goes in src2 instead of src1, the wrapper class is J_imgload, and each picture gets a J_err
	 * span with a tap-to-load prompt.
	 */
	private String formatContentNoWifi(ArticleEntity articleEntity) {
		String body = articleEntity.getBody();
		List<ImgEntity> images = articleEntity.getImg();

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int screenW = IplayUtils.getScreenWidth(this);
		int[] pixel = null;
		int imindex=0;
		if (images != null) {
			for (ImgEntity img : images) {
				int imgH = 0;
				try {
					pixel = new int[2];
					String[] p=img.getPixel().split("\\*");
					pixel[0]=Integer.parseInt(p[0]);
					pixel[1]=Integer.parseInt(p[1]);
					int w=pixel[0];	
					imgH = pixel[1] *screenW/ w;
				} catch (Exception e) {
				}
				String src = Matcher.quoteReplacement(String.valueOf(escapeHtml(img.getSrc())));
				String alt = Matcher.quoteReplacement(String.valueOf(escapeHtml(img.getAlt())));
				if (img.getPhotosetID() != null) {
					String photosetId = escapeHtml(img.getPhotosetID());
					if (imgH == 0) {
						body = body.replaceFirst(
								img.getRef(),
								"<div class=\"picwrap\"><div class=\"J_imgload pic\"><a href=\"javascript:;\" href1='imgset://"
										+ src + "#" + photosetId + "#" + imindex
										+ "' ><img src='http://img1.cache.example/game/img13/common/assets/img/px.gif"
										+"' src2='" + src
										+ "' /></a><div class=\"u-album\">图集</div></div><span class='J_err err'>点击加载图片</span></div><div class=\"pictext\">"
										+ alt + "</div></div>");
					} else {
						body = body.replaceFirst(
								img.getRef(),
								"<div class=\"picwrap\"><div class=\"J_imgload pic\"><a href=\"javascript:;\" href1='imgset://"
										+ src + "#" + photosetId + "#" + imindex
										+ "' ><img src='http://img1.cache.example/game/img13/common/assets/img/px.gif"
										+"' src2='" + src
										+ "' style=\"height:" + imgH
										+ "px\" /></a><div class=\"u-album\">图集</div></div><span class='J_err err'>点击加载图片</span></div><div class=\"pictext\">"
										+ alt + "</div></div>");
					}
				} else {
					if (imgH == 0) {
						body = body.replaceFirst(
								img.getRef(),
								"<div class=\"picwrap\"><div class=\"J_imgload pic\"><a href='javascript:;' href1='img://"
										+ src + "#" + imindex + "' ><img src='http://img1.cache.example/game/img13/common/assets/img/px.gif"
										+"' src2='" + src
										+ "' /></a><span class='J_err err'>点击加载图片</span></div><div class=\"pictext\">" + alt + "</div></div>");
					} else {
						body = body.replaceFirst(
								img.getRef(),
								"<div class=\"picwrap\"><div class=\"J_imgload pic\"><a href='javascript:;' href1='img://"
										+ src + "#" + imindex + "' ><img src='http://img1.cache.example/game/img13/common/assets/img/px.gif"
										+"' src2='" + src +" "+ "' style=\"height:" + imgH
										+ "px\" /></a><span class='J_err err'>点击加载图片</span></div><div class=\"pictext\">" + alt + "</div></div>");
					}
				}
		         imindex++;
			}

		}
		List<VideoEntity> videos = articleEntity.getVideo();
		if (videos != null) {
			for (VideoEntity video : videos) {
				body = body.replaceFirst(
						video.getRef(),
						"<div class=\"picwrap\"><div class=\"J_imgload pic\"><a href='javascript:;' href1='video://"
								+ Matcher.quoteReplacement(String.valueOf(escapeHtml(video.getUrl_mp4())))
								+ "#"
								+ Matcher.quoteReplacement(String.valueOf(escapeHtml(video.getAlt())))
								+ "'><img src='http://img1.cache.example/game/img13/common/assets/img/px.gif"
								+"' src2='"
								+ Matcher.quoteReplacement(String.valueOf(escapeHtml(video.getCover()))) + "' width='100%'/></a><div class=\"u-videoPlay\"></div></div><span class='J_err err'>点击加载图片</span></div><div class=\"pictext\">"
								+ Matcher.quoteReplacement(String.valueOf(escapeHtml(video.getAlt()))) + "</div></div>");
			}
		}
		return body.replaceAll("\r", "").replaceAll("\n", "").replaceAll("\r\n", "").replaceAll("\n\r", "")
				.replaceAll("　", "");

	}

	/**
	 * URL-encodes or decodes text as UTF-8; on an exception it logs and returns the input
	 * unchanged.
	 */
	private String getCode(String text, boolean isEncode) {
		if (isEncode) {
			try {
				text = URLEncoder.encode(text, UTF8);
			} catch (Exception e) {
				LogUtils.e(e.getMessage(), e);
			}
		} else {
			try {
				text = URLDecoder.decode(text, UTF8);
			} catch (Exception e) {
				LogUtils.e(e.getMessage(), e);
			}
		}
		return text;
	}

	private static String escapeHtml(String text) {
		// Null passes through. Other text has HTML special characters escaped; for example, "a<b"
		// becomes "a&lt;b".
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	/**
	 * Runs on the UI thread; it shows the error view and the response message.
	 */
	@UiThread
	protected void showError(Response response) {
		loadingview.loadError();
		alert(response.getMsg());

	}

	/**
	 * Runs on the UI thread through the annotation, whatever thread the request callback used.
	 */
	@UiThread
	protected void showDetailSuccess(ArticleEntity articleEntity, String newBody) {
		if (articleEntity != null) {
			articleEntity.getReplyCount();
		}
		// A null body means formatNewsBody failed.
		if (newBody == null) {
			loadingview.loadError();
			return;
		}
		// Loads the rendered HTML as UTF-8 text, then hides the loading view.
		webView1.loadDataWithBaseURL("", newBody, "text/html", "utf-8", "");
		loadingview.loadComplete();
	}




	/**
	 * Reloads the read set after login or logout: the current user's set when logged in, otherwise
	 * the anonymous one (null).
	 */
	@Receiver(actions = { "com.netease.iplay.EVENT_LOGIN", "com.netease.iplay.EVENT_LOGOUT" })
	protected void onLoginStateChange() {
		String userName = null;
		if (ShUtil.isLogined())
			userName = NEConfig.getUserName();
		readedIds = NewsReadDao.getReadState(userName);
	}


	/**
	 * The server's followed flag for the column, set from topicOrderSource and read only for
	 * logged-in users.
	 */
	boolean isCollectSource = false;

	/**
	 * Runs on a background thread, and the local table decides the toggle: a stored column is
	 * removed, otherwise it is added. The server is told only when logged in, and both paths
	 * broadcast the change that upodateData answers.
	 */
	@Background
	protected void onCollect() {
		if (CollCateDao.findColl(categoryEntity.getTopicId())) {
			CollCateDao.deleteCollcate(categoryEntity.getTopicId());
			if (ShUtil.isLogined())
				Requests.cancel_coll_cate.executePostReplaceParams("topicId", categoryEntity.getTopicId(),
						"sourceType", categoryEntity.getSourceType());
			sendBroadcast(new Intent("com.netease.iplay.EVENT_CATECOLL_CHANGE"));
		} else {
			CollCateEntity coll = new CollCateEntity();
			coll.setTopicId(categoryEntity.getTopicId());
			coll.setSortNum(0);
			coll.setTopicName(categoryEntity.getTopicName());
			coll.setSourceType(categoryEntity.getSourceType());
			coll.setTopicIconName(categoryEntity.getTopicIconName());

			// The new column goes first: with [A, B] stored, adding C inserts [C, A, B], and the
			// loop then sets sort numbers C=0, A=1, B=2.
			List<CollCateEntity> list = CollCateDao.findCollCate();
			list.add(0, coll);
			CollCateDao.insertCollCate(list);
			for (int i = 0; i < list.size(); i++) {
				CollCateDao.updateSort(list.get(i).getTopicId(), i);
			}
			if (ShUtil.isLogined())
				Requests.collect_cate.executePost("topicId", categoryEntity.getTopicId(), "sourceType",
						categoryEntity.getSourceType(), null);
			sendBroadcast(new Intent("com.netease.iplay.EVENT_CATECOLL_CHANGE"));
		}
	}

	/**
	 * Runs page script to switch the follow icon: state 0 (followed) calls plustoright, and any
	 * other value calls righttoplus.
	 */
	@UiThread
	protected void changeCateState(int state) {
		if (state == 0)
			webView1.loadUrl("javascript:associate.plustoright()");
		else
			webView1.loadUrl("javascript:associate.righttoplus()");
	}

	/**
	 * Created in init, so onTouch depends on init having run.
	 */
	private GestureDetectorCompat mGestureDetectorCompat;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mGestureDetectorCompat.onTouchEvent(event);
		// Returning false lets the WebView keep handling the touch for scrolling and link taps.
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * A leftward fling needs negative x velocity, a start x more than 100 px past the end x, and
	 * vertical travel under 100 px. Going from x 500 to 350 with 30 px drift opens the comment
	 * list; going from 500 to 420 does not.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (velocityX < 0 && (e1.getX() - e2.getX() > 100) && Math.abs(e1.getY() - e2.getY()) < 100)
			startActivity(new Intent(NewsDetailActivity.this, PinnePostListActivity_.class).putExtra("news", news)
					.putExtra("article", articleEntity));
		return false;
	}

	/**
	 * Doc ids already read, used to skip the read-count task; it may be null, so every use checks
	 * it.
	 */
	private Set<String> readedIds;

	/**
	 * After any change to the column collection, waits 500 ms on a Handler created on the calling
	 * thread. It then reads the local table and updates the page icon.
	 */
	@Receiver(actions = "com.netease.iplay.EVENT_CATECOLL_CHANGE")
	protected void upodateData() {
		if (categoryEntity == null)
			return;
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (CollCateDao.findColl(String.valueOf(categoryEntity.getTopicId())))
					changeCateState(0);
				else
					changeCateState(1);
			}
		}, 500);

	}
}
