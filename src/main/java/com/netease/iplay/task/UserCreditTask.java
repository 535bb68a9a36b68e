/*
 * Completes a daily credit task for the logged-in user and, when credit is granted, broadcasts the
 * change and shows a toast. Today's task list is cached under a key holding the current day, so
 * done ids start fresh each day. execute() checks that cache and skips a task already listed.
 * doInBackground repeats the check after fetching the list from the server if it is not cached.
 */
package com.netease.iplay.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.netease.iplay.api.Response;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.common.ToastHelper;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.constants.Tasks;
import com.netease.iplay.entity.CreditEntity;
import com.netease.iplay.entity.TaskEntity;
import com.netease.iplay.leaf.lib.util.CacheUtil;
import com.netease.iplay.leaf.lib.util.JSONUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 完成用户任务
 *
 */
public class UserCreditTask extends AsyncTask<Void, Void, Response> {

    private Context context;
    private Tasks task;

    public UserCreditTask(Context context, Tasks task) {
        this.context = context;
        this.task = task;
    }

    @Override
    protected Response doInBackground(Void... arg0) {
        if (task != null) {
            if (ShUtil.isLogined()) {
                int taskId = task.getId();
                String key = "TASK_ENTITY_" + ShUtil.getNowDayStr();
                TaskEntity taskEntity = (TaskEntity) CacheUtil.getCache(key);
                // On a cache miss the list is fetched and cached; any non-zero code returns null,
                // so no toast appears.
                if (taskEntity == null) {
                    Response result = Requests.credit_task.executeGet();
                    switch (result.code) {
                        case 0:
                            taskEntity = JSONUtil.toBean((JSONObject) result.info, TaskEntity.class);
                            CacheUtil.putCache(key, taskEntity);
                            break;
                        default:
                            return null;
                    }
                }
                List<Integer> doneTaskIds = taskEntity.getDone_task_ids();
                if (doneTaskIds.contains(taskId)) {//已完成
                    return null;
                }
                // On code 0 the granted credit is stored on the Tasks value for the toast, and the
                // id joins this entity's done list; other codes return null.
                Response result = Requests.user_complete_credit_task.executeGet("task_id", taskId);
                switch (result.code) {
                    case 0:
                        Object d = result.info;
                        CreditEntity creditEntity = JSONUtil.doCovert(d, CreditEntity.class);
                        task.setAct(creditEntity.getCredit());
                        taskEntity.getDone_task_ids().add(taskId);
                        return Response.success(null);
                }
            }
        }
        return null;
    }


    @Override
    protected void onPostExecute(Response result) {
        // Non-null only after a successful completion.
        if (result != null) {
            context.sendBroadcast(new Intent("com.netease.iplay.EVENT_CREDIT_TASK_CHANGE"));
            ToastHelper.creditAdded(context, task);
        }
    }

    /**
     * False when today's list is not cached yet.
     */
    public static boolean isTaskComplete(int taskId) {
        TaskEntity taskEntity = getCacheTaskEntity();
        if (taskEntity != null) {
            List<Integer> doneTaskIds = taskEntity.getDone_task_ids();
            if (doneTaskIds.contains(taskId)) {
                return true;
            }
        }
        return false;
    }

    private static TaskEntity getCacheTaskEntity() {
        String key = "TASK_ENTITY_" + ShUtil.getNowDayStr();
        TaskEntity taskEntity = (TaskEntity) CacheUtil.getCache(key);
        return taskEntity;
    }

    /**
     * Calls AsyncTask.execute only when the cached list does not show the task as done; with no
     * cached list it always runs.
     */
    public void execute() {
        if (!isTaskComplete(task.getId())) {
            super.execute();
        }
    }

}
