package com.netease.iplay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.netease.iplay.common.AppState;
import com.netease.iplay.common.DeviceInfo;
import com.netease.iplay.credittask.TaskEntity;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiServices;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reports one of the app's own credit tasks as completed, at most once a day and only for a
 * logged-in user. The sign is the md5 of the fields sorted by key, each key followed by its value.
 */
public class CreditTaskSender extends AsyncTask<Void, Void, Boolean> {

    private final TaskEntity task;

    public CreditTaskSender(Context context, TaskEntity task) {
        this.task = task;
    }

    public void send() {
        execute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        UserInfoEntity user = AppState.getUserInfo();
        if (user == null || DailyTaskManager.getInstance().isDone(task)) {
            return false;
        }
        Map<String, String> fields = new TreeMap<String, String>();
        fields.put("task_id", String.valueOf(task.getId()));
        fields.put("urs", user.getAccount());
        fields.put("device_id", DeviceInfo.getDeviceId());
        fields.put("timestamp", String.valueOf(System.currentTimeMillis()));
        fields.put("extraDeviceInfo", "");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            signed.append(field.getKey()).append(field.getValue());
        }
        try {
            API.executeJsonInfo(ApiServices.getKaService().completeTask(task.getId(), fields.get("urs"), fields.get("device_id"),
                    fields.get("timestamp"), fields.get("extraDeviceInfo"), md5(signed.toString())), new TypeToken<Object>() {}, false);
            DailyTaskManager.getInstance().setDone(task);
            return true;
        } catch (IplayException e) {
            return false;
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
