package com.netease.iplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.netease.iplay.adapter.MessageAdapter;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.common.AppState;
import com.netease.iplay.entity.MsgItemEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.widget.headerbar.BaseHeadBar;
import com.netease.iplay.widget.recyclerview.CompositeRecyclerView;
import com.netease.iplay.widget.recyclerview.ItemClickListenerHolder;
import com.netease.iplay.widget.recyclerview.decoration.BaseItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的消息：每个消息分类一行（最新一条、时间、未读红点），点击进入该分类的消息列表。
 * 分类里的消息读过后（UPDATE_UNREADMSG）重新取未读数。
 */
public class MessageAllActivity extends BaseActivity {

    /**
     * 服务器的消息分类：1 私信，2 福利消息，3 系统通知
     */
    private static final String[] CATEGORIES = {"1", "2", "3"};

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageAllActivity.class);
        context.startActivity(intent);
    }

    private CompositeRecyclerView recyclerView;
    private final List<String> categories = new ArrayList<>();

    private final BroadcastReceiver unreadChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            recyclerView.refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_message);
        BaseHeadBar headBar = (BaseHeadBar) findViewById(R.id.headBar);
        headBar.setTitle(R.string.mine_msg);
        headBar.setOnBackBtnClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = (CompositeRecyclerView) findViewById(R.id.bbsMsgRecyclerView);
        recyclerView.setLoadListener(new CompositeRecyclerView.DefaultLoadListener<MsgItemEntity>() {
            @Override
            public List<MsgItemEntity> loadData(int page, int pageSize, int offset, boolean refresh) throws IplayException {
                List<MsgItemEntity> list = new ArrayList<>();
                if (page > 0) {
                    return list;
                }
                Map<String, MsgItemEntity> map = API.executeResponseDefault(ApiServices.getKaService()
                        .getMessageNum(AppState.getLastMessageId()));
                categories.clear();
                for (String category : CATEGORIES) {
                    if (map != null && map.get(category) != null) {
                        categories.add(category);
                        list.add(map.get(category));
                    }
                }
                return list;
            }

            @Override
            public Boolean hasMore(int pageSize, List<MsgItemEntity> list) {
                return false;
            }
        });
        recyclerView.addItemDecoration(new BaseItemDecoration(this));
        MessageAdapter adapter = new MessageAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListenerHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Intent intent = new Intent(MessageAllActivity.this, OtherMessageActivity.class);
                intent.putExtra("MSG_TYPE", Integer.parseInt(categories.get(position)));
                startActivity(intent);
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(unreadChanged,
                new IntentFilter("com.netease.iplay.UPDATE_UNREADMSG"));
        recyclerView.refresh();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadChanged);
        super.onDestroy();
    }
}
