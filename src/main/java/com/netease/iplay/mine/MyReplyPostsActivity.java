/*
 * Lists the signed-in user's replies to articles in a paged recycler screen. launch opens the
 * screen only when the login check passes, the base activity pulls pages through loadData, and
 * ReplyPostsAdapter draws the rows.
 */
package com.netease.iplay.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseRecyclerViewActivity;
import com.netease.iplay.common.AppState;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.util.LoginChecker;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;

import java.util.List;

/**
 * 我的跟帖列表
 */
public class MyReplyPostsActivity extends BaseRecyclerViewActivity {

	public static void launch(Context context) {

		// When the check returns false no activity is started here.
		if (LoginChecker.checkLogin(context)) {
			Intent intent = new Intent(context, MyReplyPostsActivity.class);
			context.startActivity(intent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mHeadBar.setTitle(R.string.my_reply_posts);
	}

	@Override
	protected BaseRecyclerAdapter createAdapter() {
		return new ReplyPostsAdapter(this);
	}

	@Override
	protected List loadData(int page, int pageSize, int curSize, boolean forceRefresh) throws IplayException {

		UserInfoEntity user = AppState.getUserInfo();
		if (user != null) {
			// The request takes an offset rather than a page number: offset is pageSize * page, so
			// page 2 with a page size of 20 asks for 20 items starting at 40.
			return API.requestList(ApiServices.getIplayService()
					.getUserPosts(user.getUsername(), pageSize * page, pageSize));
		} else {
			// With no signed-in user no request is made and null is returned as the page.
			return null;
		}
	}
}
