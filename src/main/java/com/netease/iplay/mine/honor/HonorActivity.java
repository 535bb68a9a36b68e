package com.netease.iplay.mine.honor;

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

/**
 * 头衔：全部头衔，用户当前的头衔打勾
 */
public class HonorActivity extends BaseSettingActivity {

    public static void start(Context context, String urs) {
        Intent intent = new Intent(context, HonorActivity.class);
        intent.putExtra("urs", urs);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeadBar.setTitle(R.string.authorInfo);
    }

    @Override
    protected List<SettingEntity> buildSettingEntries(int width, int imageWidth, int padding, boolean hasAccount)
            throws IplayException {
        RoleEntity role = API.executeResponseDefault(ApiServices.getKaService()
                .getHonorMapAndId(getIntent().getStringExtra("urs"), null));
        List<SettingEntity> rows = new ArrayList<>();
        for (Map.Entry<String, String> entry : role.getRole_map().entrySet()) {
            rows.add(new SettingEntity().setKey(entry.getValue()).setNeedSplit(true)
                    .setValue(entry.getKey().equals(role.getRole_id()) ? getString(R.string.honorCurrent) : null));
        }
        return rows;
    }
}
