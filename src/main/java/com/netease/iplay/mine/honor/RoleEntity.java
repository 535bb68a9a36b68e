package com.netease.iplay.mine.honor;

import java.io.Serializable;

/**
 * 用户头衔（/ka/api/app/user_role_map）
 */
public class RoleEntity implements Serializable {
}
