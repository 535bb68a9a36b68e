/*
 * Shows the forum threads the user has replied in, one server page per loadData call. The per-page
 * count from the first usable response sets the recycler's page size once. Each reply is given its
 * thread's subject by matching its tid against the thread list in the same response, and replies
 * are returned in the server's order.
 */
package com.netease.iplay.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseRecyclerViewActivity;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.entity.bbs.VariablesEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.util.LoginChecker;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyReplyThreadsActivity extends BaseRecyclerViewActivity<ReplyThreadsEntity> {

	public static void launch(Context context) {

		if (LoginChecker.checkLogin(context)) {
			Intent intent = new Intent(context, MyReplyThreadsActivity.class);
			context.startActivity(intent);
		}

	}

	/**
	 * MIN_VALUE marks "not read yet"; once replaced it stays fixed for the life of the activity.
	 */
	private int perPage = Integer.MIN_VALUE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mHeadBar.setTitle(R.string.my_reply_threads);
	}

	@Override
	protected BaseRecyclerAdapter createAdapter() {
		return new ReplyThreadsAdapter(this);
	}

	@Override
	protected List<ReplyThreadsEntity> loadData(int page, int pageSize, int curSize, boolean forceRefresh) throws
			IplayException {
		VariablesEntity info = API.requestForum(ApiServices.getBbsService().getMyReplyThreads(page), forceRefresh)
				.getVariables();


		String perpage = info != null ? info.getPerpage() : null; // 服务器返回的值
		// Only the first response with variables sets the page size; later perpage values are
		// ignored.
		if (info != null && perPage == Integer.MIN_VALUE) {
			try {
				// A non-numeric or null perpage throws NumberFormatException, so the size falls
				// back to 50.
				perPage = Integer.valueOf(perpage);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				perPage = 50;
			}
			mCompositeReyclerView.setPageSize(perPage);
		}

		List<ReplyThreadsEntity> list = null;
		if (info != null) {
			List<ForumThreadEntity> forumThreadEntities = info.getData();

			// Maps tid to subject; if two threads share a tid the later subject wins.
			Map<String, String> tidMap = new HashMap<>();
			if (forumThreadEntities != null && !forumThreadEntities.isEmpty()) {
				for (ForumThreadEntity e : forumThreadEntities) {
					tidMap.put(e.getTid(), e.getSubject());
				}
			}

			LinkedHashMap<String, ReplyThreadsEntity> replyPosts = info.getReplyPosts();


			list = new ArrayList<>();
			// LinkedHashMap iteration keeps the server's insertion order; a reply whose tid has no
			// thread in this response gets a null subject.
			for (Map.Entry<String, ReplyThreadsEntity> e : replyPosts.entrySet()) {
				ReplyThreadsEntity entity = e.getValue();
				entity.subject = tidMap.get(entity.tid);
				list.add(entity);
			}
		}

		// Null when the response carried no variables.
		return list;
	}

}
