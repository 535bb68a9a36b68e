package com.netease.iplay;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.widget.headerbar.BaseHeadBar;

/**
 * 推送设置：资讯、论坛、精选、礼包推送开关和免打扰，存在公共设置中（AppState 和 ShUtil 读取）。
 * 视图由 SettingPushActivity_ 绑定。
 */
public class SettingPushActivity extends BaseActivity {

    BaseHeadBar headBar;
    CheckBox newsMessageSwitch;
    CheckBox forumMessageSwitch;
    CheckBox jingxuanMessageSwitch;
    CheckBox packageMessageSwitch;
    CheckBox troubleFreeSwitch;

    void updateViews() {
        headBar.setTitle(R.string.pushSetting);
        headBar.setOnBackBtnClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
        newsMessageSwitch.setChecked(ShUtil.isNewsMessagePush());
        forumMessageSwitch.setChecked(ShUtil.isForumMessagePush());
        jingxuanMessageSwitch.setChecked(ShUtil.isJingxuanMessagePush());
        packageMessageSwitch.setChecked(ShUtil.isCardMessagePush());
        troubleFreeSwitch.setChecked(ShUtil.getCommonSp().getBoolean("PUSH_TROUBLE_FREE_MESSAGE", true));
        CompoundButton.OnCheckedChangeListener save = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView == newsMessageSwitch) {
                    ShUtil.setIsNewsMessagePush(isChecked);
                } else if (buttonView == forumMessageSwitch) {
                    ShUtil.setIsForumMessagePush(isChecked);
                } else if (buttonView == jingxuanMessageSwitch) {
                    ShUtil.setIsJingxuanMessagePush(isChecked);
                } else {
                    ShUtil.setIsCardMessagePush(isChecked);
                }
            }
        };
        newsMessageSwitch.setOnCheckedChangeListener(save);
        forumMessageSwitch.setOnCheckedChangeListener(save);
        jingxuanMessageSwitch.setOnCheckedChangeListener(save);
        packageMessageSwitch.setOnCheckedChangeListener(save);
    }

    void onCloseClick() {
        finish();
    }

    void onTroubleFreeChanged(CompoundButton buttonView, boolean isChecked) {
        ShUtil.setTroubleFreeMessagePush(isChecked);
    }
}
