package com.netease.iplay.task;

import android.content.Context;

import com.netease.iplay.api.Response;
import com.netease.iplay.constants.Tasks;

/**
 * A credit task's reward asked for once, with a listener told how it went.
 */
public class TaskReward extends UserCreditTask {

    private TaskRewardListener listener;

    public TaskReward(Context context, Tasks task) {
        super(context, task);
    }

    public static boolean isDone(int taskId) {
        return isTaskComplete(taskId);
    }

    public void setListener(TaskRewardListener listener) {
        this.listener = listener;
    }

    public void start() {
        execute();
    }

    @Override
    protected void onPostExecute(Response result) {
        super.onPostExecute(result);
        if (listener != null && result != null) {
            listener.onSuccess();
        } else if (listener != null) {
            listener.onFailure(result);
        }
    }

    public interface TaskRewardListener {
        void onSuccess();

        void onFailure(Response errResponse);
    }
}
