package com.netease.iplay.mine.medal;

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

/**
 * 我的勋章：已获得的勋章，佩戴中的标出
 */
public class MyMedalActivity extends BaseSettingActivity {

    public static void start(Context context, int medalTotalNum) {
        Intent intent = new Intent(context, MyMedalActivity.class);
        intent.putExtra("medalTotalNum", medalTotalNum);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeadBar.setTitle(R.string.mine_medal);
    }

    @Override
    protected List<SettingEntity> buildSettingEntries(int width, int imageWidth, int padding, boolean hasAccount)
            throws IplayException {
        UserMedalEntity medals = API.executeResponseDefault(ApiServices.getKaService().getUserMedalInfo(1));
        List<SettingEntity> rows = new ArrayList<>();
        rows.add(new SettingEntity().setGroupTitle(true).setGroupTitle(getString(R.string.medalCount,
                medals.getMedals().size(), getIntent().getIntExtra("medalTotalNum", 0))));
        for (MedalEntity medal : medals.getMedals()) {
            rows.add(new SettingEntity().setKey(medal.getName()).setIconUrl(medal.getApp_image_url())
                    .setValue(medal.isWearing() ? getString(R.string.wearTheBadge) : null).setNeedSplit(true));
        }
        return rows;
    }
}
