package com.netease.iplay.forum.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.constants.PageChangeEvent;
import com.netease.iplay.db.ThreadHistory;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.entity.bbs.ThreadEntity;

import de.greenrobot.event.EventBus;

/**
 * 帖子详情. Opened with the thread under "thread" (only its tid is needed), "src" (the thread is
 * shown with its board), and optionally the floor to jump to under "thread_pid" and the board
 * under "forum_fid". Hosts ForumThreadDetailFragment_ and keeps the thread in the browse record.
 */
public class ForumThreadDetailActivity extends BaseActivity {

    protected ForumThreadEntity thread;
    protected boolean src;
    protected String pid;
    protected String fid;

    protected TextView titleText;
    protected TextView pageText;

    public static void launch(Context context, ForumThreadEntity thread) {
        launch(context, thread, false);
    }

    public static void launch(Context context, ForumThreadEntity thread, boolean src) {
        Intent intent = new Intent(context, ForumThreadDetailActivity.class);
        intent.putExtra("thread", thread);
        intent.putExtra("src", src);
        context.startActivity(intent);
    }

    public static void launch(Context context, String tid, String fid, String pid, boolean src) {
        ForumThreadEntity thread = new ForumThreadEntity();
        thread.setTid(tid);
        Intent intent = new Intent(context, ForumThreadDetailActivity.class);
        intent.putExtra("thread", thread);
        intent.putExtra("forum_fid", fid);
        intent.putExtra("thread_pid", pid);
        intent.putExtra("src", src);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_thread_detail);
        Intent intent = getIntent();
        thread = (ForumThreadEntity) intent.getSerializableExtra("thread");
        src = intent.getBooleanExtra("src", false);
        pid = intent.getStringExtra("thread_pid");
        fid = intent.getStringExtra("forum_fid");
        titleText = (TextView) findViewById(R.id.titleText);
        pageText = (TextView) findViewById(R.id.pageText);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (thread == null) {
            finish();
            return;
        }
        if (thread.getSubject() != null) {
            titleText.setText(thread.getSubject());
        }
        ThreadHistory.save(thread);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, ForumThreadDetailFragment.getInstnace(thread, src, fid, pid))
                    .commit();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 帖子加载后的主题：标题换成帖子标题，浏览记录里也记下标题
     */
    public void setThread(ThreadEntity threadEntity) {
        if (threadEntity != null && threadEntity.getSubject() != null) {
            titleText.setText(threadEntity.getSubject());
            thread.setSubject(threadEntity.getSubject());
            ThreadHistory.save(thread);
        }
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    /**
     * 只看楼主 / 查看全部 切换
     */
    public void showLandLord() {
        EventBus.getDefault().post("EVENT_REFRESH_BBS_THREAD_AUTHOR");
    }

    public void onEventMainThread(PageChangeEvent event) {
        pageText.setText(getString(R.string.thread_page, event.currentPage, event.pageSum));
    }
}
