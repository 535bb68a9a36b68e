package com.netease.iplay.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.iplay.entity.bbs.PolloptionsEntity;
import com.netease.iplay.entity.bbs.PostEntity;
import com.netease.iplay.entity.bbs.SpecialPollEntity;
import com.netease.iplay.entity.bbs.VariablesEntity;

/**
 * 把帖子的一页（Variables）整理成帖子模板里的脚本读的 JSON：posts 为各楼（mine 为当前用户发的），
 * poll 为投票选项（不是投票帖时为空）。
 */
public class ThreadDataBuilder {

    public static String build(VariablesEntity variables) {
        JsonObject data = new JsonObject();
        JsonArray posts = new JsonArray();
        if (variables.getPostlist() != null) {
            for (PostEntity post : variables.getPostlist()) {
                JsonObject o = new JsonObject();
                o.addProperty("pid", post.getPid());
                o.addProperty("authorid", post.getAuthorid());
                o.addProperty("author", post.getAuthor());
                o.addProperty("message", post.getMessage());
                o.addProperty("dateline", post.getDateline());
                o.addProperty("floor", post.getNumber());
                o.addProperty("mine", post.getAuthorid() != null && post.getAuthorid().equals(variables.member_uid));
                posts.add(o);
            }
        }
        data.add("posts", posts);
        JsonArray poll = new JsonArray();
        SpecialPollEntity pollEntity = SpecialPollEntity.preResovle(variables.getSpecial_poll());
        if (pollEntity != null) {
            for (PolloptionsEntity option : pollEntity.polloptionsList) {
                JsonObject o = new JsonObject();
                o.addProperty("id", option.getPolloptionid());
                o.addProperty("title", option.getPolloption());
                o.addProperty("votes", option.getVotes());
                poll.add(o);
            }
        }
        data.add("poll", poll);
        return new Gson().toJson(data);
    }
}
