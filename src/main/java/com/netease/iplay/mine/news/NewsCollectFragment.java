package com.netease.iplay.mine.news;

import com.netease.iplay.NewsDetailActivity;
import com.netease.iplay.common.AppState;
import com.netease.iplay.mine.base.BaseCollectFragment;
import com.netease.iplay.news.entity.NewsItemEntity;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiServices;

import java.util.List;

/**
 * The articles the user collected; a tap opens the article.
 */
public class NewsCollectFragment extends BaseCollectFragment<NewsItemEntity> {

    public static NewsCollectFragment newInstance() {
        return new NewsCollectFragment();
    }

    @Override
    protected void request(int page, ApiCallback<List<NewsItemEntity>> callback) {
        API.enqueue(ApiServices.getIplayService().getUserCollectedNews(AppState.getUserInfo().getId(),
                (page - 1) * PAGE_SIZE, PAGE_SIZE), callback);
    }

    @Override
    protected void delete(NewsItemEntity item, Runnable onDeleted) {
        API.enqueue(ApiServices.getIplayService().unCollectNews(item.getDocid()), then(onDeleted));
    }

    @Override
    protected String getTitle(NewsItemEntity item) {
        return item.getTitle();
    }

    @Override
    protected void open(NewsItemEntity item) {
        NewsDetailActivity.launch(getActivity(), item.getDocid());
    }

    @Override
    protected String getNoContentText() {
        return "好文章，要收藏！";
    }
}
