/*
 * Holds a user's level data: current level, current coin balance, coins needed for the next level,
 * and a table from each level to its coin value, each with a getter and setter. The class is
 * Serializable, so the map set on it must itself be serializable for the whole object to
 * serialize.
 */
package com.netease.iplay.mine.level;

import java.io.Serializable;
import java.util.Map;

/**
 * 等级信息
 */
public class DetailLevelEntity implements Serializable {

    /**
     * 用户当前等级
     */
    private int iplay_lv;

    /**
     * 用户当前游币
     */
    private int iplay_extcredits3;

    /**
     * 用户下个等级所需游币
     */
    private int iplay_next_level_need_extcredits3;

    /**
     * 等级信息映射表 key：level value:游币
     */
    private Map<Integer, Integer> iplay_level_table;


    public int getIplay_lv() {
        return iplay_lv;
    }

    public void setIplay_lv(int iplay_lv) {
        this.iplay_lv = iplay_lv;
    }

    public int getIplay_extcredits3() {
        return iplay_extcredits3;
    }

    public void setIplay_extcredits3(int iplay_extcredits3) {
        this.iplay_extcredits3 = iplay_extcredits3;
    }

    public int getIplay_next_level_need_extcredits3() {
        return iplay_next_level_need_extcredits3;
    }

    public void setIplay_next_level_need_extcredits3(int iplay_next_level_need_extcredits3) {
        this.iplay_next_level_need_extcredits3 = iplay_next_level_need_extcredits3;
    }

    /**
     * Returns the stored map itself, so changes made through it show up in this entity.
     */
    public Map<Integer, Integer> getIplay_level_table() {
        return iplay_level_table;
    }

    public void setIplay_level_table(Map<Integer, Integer> iplay_level_table) {
        this.iplay_level_table = iplay_level_table;
    }
}
