package com.netease.iplay.mine.honor;

import java.io.Serializable;
import java.util.Map;

/**
 * 用户头衔（/ka/api/app/user_role_map）：头衔 id 到名称，以及用户的头衔 id
 */
public class RoleEntity implements Serializable {
    private Map<String, String> role_map;
    private String role_id;

    public Map<String, String> getRole_map() {
        return role_map;
    }

    public String getRole_id() {
        return role_id;
    }
}
