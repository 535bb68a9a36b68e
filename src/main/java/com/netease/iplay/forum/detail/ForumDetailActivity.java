package com.netease.iplay.forum.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.entity.bbs.BbsResponseEntity;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.forum.community.recommend.RecommendAdapter;
import com.netease.iplay.forum.publish.EditPostActivity;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.util.LoginChecker;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;
import com.netease.iplay.widget.recyclerview.CompositeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块详情. Opened with the board's fid (a string) under "forum_fid": the board's header (icon,
 * name, today's posts), its threads newest first, 20 a page, and a button to post a new thread.
 */
public class ForumDetailActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;
    private static final int REQUEST_NEW_THREAD = 1;

    protected String fid;

    protected TextView titleText;
    protected TextView infoText;
    protected ImageView iconImg;
    protected CompositeRecyclerView recyclerView;
    protected RecommendAdapter adapter;

    public static void launch(Context context, String fid) {
        Intent intent = new Intent(context, ForumDetailActivity.class);
        intent.putExtra("forum_fid", fid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_detail);
        fid = getIntent().getStringExtra("forum_fid");
        titleText = (TextView) findViewById(R.id.titleText);
        infoText = (TextView) findViewById(R.id.infoText);
        iconImg = (ImageView) findViewById(R.id.icon);
        recyclerView = (CompositeRecyclerView) findViewById(R.id.threadList);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.postBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginChecker.checkLogin(ForumDetailActivity.this)) {
                    EditPostActivity.launch(ForumDetailActivity.this, fid, REQUEST_NEW_THREAD);
                }
            }
        });
        adapter = new RecommendAdapter(this);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                ForumThreadDetailActivity.launch(ForumDetailActivity.this, adapter.getItem(position), false);
            }
        });
        recyclerView.setPageSize(PAGE_SIZE);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadListener(new CompositeRecyclerView.DefaultLoadListener<ForumThreadEntity>() {
            @Override
            public List<ForumThreadEntity> loadPage(int page, int pageSize, int offset, boolean refresh) throws IplayException {
                BbsResponseEntity response = API.executeBbs(ApiServices.getBbsService().getForumList(pageSize, fid, page + 1, null, null));
                List<ForumThreadEntity> list = response == null || response.getVariables() == null ? null : response.getVariables().getData();
                return list == null ? new ArrayList<ForumThreadEntity>() : list;
            }

            @Override
            public Boolean hasMoreData(int pageSize, List<ForumThreadEntity> list) {
                return list != null && list.size() >= pageSize;
            }
        });
        loadHeader();
        recyclerView.startLoad();
    }

    private void loadHeader() {
        API.enqueueResponse(ApiServices.getIplayService().getForumDetailHeaderImg(fid), new ApiCallback<HeaderImgBean>() {
            @Override
            public void onSuccess(HeaderImgBean header) {
                if (header == null || isFinishing()) {
                    return;
                }
                titleText.setText(header.getModelName());
                infoText.setText(getString(R.string.forum_today_posts, header.getTodayPosts()));
                ImageLoader.getInstance().loadImage(header.getIconUrl(), iconImg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NEW_THREAD && resultCode == RESULT_OK) {
            recyclerView.refresh();
        }
    }
}
