package com.netease.iplay.credittask.reward;

import java.io.Serializable;

/**
 * 积分任务奖励记录（/ka/api/app/user/detailed_task_log）
 */
public class TaskRewardEntity implements Serializable {
}
