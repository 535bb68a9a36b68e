package com.netease.iplay.mine.thread;

import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;
import com.netease.iplay.mine.base.BaseCollectFragment;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiServices;

import java.util.List;

/**
 * The forum threads the user collected; a tap opens the thread.
 */
public class ThreadCollectFragment extends BaseCollectFragment<ForumThreadEntity> {

    public static ThreadCollectFragment newInstance() {
        return new ThreadCollectFragment();
    }

    @Override
    protected void request(int page, ApiCallback<List<ForumThreadEntity>> callback) {
        API.enqueue(ApiServices.getIplayService().getCollectedThreadList(page, PAGE_SIZE), callback);
    }

    @Override
    protected void delete(ForumThreadEntity item, Runnable onDeleted) {
        API.enqueue(ApiServices.getIplayService().unCollectThread(item.getTid()), then(onDeleted));
    }

    @Override
    protected String getTitle(ForumThreadEntity item) {
        return item.getSubject() != null ? item.getSubject() : item.getTitle();
    }

    @Override
    protected void open(ForumThreadEntity item) {
        ForumThreadDetailActivity.launch(getActivity(), item);
    }

    @Override
    protected String getNoContentText() {
        return "好帖子，要收藏！";
    }
}
