package com.netease.iplay.jingxuan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.netease.iplay.ArticleListActivity;
import com.netease.iplay.ArticleListActivity_;
import com.netease.iplay.R;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.dao.CollCateDao;
import com.netease.iplay.entity.CategoryEntity;
import com.netease.iplay.entity.CollCateEntity;
import com.netease.iplay.entity.NewsNLEntity;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.leaf.lib.widget.recyclerview.DragSortRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The older jingxuan tab (tab 1 of the older home): the columns the user follows, each with its
 * count of new articles. Logged in they come from the server, which gets the columns followed on
 * this device when it has none; logged out they are the local ones (CollCateDao). A tap opens the
 * columns' articles. With none followed, the columns to follow are listed with their follow buttons.
 * Its subclass JingXuanFragment_ runs load, loadingNoData, refreshUpdateNum and upLoadData in the
 * background and the view updates on the main thread.
 */
public class JingXuanFragment extends BaseRetainFragment {

    protected float mShow_moreBtn_height;
    protected float tog_height;

    private RecyclerView mRecyclerView;
    private View mNoTopicHint;
    private JingXuanShowAdapter mShowAdapter;
    private JingXuanAddAdapter mAddAdapter;
    private List<CollCateEntity> mDatas = new ArrayList<CollCateEntity>();
    private List<CollCateEntity> mCategories = new ArrayList<CollCateEntity>();

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jingxuan, container, false);
        view.findViewById(R.id.title).getLayoutParams().height = (int) tog_height;
        mNoTopicHint = view.findViewById(R.id.noTopicHint);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mShowAdapter = new JingXuanShowAdapter(getActivity());
        mShowAdapter.setOnItemClickListener(new DragSortRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                openColumns(position);
            }
        });
        mAddAdapter = new JingXuanAddAdapter(getActivity());
        // a follow from the list of columns sends EVENT_CATE_CHANGE, which reloads (updateDatas)
        mAddAdapter.setNeedBroadCast(true);
        updateDatas();
        return view;
    }

    /** The followed columns' articles, a page each, from the tapped one on. */
    private void openColumns(int position) {
        ArrayList<CategoryEntity> columns = new ArrayList<CategoryEntity>();
        for (CollCateEntity entity : mShowAdapter.getData()) {
            CategoryEntity column = new CategoryEntity();
            column.setTopicId(entity.getTopicId());
            column.setTopicName(entity.getTopicName());
            column.setSourceType(entity.getSourceType());
            columns.add(column);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("article_list", columns);
        bundle.putInt("position", position);
        startActivity(new Intent(getActivity(), ArticleListActivity_.class).putExtra(ArticleListActivity.ARTICLE_BUNDLE, bundle));
    }

    /** On login: the user's columns from the server. */
    protected void loaddata() {
        load();
    }

    /** On logout: the columns followed on this device. */
    protected void loadLocalData() {
        mDatas = CollCateDao.findCollCate();
        UpdateUi();
        refreshUpdateNum();
    }

    /** A column was followed or unfollowed. */
    protected void updateDatas() {
        if (ShUtil.isLogined()) {
            load();
        } else {
            loadLocalData();
        }
    }

    protected void load() {
        Response response = Requests.collect_cate_list.executeGetReplaceParams("page", 1, "size", 100);
        if (response.code != 0) {
            showError(response);
            return;
        }
        List<CollCateEntity> list = JSONUtil.toList((JSONArray) response.info, CollCateEntity.class);
        List<CollCateEntity> local = CollCateDao.findCollCate();
        if (list.isEmpty() && !local.isEmpty()) {
            upLoadData(new Gson().toJson(local));
            list = local;
        } else {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSortNum(i);
            }
            CollCateDao.clear();
            CollCateDao.insertCollCate(list);
        }
        mDatas = list;
        UpdateUi();
        refreshUpdateNum();
    }

    /** Sends the columns followed on this device to the server. */
    protected void upLoadData(String data) {
        Response response = Requests.collect_cate_batch.executePost("data", data);
        if (response.code != 0) {
            showError(response);
        }
    }

    /** The counts of new articles of the shown columns since the last one read in each. */
    protected void refreshUpdateNum() {
        List<CollCateEntity> datas = mDatas;
        if (datas.isEmpty()) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (CollCateEntity entity : datas) {
            String docid = TopicIdEncoder.encode(entity.getTopicId());
            ids.append(ids.length() == 0 ? "" : ",").append(entity.getTopicId())
                    .append(docid.isEmpty() ? "" : "|" + docid);
        }
        Response response = Requests.news_update.executeGetReplaceParams("tidDidArr", ids);
        if (response.code != 0) {
            return;
        }
        for (NewsNLEntity update : JSONUtil.toList((JSONArray) response.info, NewsNLEntity.class)) {
            for (CollCateEntity entity : datas) {
                if (entity.getTopicId().equals(update.getTid())) {
                    entity.setUpdateNum(update.getUpdateNum());
                }
            }
        }
        UpdateUi();
    }

    /** The columns to follow, when none is followed. */
    protected void loadingNoData() {
        Response response = Requests.category.executeGet();
        if (response.code != 0) {
            showError(response);
            return;
        }
        List<CollCateEntity> categories = new ArrayList<CollCateEntity>();
        JSONArray array = (JSONArray) response.info;
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            CollCateEntity entity = JSONUtil.toBean(json, CollCateEntity.class);
            if (entity != null) {
                entity.setCollectState(CollCateDao.findColl(entity.getTopicId()) ? 0 : 1);
                categories.add(entity);
            }
        }
        mCategories = categories;
        initNoData();
    }

    protected void initNoData() {
        if (isActivityFinished() || !mDatas.isEmpty()) {
            return;
        }
        mNoTopicHint.setVisibility(View.VISIBLE);
        mAddAdapter.setData(mCategories);
        mRecyclerView.setAdapter(mAddAdapter);
    }

    protected void UpdateUi() {
        if (isActivityFinished()) {
            return;
        }
        if (mDatas.isEmpty()) {
            loadingNoData();
            return;
        }
        mNoTopicHint.setVisibility(View.GONE);
        mShowAdapter.setData(mDatas);
        if (mRecyclerView.getAdapter() != mShowAdapter) {
            mRecyclerView.setAdapter(mShowAdapter);
        }
    }

    protected void showError(Response response) {
        if (!isActivityFinished()) {
            toast(response.getMsg());
        }
    }
}
