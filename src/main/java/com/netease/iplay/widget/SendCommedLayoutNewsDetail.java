package com.netease.iplay.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.iplay.PinnePostListActivity_;
import com.netease.iplay.R;
import com.netease.iplay.common.ToastUtil;
import com.netease.iplay.entity.ArticleEntity;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.news.WritePostDialog;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.util.LoginChecker;

/**
 * The comment bar under an article or a photo set: "write a comment" opens WritePostDialog for the
 * article (or the photo set when there is no article) once the user is logged in; the comment
 * count opens the article's comment list; collect adds the article (or the photo set) to the
 * logged-in user's collections.
 */
public class SendCommedLayoutNewsDetail extends LinearLayout {

	private IndexNewsEntity news;
	private ArticleEntity article;
	private String docId;
	private String imageSetId;
	private String imageSetTitle;
	private String imageUrl;
	private String imageFirstUrl;
	private int totalNum;
	private final TextView commentNum;

	public SendCommedLayoutNewsDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_send_commend_news_detail, this, true);
		commentNum = (TextView) findViewById(R.id.commentNum);
		findViewById(R.id.writeComment).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginChecker.check(getContext())) {
					new WritePostDialog(getContext(), writeBundle()).show();
				}
			}
		});
		findViewById(R.id.collect).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginChecker.check(getContext())) {
					collect();
				}
			}
		});
		commentNum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (news != null && news.getDocid() != null) {
					getContext().startActivity(new Intent(getContext(), PinnePostListActivity_.class)
							.putExtra("news", news).putExtra("article", article));
				}
			}
		});
	}

	private void collect() {
		ApiCallback<Object> shown = new ApiCallback<Object>() {
			@Override
			public void onSuccess(Object data) {
				ToastUtil.show("收藏成功");
			}

			@Override
			public void onFailure(IplayException exception) {
				ToastUtil.showError();
			}
		};
		if (imageSetId != null) {
			API.enqueue(ApiServices.getIplayService().collectPicSet(imageSetTitle,
					imageSetId.substring(imageSetId.indexOf('|') + 1), totalNum), shown);
		} else if (docId != null) {
			String title = article != null ? article.getTitle() : news != null ? news.getTitle() : null;
			API.enqueue(ApiServices.getIplayService().collectNews(title, docId), shown);
		}
	}

	/** Keys read by WritePostDialog: an article comment (news_img 1) or a photo-set comment. */
	private Bundle writeBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("DOC_ID", docId);
		bundle.putString("setid", imageSetId);
		if (docId != null) {
			bundle.putInt("news_img", 1);
		}
		return bundle;
	}

	private void showCount(int count) {
		commentNum.setText(getResources().getString(R.string.comment_count, count));
	}

	public void setNewsEntity(IndexNewsEntity news) {
		this.news = news;
		if (news != null) {
			docId = news.getDocid();
			showCount(news.getReplyCount());
		}
	}

	public void setArticleEntity(ArticleEntity article) {
		this.article = article;
		if (article != null) {
			showCount(article.getReplyCount());
		}
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public void setImageSet(String setId) {
		setImageSetId(setId);
	}

	public void setImageSetId(String imageSetId) {
		this.imageSetId = imageSetId;
	}

	public void setImageSetTitle(String imageSetTitle) {
		this.imageSetTitle = imageSetTitle;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImageFirstUrl(String imageFirstUrl) {
		this.imageFirstUrl = imageFirstUrl;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
}
