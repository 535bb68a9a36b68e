package com.netease.iplay;

import android.os.Bundle;

import com.netease.iplay.base.BaseRecyclerViewActivity;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.news.post.PostCommentEntity;
import com.netease.iplay.news.post.PostEntityRefactor;
import com.netease.iplay.news.post.PostListAdapter;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * All comments of an article (extra "news"): its hot comments, then the newest, page by page. Each
 * row is a reply chain whose last entry is the comment shown; rows can be voted up.
 */
public class PinnePostListActivity extends BaseRecyclerViewActivity<List<PostEntityRefactor>> {

    private static final int HOT_LIMIT = 10;

    protected IndexNewsEntity news;
    private PostListAdapter adapter;
    /** Count of newest comments loaded, where the next page starts. */
    private int newCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeadBar.setTitle(R.string.comment_list_title);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        adapter = new PostListAdapter(this);
        adapter.setPostId(news.getDocid());
        return adapter;
    }

    @Override
    protected List<List<PostEntityRefactor>> loadData(int page, int pageSize, int curSize, boolean forceRefresh) throws IplayException {
        List<List<PostEntityRefactor>> rows = new ArrayList<List<PostEntityRefactor>>();
        if (page == 0) {
            newCount = 0;
            List<List<PostEntityRefactor>> hot = rows(API.executeResponse(ApiServices.getIplayService()
                    .getAllCommentList("hotList", news.getDocid(), 0, HOT_LIMIT, 0, 0, 0), forceRefresh));
            adapter.setHotCount(hot.size());
            adapter.clearCaches();
            if (!hot.isEmpty()) {
                rows.add(new ArrayList<PostEntityRefactor>());
                rows.addAll(hot);
            }
            rows.add(new ArrayList<PostEntityRefactor>());
        }
        List<List<PostEntityRefactor>> newest = rows(API.executeResponse(ApiServices.getIplayService()
                .getAllCommentList("newList", news.getDocid(), newCount, pageSize, 0, 0, 0), forceRefresh));
        newCount += newest.size();
        rows.addAll(newest);
        return rows;
    }

    /** One row per entry of commentIds: the comments of "a,b,c" in that order. */
    private static List<List<PostEntityRefactor>> rows(PostCommentEntity data) {
        List<List<PostEntityRefactor>> rows = new ArrayList<List<PostEntityRefactor>>();
        if (data == null || data.getCommentIds() == null || data.getComments() == null) {
            return rows;
        }
        Map<String, PostEntityRefactor> comments = data.getComments();
        for (String ids : data.getCommentIds()) {
            List<PostEntityRefactor> chain = new ArrayList<PostEntityRefactor>();
            for (String id : ids.split(",")) {
                if (comments.get(id) != null) {
                    chain.add(comments.get(id));
                }
            }
            if (!chain.isEmpty()) {
                rows.add(chain);
            }
        }
        return rows;
    }
}
