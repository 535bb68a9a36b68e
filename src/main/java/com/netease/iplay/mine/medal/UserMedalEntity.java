package com.netease.iplay.mine.medal;

import java.io.Serializable;
import java.util.List;

/**
 * 用户勋章（/ka/api/app/user_medal_info）
 */
public class UserMedalEntity implements Serializable {
    private int slot_num;
    private List<MedalEntity> medals;
    /**
     * 勋章总数（可获得的全部勋章）
     */
    private int medal_total_num;

    public int getSlot_num() {
        return slot_num;
    }

    public List<MedalEntity> getMedals() {
        return medals;
    }

    public int getMedal_total_num() {
        return medal_total_num;
    }
}
