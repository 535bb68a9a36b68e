/*
 * Shows the personal info settings list and sends row taps to the matching screens.
 * buildSettingEntries builds the rows in a fixed order from the cached user info. createCustomArea
 * draws medal slots in the badge row, and onBindRow chooses a screen by row position. The medal
 * data comes first from the start intent and later from the EVENT_CHANGE_MEDAL broadcast.
 * USER_INFO_CHANGED patches the head icon and signature rows in place. The receiver is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.netease.iplay.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseSettingActivity;
import com.netease.iplay.common.AppState;
import com.netease.iplay.constants.Analytics;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.utils.DensityUtils2;
import com.netease.iplay.util.LoginChecker;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.mine.boundphone.BoundPhoneActivity;
import com.netease.iplay.mine.honor.HonorActivity;
import com.netease.iplay.mine.medal.MyMedalActivity;
import com.netease.iplay.widget.imageview.MaskImageView;

import java.util.ArrayList;
import java.util.List;

public class MyInfoActivity extends BaseSettingActivity {
    /**
     * Row order by index: 0 head icon, 1 nickname, 2 signature, 3 group title, 4 badge. If a role
     * name exists, 5 is a group title and 6 is the author info. A group title and the bound-phone
     * row always come last. With a role there are 9 rows and the phone row is at 8; without one
     * there are 7 and it is at 6.
     */
    private List<SettingEntity> settingEntries = new ArrayList<>();
    private List<String> medalList;
    private int slotNum;
    private int medalTotalNum;

    /**
     * The activity starts only when LoginChecker reports a logged-in user. Otherwise nothing is
     * launched from here.
     */
    public static void startWithMedals(Context context, ArrayList<String> medalList, int slotNum, int medalTotalNum) {
        if (LoginChecker.checkLogin(context)) {
            Intent intent = new Intent(context, MyInfoActivity.class);
            intent.putStringArrayListExtra("medalList", medalList);
            intent.putExtra("slotNum", slotNum);
            intent.putExtra("medalTotalNum", medalTotalNum);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mHeadBar.setTitle(R.string.personalInfo);
        mLineBlock.setVisibility(View.VISIBLE);
        medalList = getIntent().getStringArrayListExtra("medalList");
        // Missing extras default to 0. A missing medal list stays null, and the badge row then
        // shows the empty text.
        slotNum = getIntent().getIntExtra("slotNum", 0);
        medalTotalNum = getIntent().getIntExtra("medalTotalNum", 0);
        mCompositeReyclerView.setCommonBackGroundColor(getResources().getColor(R.color.common_main_bg));
        IntentFilter filter = new IntentFilter("com.netease.iplay.USER_INFO_CHANGED");
        filter.addAction("EVENT_CHANGE_MEDAL");
        // Both actions share one receiver, which tells them apart by action string. onDestroy
        // unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(userInfoReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userInfoReceiver);
    }

    @Override
    protected List<SettingEntity> buildSettingEntries(int width, int imageWidth, int padding, boolean hasAccount)
            throws IplayException {
        UserInfoEntity user = AppState.getUserInfo();
        String largeUrl = user.getLarge_logo_url();
        // The receiver and onBindRow refer to these rows by index, so changing this order means
        // changing those indexes too.
        settingEntries.add(new SettingEntity().setKey(getString(R.string.headIcon))
                .setIconUrl(largeUrl).setNeedForwardIcon(true).setNeedSplit(true));
        settingEntries.add(new SettingEntity().setKey(getString(R.string.nickname))
                .setValue(user.getNickname()).setNeedSplit(true));
        settingEntries.add(new SettingEntity().setKey(getString(R.string.signature))
                .setValue(user.getDescription()).setNeedForwardIcon(true));
        settingEntries.add(new SettingEntity().setGroupTitle(true));
        settingEntries.add(new SettingEntity().setKey(getString(R.string.wearTheBadge))
                .setNeedForwardIcon(true).setNeedSplit(true).setNeedCustom(true));
        // The two rows added here are what make position 6 the author info row instead of the
        // phone row.
        if (!TextUtils.isEmpty(user.getRoleName())) {
            settingEntries.add(new SettingEntity().setGroupTitle(true));
            String roleName = user.getRoleName();
            // A role name equal to the filter string is shown as the unauthorized text instead.
            if (roleName.equals(getString(R.string.roleNameFilter))) {
                roleName = getString(R.string.unauthorized);
            }
            settingEntries.add(new SettingEntity().setKey(getString(R.string.authorInfo)).setAuthorInfo(roleName));
        }
        // The bind-phone row is always the last one.
        settingEntries.add(new SettingEntity().setGroupTitle(true));
        settingEntries.add(new SettingEntity().setKey(getString(R.string.bound_phone)).setNeedForwardIcon(true));
        return settingEntries;
    }

    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.netease.iplay.USER_INFO_CHANGED")) {
                // 用户信息（头像、签名）修改的广播
                settingEntries.get(0).setIconUrl(AppState.getUserInfo().getLarge_logo_url());
                settingEntries.get(2).setValue(AppState.getUserInfo().getDescription());
                mCompositeReyclerView.getAdapter().notifyDataSetChanged();
            } else if (action.equals("EVENT_CHANGE_MEDAL")) {
                // All three medal values are replaced together, and missing extras fall back to
                // null or 0. The adapter refresh then rebuilds the badge row's custom area from
                // these fields.
                medalList = intent.getStringArrayListExtra("medalList");
                slotNum = intent.getIntExtra("slotNum", 0);
                medalTotalNum = intent.getIntExtra("medalTotalNum", 0);
                mCompositeReyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    };

    @Override
    protected ViewGroup createCustomArea(ViewHolder holder, int position) {
        // Only the badge row (index 4) gets a custom area. All other rows use the base class's.
        if (position == 4) {
            LinearLayout ll = new LinearLayout(getApplicationContext());
            ll.setOrientation(LinearLayout.HORIZONTAL);
            if (medalList != null && !medalList.isEmpty()) {
                int holdNum = medalList.size();
                // slotNum sets how many slots are drawn, and the first holdNum slots show medal
                // images. Example: slotNum 3 with one URL gives one medal and two add icons. URLs
                // beyond slotNum are not shown, and a slotNum of 0 gives an empty row.
                for (int i = 0; i < slotNum; ++i) {
                    MaskImageView imageView = new MaskImageView(getApplicationContext());
                    imageView.setMaskColor(getResources().getColor(R.color.mask_pic));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            DensityUtils2.dip2px(getApplicationContext(), 28.5f),
                            DensityUtils2.dip2px(getApplicationContext(), 28.5f));
                    // Only the last slot gets the 10dp right margin, which keeps the row's right
                    // edge the same as the text case below.
                    if (i == slotNum - 1) {
                        lp.rightMargin = DensityUtils2.dip2px(getApplicationContext(), 10f);
                    }
                    ll.addView(imageView, lp);
                    if (holdNum > i) {
                        ImageLoader.getInstance().load(medalList.get(i), imageView);
                    } else {
                        imageView.setImageResource(R.drawable.btn_pgprofile2_add);
                    }
                }
            } else {
                LinearLayout.LayoutParams lp
                        = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = DensityUtils2.dip2px(getApplicationContext(), 10f);
                TextView textView = new TextView(getApplicationContext());
                textView.setText(R.string.empty);
                textView.setTextColor(getResources().getColor(R.color.common_main_text_num));
                ll.addView(textView, lp);
            }
            return ll;
        }
        return super.createCustomArea(holder, position);
    }

    @Override
    protected void onBindRow(ViewHolder holder, int position) {
        // Row clicks use the same fixed positions. Nickname (1) and the group titles do nothing
        // here.
        // The bind-phone row is the last one, whatever rows stand before it.
        if (position == settingEntries.size() - 1) {
            // The phone row is checked first because its position changes. Without a role,
            // position 6 is the phone row, and the Honor branch below applies only when the author
            // info row exists.
            BoundPhoneActivity.start(this);
        } else if (position == 0) {
            HeadIconActivity.start(this);
        } else if (position == 2) {
            // Signature and badge taps log an analytics event before opening their screen. Other
            // rows open their screen without logging.
            Analytics.onEvent("MineDetailWords");
            MineSignatureActivity.start(this);
        } else if (position == 4) {
            Analytics.onEvent("MineDetailMedal");
            MyMedalActivity.start(this, medalTotalNum);
        } else if (position == 6) {
            HonorActivity.start(this, AppState.getUserInfo().getUsername());
        }
    }

    @Override
    protected void onItemBound(ViewHolder holder, int position) {

    }
}
