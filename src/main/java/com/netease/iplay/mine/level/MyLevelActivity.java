package com.netease.iplay.mine.level;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseSettingActivity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 我的等级：当前等级、当前游币、下一等级所需游币和各等级所需游币（论坛用户资料）
 */
public class MyLevelActivity extends BaseSettingActivity {

    public static void start(Context context, String urs) {
        Intent intent = new Intent(context, MyLevelActivity.class);
        intent.putExtra("urs", urs);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeadBar.setTitle(R.string.mine_level);
    }

    @Override
    protected List<SettingEntity> buildSettingEntries(int width, int imageWidth, int padding, boolean hasAccount)
            throws IplayException {
        DetailLevelEntity level = API.executeBbs(ApiServices.getBbsService()
                .getLevelExperence(getIntent().getStringExtra("urs"))).getVariables().getSpace();
        List<SettingEntity> rows = new ArrayList<>();
        rows.add(new SettingEntity().setKey(getString(R.string.levelCurrent)).setValue("lv." + level.getIplay_lv())
                .setNeedSplit(true));
        rows.add(new SettingEntity().setKey(getString(R.string.levelCredits))
                .setValue(String.valueOf(level.getIplay_extcredits3())).setNeedSplit(true));
        rows.add(new SettingEntity().setKey(getString(R.string.levelNextNeed))
                .setValue(String.valueOf(level.getIplay_next_level_need_extcredits3())));
        rows.add(new SettingEntity().setGroupTitle(true).setGroupTitle(getString(R.string.levelTable)));
        for (Map.Entry<Integer, Integer> entry : new TreeMap<>(level.getIplay_level_table()).entrySet()) {
            rows.add(new SettingEntity().setKey("lv." + entry.getKey())
                    .setValue(getString(R.string.levelNeed, entry.getValue())).setNeedSplit(true));
        }
        return rows;
    }
}
