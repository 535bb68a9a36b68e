package com.netease.iplay.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.netease.iplay.MessageAllActivity;
import com.netease.iplay.R;
import com.netease.iplay.SettingActivity_;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.boon.BoonActivity;
import com.netease.iplay.boon.CardActivity_;
import com.netease.iplay.common.AppState;
import com.netease.iplay.credittask.MineCreditTaskActivity;
import com.netease.iplay.entity.MsgItemEntity;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.entity.bbs.BbsResponseEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.forum.community.mine.MyBrowseRecordActivity;
import com.netease.iplay.mine.honor.HonorActivity;
import com.netease.iplay.mine.level.LevelUtils;
import com.netease.iplay.mine.medal.MyMedalActivity;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.util.LoginChecker;
import com.netease.iplay.util.picasso.ImageLoader;

import java.util.Map;

/**
 * 我的（首页第四个tab）
 */
public class MineFragment extends BaseRetainFragment {

    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.iv_icon_head)
    ImageView ivIconHead;
    @BindView(R.id.tv_name)
    BaseTextView tvName;
    @BindView(R.id.tvHonor)
    BaseTextView mTvHonor;
    @BindView(R.id.tv_gold_num)
    BaseTextView tvGoldNum;
    @BindView(R.id.tv_task_sup)
    BaseTextView tvTaskSup;
    @BindView(R.id.tv_msg_unread)
    BaseTextView tvMsgUnread;
    @BindView(R.id.tvBoonShopDes)
    BaseTextView mBoonShopDes;
    @BindView(R.id.llMedal)
    LinearLayout llMedal;
    @BindView(R.id.tvLevel)
    BaseTextView tvLevel;
    @BindView(R.id.signIn)
    BaseTextView tvSignIn;

    private Unbinder unbinder;
    private int unreadMsgCount;
    private int bbsPromptCount;

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从登录、头像、签名等页面返回时都重新刷新
        refresh();
    }

    @Override
    protected void onLogin() {
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected void refresh() {
        if (tvName == null) {
            return;
        }
        UserInfoEntity userInfo = AppState.getUserInfo();
        if (userInfo == null) {
            showLoggedOut();
            return;
        }
        showUserInfo(userInfo);
        loadUserInfo();
        loadMessageCount();
        loadBbsPromptCount();
    }

    /**
     * 未登录状态
     */
    protected void showLoggedOut() {
        unreadMsgCount = 0;
        bbsPromptCount = 0;
        ivIconHead.setImageResource(R.drawable.ic_default_circle_conner);
        tvName.setText(R.string.mine_click_login);
        mTvHonor.setVisibility(View.GONE);
        tvLevel.setVisibility(View.GONE);
        llMedal.setVisibility(View.GONE);
        tvGoldNum.setText("0");
        tvMsgUnread.setVisibility(View.GONE);
    }

    /**
     * 显示昵称、头像、称号、等级和积分
     */
    protected void showUserInfo(UserInfoEntity userInfo) {
        tvName.setText(userInfo.getNickname());
        String url = userInfo.getLarge_logo_url();
        if (TextUtils.isEmpty(url)) {
            url = userInfo.getMiddle_logo_url();
        }
        if (TextUtils.isEmpty(url)) {
            url = userInfo.getSmall_logo_url();
        }
        ImageLoader.getInstance().display(url, ivIconHead, R.drawable.ic_default_circle_conner);
        if (!TextUtils.isEmpty(userInfo.getRoleName())) {
            mTvHonor.setText(userInfo.getRoleName());
            mTvHonor.setVisibility(View.VISIBLE);
        } else {
            mTvHonor.setVisibility(View.GONE);
        }
        if (LevelUtils.hasLevel(userInfo.getGroupId())) {
            tvLevel.setText("lv." + LevelUtils.getLevel(userInfo.getGroupId()));
            tvLevel.setVisibility(View.VISIBLE);
        } else {
            tvLevel.setVisibility(View.GONE);
        }
        llMedal.setVisibility(View.VISIBLE);
        tvGoldNum.setText(String.valueOf(userInfo.getCredit()));
    }

    /**
     * 请求最新的用户信息（/ka/api/app/user/info）
     */
    protected void loadUserInfo() {
        API.enqueue(ApiServices.getKaService().getUserInfo(), new ApiCallback<UserInfoEntity>() {
            @Override
            public void onSuccess(final UserInfoEntity userInfo) {
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // 请求期间退出了登录的，不再写回
                        if (userInfo == null || !AppState.isLoggedIn() || tvName == null) {
                            return;
                        }
                        AppState.setUserInfo(userInfo);
                        showUserInfo(userInfo);
                    }
                });
            }
        });
    }

    /**
     * 加载未读消息数量
     */
    protected void loadMessageCount() {
        API.enqueue(ApiServices.getKaService().getMessageNum(null), new ApiCallback<Map<String, MsgItemEntity>>() {
            @Override
            public void onSuccess(final Map<String, MsgItemEntity> msgItemEntity) {
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        unreadMsgCount = 0;
                        for (String type : new String[]{"1", "2", "3"}) {
                            if (msgItemEntity != null && msgItemEntity.get(type) != null) {
                                unreadMsgCount += msgItemEntity.get(type).getNotReadNum();
                            }
                        }
                        showUnreadCount();
                    }
                });
            }
        });
    }

    /**
     * 获取论坛未读数量
     */
    protected void loadBbsPromptCount() {
        API.enqueueBbs(ApiServices.getBbsService().getBbsPromptCount(), new ApiCallback<BbsResponseEntity>() {
            @Override
            public void onSuccess(final BbsResponseEntity prompt) {
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (prompt != null && prompt.getVariables() != null && prompt.getVariables().getPost() != null && prompt.getVariables().getPcomment() != null) {
                            bbsPromptCount = prompt.getVariables().getPost().getCount() + prompt.getVariables().getPcomment().getCount();
                        }
                        showUnreadCount();
                    }
                });
            }

            @Override
            public void onFailure(IplayException e) {
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        bbsPromptCount = 0;
                        showUnreadCount();
                    }
                });
            }
        });
    }

    /**
     * 消息未读数：消息和论坛提醒之和，为0时隐藏
     */
    protected void showUnreadCount() {
        if (tvMsgUnread == null || !AppState.isLoggedIn()) {
            return;
        }
        int count = unreadMsgCount + bbsPromptCount;
        if (count > 0) {
            tvMsgUnread.setText(String.valueOf(count));
            tvMsgUnread.setVisibility(View.VISIBLE);
        } else {
            tvMsgUnread.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_icon_head)
    void toChangePhoto(View view) {
        HeadIconActivity.start(getActivity());
    }

    @OnClick(R.id.tvHonor)
    void toHonorList(View view) {
        if (LoginChecker.checkLogin(getActivity())) {
            HonorActivity.start(getActivity(), AppState.getUserInfo().getUsername());
        }
    }

    @OnClick(R.id.llMedal)
    void toMedal(View view) {
        if (LoginChecker.checkLogin(getActivity())) {
            MyMedalActivity.start(getActivity(), 0);
        }
    }

    @OnClick(R.id.tvLevel)
    void toMyLevel(View view) {
        LoginChecker.checkLogin(getActivity());
    }

    @OnClick(R.id.signIn)
    void toSignIn(View view) {
        LoginChecker.checkLogin(getActivity());
    }

    @OnClick(R.id.iv_setting)
    void toSetting(View view) {
        startActivity(new Intent(getActivity(), SettingActivity_.class));
    }

    @OnClick(R.id.ll_user)
    void toUser(View view) {
        MyInfoActivity.startWithMedals(getActivity(), null, 0, 0);
    }

    @OnClick(R.id.ll_integral)
    void toIntegral(View view) {
        if (LoginChecker.checkLogin(getActivity())) {
            startActivity(new Intent(getActivity(), BoonActivity.class));
        }
    }

    @OnClick(R.id.rl_task)
    void toTask(View view) {
        if (LoginChecker.checkLogin(getActivity())) {
            MineCreditTaskActivity.launch(getActivity());
        }
    }

    @OnClick(R.id.rl_msg)
    void toMsg(View view) {
        if (LoginChecker.checkLogin(getActivity())) {
            MessageAllActivity.start(getActivity());
        }
    }

    @OnClick(R.id.rl_collection)
    void toCollection(View view) {
        if (LoginChecker.checkLogin(getActivity())) {
            startActivity(new Intent(getActivity(), MyCollectActivity.class));
        }
    }

    @OnClick(R.id.rl_article)
    void toArticle(View view) {
        MyReplyPostsActivity.launch(getActivity());
    }

    @OnClick(R.id.rl_post)
    void toPost(View view) {
        MyReplyThreadsActivity.launch(getActivity());
    }

    @OnClick(R.id.rl_browse)
    void toBrowse(View view) {
        startActivity(new Intent(getActivity(), MyBrowseRecordActivity.class));
    }

    @OnClick(R.id.rl_card_collection)
    void toCardList(View view) {
        if (LoginChecker.checkLogin(getActivity())) {
            startActivity(new Intent(getActivity(), CardActivity_.class));
        }
    }
}
