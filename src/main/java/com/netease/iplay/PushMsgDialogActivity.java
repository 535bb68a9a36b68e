/*
 * Shows a push payload as a two-button dialog and routes the right button to the matching screen.
 * The static show method parses the JSON and drops the payload if it won't parse, has no "content"
 * object, arrives outside 06:00–21:59 local time, or fails the login or setting check for its
 * type. Only then does show start this activity in a new task with the raw string. onCreate parses
 * the same string again into pushMessage and extra and displays the title or the text. onClick
 * routes by type and subtype, and the left button only closes the dialog.
 */
package com.netease.iplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.boon.MyBoonExchangeRecordActivity_;
import com.netease.iplay.boon.MyMallActivity;
import com.netease.iplay.common.AppState;
import com.netease.iplay.entity.ExtraEntity;
import com.netease.iplay.entity.PushMessageEntity;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;
import com.netease.iplay.index.IndexTabActivity;
import com.netease.iplay.index.IndexTabActivity_;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.leaf.lib.util.StringUtil;
import com.netease.iplay.libao.LiBaoDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgDialogActivity extends BaseActivity implements View.OnClickListener {
    private BaseTextView contentText, leftButton, rightButton;
    private PushMessageEntity pushMessage;
    private ExtraEntity extra;

    private String message;
    private int type; //push消息一级类型
    private int subtype; //push消息一级类型中的二级类型

    /**
     * message is a JSON string holding a "content" object and an optional "extra" object. A parse
     * failure only prints the stack trace and returns.
     */
    public static void show(Context context, String message) {
        JSONObject msgJson = null;
        try {
            msgJson = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (msgJson == null)
            return;
        PushMessageEntity push = JSONUtil.getObject(msgJson, "content",
                PushMessageEntity.class);
        ExtraEntity extra = JSONUtil.getObject(msgJson, "extra",
                ExtraEntity.class);
        if (push == null)
            return;
        // The hour comes from the first two characters of "HH:mm:ss". For example, 21:59:30 gives
        // 21 and shows, 22:00:00 gives 22 and is dropped, and 05:59:00 gives 5 and is dropped.
        String timeStr = new SimpleDateFormat("HH:mm:ss").format(new Date()).substring(0, 2);
        //设定时间早上6点到晚上10点之间，push消息才显示
        if (Integer.parseInt(timeStr) >= 22 || Integer.parseInt(timeStr) < 6) {
            return;
        }
        // Types 1, 3 and 4 need a logged-in user plus their own notify setting. Type 2 needs only
        // the push setting, and type 5 needs only a login. Any other type passes without a check.
        switch (push.getType()) {
            case 1:
                if (!AppState.isLoggedIn() || !AppState.isBoonNotifyEnabled())
                    return;
                break;
            case 2: //如果没有订阅消息，则头部不弹出通知
                if (!AppState.isPushEnabled())
                    return;
                break;
            case 3:
                if (!AppState.isLoggedIn() || !AppState.isForumNotifyEnabled())
                    return;
                break;
            case 4:
                if (!AppState.isLoggedIn() || !AppState.isNewsNotifyEnabled())
                    return;
                break;
            case 5:
                if (!AppState.isLoggedIn())
                    return;
                break;
        }
        Intent intent = new Intent(context, PushMsgDialogActivity.class);
        intent.putExtra("message", message);
        // NEW_TASK is needed because the context may not be an Activity, and Android requires this
        // flag to start an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the raw string travels in the intent, so the entities are rebuilt here from the
        // same JSON that show checked.
        message = getIntent().getStringExtra("message");
        setContentView(R.layout.activity_push_msg_dialog);
        contentText = (BaseTextView) findViewById(R.id.content);
        contentText.setMovementMethod(new ScrollingMovementMethod());
        leftButton = (BaseTextView) findViewById(R.id.left);
        rightButton = (BaseTextView) findViewById(R.id.right);
        // parseMessage must run first, because bindContent reads pushMessage.
        parseMessage();
        bindContent();
    }

    private void bindContent() {
        // The title is preferred, and the text is used when the title is null or empty.
        if (!TextUtils.isEmpty(pushMessage.getTitle())) {
            contentText.setText(pushMessage.getTitle());
        } else {
            contentText.setText(pushMessage.getText());
        }
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    private void parseMessage() {
        JSONObject source = null;
        try {
            source = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
            return;
        }
        pushMessage = JSONUtil.getObject(source, "content", PushMessageEntity.class);
        extra = JSONUtil.getObject(source, "extra", ExtraEntity.class);
        // type and subtype are copied here so that onClick can switch on them.
        type = pushMessage.getType();
        subtype = pushMessage.getSubtype();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                switch (type) {
                    case 2:
                        // For subtypes 1 to 3, an empty id or URL finishes the dialog without
                        // opening anything.
                        switch (subtype) {
                            case 1: //礼包详情页
                                if (StringUtil.isEmpty(pushMessage.getId())) {
                                    finish();
                                    return;
                                }
                                LiBaoDetailActivity.launch(this, pushMessage.getId(), false);
                                break;
                            case 2: //新闻详情页
                                if (StringUtil.isEmpty(pushMessage.getId())) {
                                    finish();
                                    return;
                                }
                                NewsDetailActivity.launch(this, pushMessage.getId());
                                break;
                            case 3: //网页
                                if (StringUtil.isEmpty(pushMessage.getUrl())) {
                                    finish();
                                    return;
                                }
                                WebViewActivity.launch(this, pushMessage.getUrl());
                                break;
                            case 4:
                                if (!StringUtil.isEmpty(pushMessage.getTid())) {
                                    //进入原帖评论详情
                                    ForumThreadEntity thread = new ForumThreadEntity();
                                    thread.setTid(pushMessage.getTid());
                                    Intent intent = new Intent();
                                    intent.setClass(this, ForumThreadDetailActivity.class);
                                    intent.putExtra("thread", thread);
                                    intent.putExtra("src", true);
                                    startActivity(intent);
                                } else {
                                    // An empty tid returns before the shared finish below, so the
                                    // dialog stays open.
                                    return;
                                }
                                break;
                            default:
                                openMessageOrHome(PushMsgDialogActivity.this);
                                break;
                        }
                        break;
                    case 1:
                        switch (subtype) {
                            // Subtype 1 passes 0 and subtype 5 passes 1 to MyMallActivity. Any
                            // other subtype opens the LiBao detail by id, or opens the fallback
                            // screen when the id is empty.
                            case 1:
                                MyMallActivity.launch(this, 0);
                                break;
                            case 5:
                                MyMallActivity.launch(this, 1);
                                break;
                            default:
                                if (!StringUtil.isEmpty(pushMessage.getId()))
                                    LiBaoDetailActivity.launch(this, pushMessage.getId(), false);
                                else
                                    openMessageOrHome(PushMsgDialogActivity.this);
                                break;
                        }
                        break;
                    case 5: //兑换记录
                        startActivity(new Intent(this, MyBoonExchangeRecordActivity_.class));
                        break;
                    case 3:
                        // Type 3 reads tid and pid from extra, which is null when the payload has
                        // no "extra" object.
                        if (extra != null && !StringUtil.isEmpty(extra.getTid())) {
                            ForumThreadEntity thread = new ForumThreadEntity();
                            thread.setTid(extra.getTid());
                            Intent threadIntent = new Intent(this, ForumThreadDetailActivity.class);
                            threadIntent.putExtra("thread", thread);
                            threadIntent.putExtra("thread_pid", extra.getPid());
                            threadIntent.putExtra("src", true);
                            startActivity(threadIntent);
                        } else {
                            openMessageOrHome(PushMsgDialogActivity.this);
                        }
                        break;
                    case 4:
                        switch (subtype) {
                            case 1:
                                if (extra == null || StringUtil.isEmpty(extra.getDocId())) {
                                    finish();
                                    return;
                                }
                                NewsDetailActivity.launch(this, extra.getDocId());
                                break;
                            case 2:
                                // Subtype 2 opens the index tab screen with action "2".
                                IndexTabActivity.launchWithAction(this, "2");
                                break;
                            default:
                                openMessageOrHome(PushMsgDialogActivity.this);
                                break;
                        }
                        break;
                    default:
                        openMessageOrHome(PushMsgDialogActivity.this);
                        break;
                }
                // after navigating, the dialog closes as well
            case R.id.left:
                finish();
                break;
        }
    }

    /**
     * Logged-in users go to the all-messages screen, and others go to the index tab screen with
     * action "1". The caller's context must be able to start an activity, and onClick passes this
     * activity.
     */
    public static void openMessageOrHome(Context context) {
        Intent intent = new Intent();
        if (AppState.isLoggedIn()) {
            intent.setClass(context, MessageAllActivity.class);
        } else {
            intent.setClass(context, IndexTabActivity_.class);
            intent.setAction("1");
        }
        context.startActivity(intent);
    }
}
