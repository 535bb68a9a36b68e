package com.netease.iplay.mine.picset;

import android.content.Intent;
import android.text.TextUtils;

import com.netease.iplay.NewsDetialBigPicActivity_;
import com.netease.iplay.entity.FavImgSetEntity;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.mine.base.BaseCollectFragment;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiServices;

import java.util.List;

/**
 * The picture sets the user collected; a tap opens the set.
 */
public class PicSetCollectFragment extends BaseCollectFragment<FavImgSetEntity> {

    public static PicSetCollectFragment newInstance() {
        return new PicSetCollectFragment();
    }

    @Override
    protected void request(int page, ApiCallback<List<FavImgSetEntity>> callback) {
        API.enqueue(ApiServices.getIplayService().getCollectedPicSet(page, PAGE_SIZE), callback);
    }

    @Override
    protected void delete(FavImgSetEntity item, Runnable onDeleted) {
        API.enqueue(ApiServices.getIplayService().delCollectedPicSet(item.picSetId), then(onDeleted));
    }

    @Override
    protected String getTitle(FavImgSetEntity item) {
        return TextUtils.isEmpty(item.title) ? "图集" : item.title;
    }

    @Override
    protected void open(FavImgSetEntity item) {
        IndexNewsEntity news = new IndexNewsEntity();
        news.setDocid(item.docid);
        startActivity(new Intent(getActivity(), NewsDetialBigPicActivity_.class)
                .putExtra("setid", "|" + item.picSetId).putExtra("index", 0).putExtra("news", news));
    }

    @Override
    protected String getNoContentText() {
        return "好图集，要收藏！";
    }
}
