package com.netease.iplay.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.entity.RewardCardEntity;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiServices;

/**
 * 奖励卡：看文章或帖子时服务器发了卡，就弹出卡的页面。
 */
public class RewardCardDialogActivity extends BaseActivity {

    public enum FromType {
        view
    }

    /**
     * 问服务器这次浏览有没有奖励卡（docId 为文章，fid 为帖子的版块），有就弹出
     */
    public static void openRewardCard(String docId, String fid, FromType fromType) {
        API.enqueueResponse(ApiServices.getIplayService().cardH5(docId, fid, fromType.name()), new ApiCallback<RewardCardEntity>() {
            @Override
            public void onSuccess(RewardCardEntity card) {
                if (card != null && !TextUtils.isEmpty(card.url)) {
                    Context context = MyApplication.getContext();
                    Intent intent = new Intent(context, RewardCardDialogActivity.class);
                    intent.putExtra("card", card);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_card);
        RewardCardEntity card = (RewardCardEntity) getIntent().getSerializableExtra("card");
        ((TextView) findViewById(R.id.titleText)).setText(card.title);
        ((WebView) findViewById(R.id.webView)).loadUrl(card.url);
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
