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
import com.netease.iplay.mine.level.MyLevelActivity;
import com.netease.iplay.mine.medal.MedalEntity;
import com.netease.iplay.mine.medal.MyMedalActivity;
import com.netease.iplay.mine.medal.UserMedalEntity;
import com.netease.iplay.mine.signin.SignDetailEntity;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.util.LoginChecker;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.utils.DensityUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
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
    private UserMedalEntity medalInfo;
    /**
     * 签到过的账号和日期（账号/yyyyMMdd）
     */
    private String signedDay;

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
        loadMedals();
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
        medalInfo = null;
        tvSignIn.setText(R.string.mine_sign_in);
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
        tvSignIn.setText(signDay(userInfo).equals(signedDay) ? R.string.mine_signed : R.string.mine_sign_in);
        tvGoldNum.setText(String.valueOf(userInfo.getCredit()));
    }

    private static String signDay(UserInfoEntity userInfo) {
        return userInfo.getUsername() + "/" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /**
     * 加载用户勋章（/ka/api/app/user_medal_info）
     */
    protected void loadMedals() {
        API.enqueue(ApiServices.getKaService().getUserMedalInfo(1), new ApiCallback<UserMedalEntity>() {
            @Override
            public void onSuccess(final UserMedalEntity medals) {
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (medals == null || !AppState.isLoggedIn() || llMedal == null) {
                            return;
                        }
                        medalInfo = medals;
                        showMedals();
                    }
                });
            }
        });
    }

    /**
     * 勋章栏：“我的勋章”之后是佩戴中的勋章
     */
    protected void showMedals() {
        llMedal.removeViews(1, llMedal.getChildCount() - 1);
        int size = DensityUtils2.dip2px(getActivity(), 16f);
        for (String url : wornMedals()) {
            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = DensityUtils2.dip2px(getActivity(), 4f);
            llMedal.addView(imageView, lp);
            ImageLoader.getInstance().load(url, imageView);
        }
    }

    /**
     * 佩戴中的勋章图片，即勋章位上的勋章
     */
    private ArrayList<String> wornMedals() {
        ArrayList<String> urls = new ArrayList<>();
        if (medalInfo != null && medalInfo.getMedals() != null) {
            for (MedalEntity medal : medalInfo.getMedals()) {
                if (medal.isWearing()) {
                    urls.add(medal.getApp_image_url());
                }
            }
        }
        return urls;
    }

    /**
     * 签到（/ka/api/app/user/sign_detail），今天已签过的提示已经签到
     */
    protected void signIn() {
        final String day = signDay(AppState.getUserInfo());
        API.enqueue(ApiServices.getKaService().getSignDetail(), new ApiCallback<SignDetailEntity>() {
            @Override
            public void onSuccess(final SignDetailEntity detail) {
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (detail == null || isActivityFinished() || tvSignIn == null) {
                            return;
                        }
                        signedDay = day;
                        tvSignIn.setText(R.string.mine_signed);
                        toast(detail.isAlready_signed() ? getString(R.string.mine_sign_in_done)
                                : getString(R.string.mine_sign_in_success, detail.getContinuous_days()));
                    }
                });
            }
        });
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
            MyMedalActivity.start(getActivity(), medalInfo == null ? 0 : medalInfo.getMedal_total_num());
        }
    }

    @OnClick(R.id.tvLevel)
    void toMyLevel(View view) {
        if (LoginChecker.checkLogin(getActivity())) {
            MyLevelActivity.start(getActivity(), AppState.getUserInfo().getUsername());
        }
    }

    @OnClick(R.id.signIn)
    void toSignIn(View view) {
        if (LoginChecker.checkLogin(getActivity())) {
            signIn();
        }
    }

    @OnClick(R.id.iv_setting)
    void toSetting(View view) {
        startActivity(new Intent(getActivity(), SettingActivity_.class));
    }

    @OnClick(R.id.ll_user)
    void toUser(View view) {
        MyInfoActivity.startWithMedals(getActivity(), wornMedals(), medalInfo == null ? 0 : medalInfo.getSlot_num(),
                medalInfo == null ? 0 : medalInfo.getMedal_total_num());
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
