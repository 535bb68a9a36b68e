package com.netease.iplay.credittask;

import java.io.Serializable;

/**
 * 积分任务详情（/ka/api/app/user/task_detail）
 */
public class TaskInfoEntity implements Serializable {
}
