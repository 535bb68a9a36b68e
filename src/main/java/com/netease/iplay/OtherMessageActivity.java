/*
 * Shows one category of messages, chosen by the MSG_TYPE intent extra, in a CompositeRecyclerView
 * that fetches pages through loadListener. onCreate reads msgType before it calls refresh. The
 * loader and the click listener both read msgType to choose what to request and where a tap leads.
 * The value 2, the value 3 and every other value each get their own title and empty text. Taps are
 * routed by the screen's msgType together with the tapped message's own msg_type, data, text and
 * term id.
 */
package com.netease.iplay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.netease.iplay.adapter.MessageAdapter2;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.boon.MyBoonExchangeRecordActivity_;
import com.netease.iplay.boon.MyMallActivity;
import com.netease.iplay.common.AppState;
import com.netease.iplay.credittask.MineCreditTaskActivity;
import com.netease.iplay.entity.MessageEntity;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;
import com.netease.iplay.leaf.lib.util.StringUtil;
import com.netease.iplay.libao.LiBaoDetailActivity;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.widget.headerbar.BaseHeadBar;
import com.netease.iplay.widget.recyclerview.decoration.BaseItemDecoration;
import com.netease.iplay.widget.recyclerview.CompositeRecyclerView;
import com.netease.iplay.widget.recyclerview.ItemClickListenerHolder;

import java.util.List;

public class OtherMessageActivity extends BaseActivity {

    private CompositeRecyclerView recyclerView;
    private MessageAdapter2 adapter;
    private BaseHeadBar headBar;
    private BaseTextView emptyText;
    /**
     * Set once in onCreate. The default is 2 when the intent has no extra.
     */
    private int msgType;

    private CompositeRecyclerView.LoadListener<MessageEntity> loadListener = new CompositeRecyclerView.DefaultLoadListener<MessageEntity>() {
        @Override
        public List<MessageEntity> loadData(int page, int offset, int pageSize, boolean returnTotal) throws IplayException {
            // The list's page index is zero-based, and the server receives page + 1, so the first
            // load asks for page 1. offset, pageSize and returnTotal are not passed to the
            // request.
            List<MessageEntity> list = API.executeResponseDefault(ApiServices.getKaService()
                    .getMessage(msgType, page + 1));

            // remember the newest system message of the first page
            if (list.size() > 0 && msgType == 3 && page == 0)
                AppState.saveLastMessageId(list.get(0).getId());

            return list;
        }

        @Override
        public void onLoadFinished(boolean isFirstPage) {
            super.onLoadFinished(isFirstPage);
            // The unread-message local broadcast goes out only after the first page finishes
            // loading. Later pages send nothing.
            if (isFirstPage) LocalBroadcastManager.getInstance(
                    OtherMessageActivity.this).sendBroadcast(
                    new Intent("com.netease.iplay.UPDATE_UNREADMSG"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_message);
        msgType = getIntent().getIntExtra("MSG_TYPE", 2);
        headBar = (BaseHeadBar) findViewById(R.id.headBar);
        emptyText = (BaseTextView) findViewById(R.id.nocontent_txt);
        if (msgType == 2) {
            headBar.setTitle(R.string.boon_msg);
            emptyText.setText(R.string.boon_no_content);
        } else if (msgType == 3) {
            headBar.setTitle(R.string.sys_msg);
            emptyText.setText(R.string.system_no_content);
        } else {
            headBar.setTitle(R.string.user_msg);
            emptyText.setText(R.string.user_no_content);
        }
        headBar.setOnBackBtnClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = (CompositeRecyclerView) findViewById(R.id.bbsMsgRecyclerView);
        recyclerView.setLoadListener(loadListener);
        recyclerView.addItemDecoration(new BaseItemDecoration(this));
        recyclerView.setGrayHeader();
        adapter = new MessageAdapter2(this);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ItemClickListenerHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // For screen types 3 and 1, the local msgType inside this block shadows the field
                // and holds the tapped message's own type. Nothing happens when the message's data
                // is empty.
                if (msgType == 3 || msgType == 1) {
                    int msgType = adapter.getItems().get(position).getMsg_type();
                    Intent intent;
                    if (!TextUtils.isEmpty(adapter.getItems().get(position).getData())) {
                        String data = adapter.getItems().get(position).getData();
                        switch (msgType) {

                            case 51:
                                // Type 51 passes data as the id to LiBaoDetailActivity with the
                                // flag true.
                                LiBaoDetailActivity.launch(OtherMessageActivity.this, data, true);
                                break;

                            case 52:
                                // Type 52 takes the doc id between the last "/" and the last
                                // ".html". For example, "news/abc.html" gives start 4 and end 8,
                                // so the id is "abc". Data without ".html" opens nothing.
                                int start = data.lastIndexOf("/");
                                int end = data.lastIndexOf(".html");
                                if (end >= 0) {
                                    String docId = data.substring(start + 1, end);
                                    intent = new Intent();
                                    intent.setClass(OtherMessageActivity.this, NewsDetailActivity_.class);
                                    intent.putExtra("DOC_ID", docId);
                                    startActivity(intent);
                                }
                                break;

                            case 53:
                                // Type 53 treats data as a URL and opens it in the web view
                                // screen.
                                intent = new Intent(OtherMessageActivity.this, WebViewActivity_.class);
                                intent.putExtra("WEBVIEW_URL", data);
                                startActivity(intent);
                                break;

                            case 54:
                                //进入原帖评论详情
                                ForumThreadEntity thread = new ForumThreadEntity();
                                // Type 54 treats data as the thread id and builds a thread entity
                                // with only the tid set.
                                thread.setTid(data);
                                intent = new Intent(OtherMessageActivity.this, ForumThreadDetailActivity.class);
                                intent.putExtra("thread", thread);
                                intent.putExtra("src", true);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // The checks below run in order and each one returns. Types 100 and 90 do
                    // nothing, 55 opens credit tasks and 30 opens exchange records. Welfare
                    // messages come next. Last, a text containing both "恭喜" and "摇中" opens
                    // MyMallActivity, otherwise a non-empty term id opens the LiBao detail.
                    MessageEntity me = adapter.getItems().get(position);
                    if (me != null) {
                        String text = me.getText();
                        if (me.getMsg_type() == 100 || me.getMsg_type() == 90) {
                            return;
                        }

                        if (me.getMsg_type() == 55) {
                            MineCreditTaskActivity.launch(OtherMessageActivity.this);
                            return;
                        }

                        if (me.getMsg_type() == 30) {
                            startActivity(new Intent(OtherMessageActivity.this, MyBoonExchangeRecordActivity_.class));
                            return;
                        }
                        if (me.is_welfare()) {
                            // The same text test as below, but welfare messages pass 1 to
                            // MyMallActivity instead of 0.
                            if (text != null && text.contains("恭喜") && text.contains("摇中")) {
                                MyMallActivity.launch(OtherMessageActivity.this, 1);
                                return;
                            }
                            String id = me.getTerm_id();
                            if (!StringUtil.isEmpty(id))
                                LiBaoDetailActivity.launch(OtherMessageActivity.this, id, false);
                            return;
                        }
                        if (text != null && text.contains("恭喜") && text.contains("摇中")) {
                            MyMallActivity.launch(OtherMessageActivity.this, 0);
                            return;
                        }
                        String id = me.getTerm_id();
                        if (!StringUtil.isEmpty(id))
                            LiBaoDetailActivity.launch(OtherMessageActivity.this, id, false);
                    }
                }
            }
        });
        // The first load runs only after the listener, decoration and adapter are attached.
        recyclerView.refresh();
    }


}
