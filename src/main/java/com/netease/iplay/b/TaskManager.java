package com.netease.iplay.b;

import com.netease.iplay.api.IplayCallBack;
import com.netease.iplay.api.RequestManager;
import com.netease.iplay.data.DataCallback;
import com.netease.iplay.entity.TaskEntity;

/**
 * The user's credit and today's done tasks (user/credit_task), for the me tab.
 */
public class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void fetchTaskInfo(final DataCallback<TaskEntity> callback) {
        RequestManager.getInstance().doGetCreditTask(new IplayCallBack<TaskEntity>() {
            @Override
            public void onResult(TaskEntity task) {
                callback.onSuccess(task);
            }

            @Override
            public void onFailure(Exception error, String msg) {
                callback.onFailure(error, msg);
            }
        });
    }
}
