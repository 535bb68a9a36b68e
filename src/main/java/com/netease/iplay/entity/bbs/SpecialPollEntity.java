package com.netease.iplay.entity.bbs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 投票帖的投票（Variables.special_poll）；Discuz 把选项放在以选项id为键的 polloptions 对象里。
 */
public class SpecialPollEntity implements Serializable {
    public List<PolloptionsEntity> polloptionsList;

    /**
     * 把 special_poll 解析成选项列表，不是投票帖时返回 null
     */
    public static SpecialPollEntity preResovle(JsonObject specialPoll) {
        if (specialPoll == null || !specialPoll.has("polloptions") || !specialPoll.get("polloptions").isJsonObject()) {
            return null;
        }
        SpecialPollEntity entity = new SpecialPollEntity();
        entity.polloptionsList = new ArrayList<>();
        Gson gson = new Gson();
        for (Map.Entry<String, JsonElement> option : specialPoll.getAsJsonObject("polloptions").entrySet()) {
            entity.polloptionsList.add(gson.fromJson(option.getValue(), PolloptionsEntity.class));
        }
        return entity;
    }
}
