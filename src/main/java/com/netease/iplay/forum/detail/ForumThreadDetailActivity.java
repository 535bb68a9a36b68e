package com.netease.iplay.forum.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.entity.bbs.ForumThreadEntity;

/**
 * 帖子详情. Opened with the thread under "thread" (only its tid is needed), "src" (the thread is
 * shown with its board), and optionally the floor to jump to under "thread_pid" and the board
 * under "forum_fid".
 */
public class ForumThreadDetailActivity extends BaseActivity {

    protected ForumThreadEntity thread;
    protected boolean src;
    protected String pid;
    protected String fid;

    protected TextView titleText;
    protected TextView contentText;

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
        contentText = (TextView) findViewById(R.id.contentText);
        titleText.setText(R.string.forum_thread_detail_title);
        contentText.setText(getString(R.string.forum_thread_detail_id, thread != null ? thread.getTid() : null));
    }
}
