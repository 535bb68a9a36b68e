package com.netease.iplay.credittask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseSettingActivity;
import com.netease.iplay.credittask.reward.TaskRewardEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiServices;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分任务：我的积分、今日任务（完成与否、进度）和积分记录
 */
public class MineCreditTaskActivity extends BaseSettingActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MineCreditTaskActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeadBar.setTitle(R.string.mine_task);
    }

    @Override
    protected List<SettingEntity> buildSettingEntries(int width, int imageWidth, int padding, boolean hasAccount)
            throws IplayException {
        TaskInfoEntity info = API.executeResponseDefault(ApiServices.getKaService().getTaskDetail());
        List<TaskRewardEntity> log = API.executeResponseDefault(ApiServices.getKaService().getTaskReward());
        List<SettingEntity> rows = new ArrayList<>();
        rows.add(new SettingEntity().setKey(getString(R.string.mine_gold)).setValue(String.valueOf(info.getCredit())));
        rows.add(new SettingEntity().setGroupTitle(true).setGroupTitle(getString(R.string.taskToday)));
        for (TaskInfoEntity.Task task : info.getTasks()) {
            rows.add(new SettingEntity().setKey(getString(R.string.taskName, task.getName(), task.getCredit()))
                    .setNeedSplit(true).setValue(task.isDone() ? getString(R.string.taskDone)
                            : getString(R.string.taskProgress, task.getProgress(), task.getTimes())));
        }
        rows.add(new SettingEntity().setGroupTitle(true).setGroupTitle(getString(R.string.creditLog)));
        for (TaskRewardEntity reward : log) {
            rows.add(new SettingEntity().setKey(reward.getTask_name()).setNeedSplit(true)
                    .setValue("+" + reward.getCredit() + "  " + reward.getTime()));
        }
        return rows;
    }
}
