package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the community calls of IplayService on i.play.163.com: hot threads
 * (news/discuz/hot_recommend/{page}/{size}), the recommend page
 * (news/discuz/forum_recommend_detail/{page}/{size}), the board map
 * (news/discuz/discuz_model/list/center) and the session user's boards
 * (user/user_collect_discuz_model/...: list, save, delete, batch_save, sort). Seed:
 * data/community.json (boards, threads, focus images, online count, boards seeded users have).
 */
public class CommunityRoutes implements StandInServer.Routes {

    private final JsonObject seed = StandInServer.data("community.json").getAsJsonObject();
    private final Map<Integer, JsonObject> boards = new LinkedHashMap<>();
    private final List<JsonObject> threads = new ArrayList<>();
    /** account -> collected board fids, in the user's order. */
    private final Map<String, List<Integer>> collected = new HashMap<>();

    @Override
    public void register(StandInServer server) {
        for (JsonElement e : seed.getAsJsonArray("boards")) {
            boards.put(e.getAsJsonObject().get("fid").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("threads")) {
            threads.add(e.getAsJsonObject());
        }
        String i = StandInServer.IPLAY;
        server.on("GET", i, "/news/discuz/hot_recommend/{page}/{size}", this::hot);
        server.on("GET", i, "/news/discuz/forum_recommend_detail/{page}/{size}", this::recommend);
        server.on("GET", i, "/news/discuz/discuz_model/list/center", this::boardMap);
        server.on("GET", i, "/user/user_collect_discuz_model/list/page/{page}/{size}", this::collectedBoards);
        server.on("POST", i, "/user/user_collect_discuz_model/save", this::collect);
        server.on("GET", i, "/user/user_collect_discuz_model/delete/{fid}", this::uncollect);
        server.on("POST", i, "/user/user_collect_discuz_model/batch_save", this::batchSave);
        server.on("POST", i, "/user/user_collect_discuz_model/sort", this::sort);
        server.on("GET", i, "/news/discuz/discuz_model/fid_img/{fid}", this::boardHeader);
        server.on("GET", i, "/news/center/urs_info", this::ursInfo);
        server.on("GET", i, "/user/prize/card_h5", this::rewardCard);
    }

    /** The account's collected board fids, for tests. */
    public synchronized List<Integer> collectedFids(String account) {
        return new ArrayList<>(mine(account));
    }

    /** The thread with this tid (the live object: BbsRoutes keeps its replies count), or null. */
    public synchronized JsonObject thread(String tid) {
        for (JsonObject t : threads) {
            if (t.get("tid").getAsString().equals(tid)) {
                return t;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> threads() {
        return new ArrayList<>(threads);
    }

    public synchronized JsonObject board(int fid) {
        return boards.get(fid);
    }

    /** The boards of the lists: those with a category (398 and 400 have none: the app opens them by id). */
    public synchronized List<JsonObject> boards() {
        List<JsonObject> listed = new ArrayList<>();
        for (JsonObject b : boards.values()) {
            if (b.has("discuzModelTypeId")) {
                listed.add(b);
            }
        }
        return listed;
    }

    /** A new thread of the board, newest and not yet hot. */
    public synchronized JsonObject addThread(int fid, JsonObject user, String subject) {
        JsonObject b = boards.get(fid);
        JsonObject t = new JsonObject();
        t.addProperty("tid", String.valueOf(5001 + threads.size()));
        t.addProperty("subject", subject);
        t.addProperty("title", subject);
        t.addProperty("fid", String.valueOf(fid));
        t.add("fname", b.get("modelName"));
        t.add("fidColor", b.get("fidColor"));
        t.addProperty("authorid", user.get("uid").getAsString());
        t.add("author", user.get("nickname"));
        t.add("groupId", user.get("groupId"));
        t.add("roleName", user.get("roleName"));
        t.addProperty("showType", 4);
        t.addProperty("replies", 0);
        t.addProperty("dateline", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        t.addProperty("hot", 0);
        t.add("replyList", new JsonArray());
        threads.add(t);
        return t;
    }

    /** HeaderImgBean of the board. */
    private synchronized String boardHeader(StandInServer.Req req) {
        JsonObject b = boards.get(req.intParam("fid", -1));
        if (b == null) {
            throw new StandInServer.Fail(-3, "版块不存在");
        }
        JsonObject h = new JsonObject();
        h.add("modelName", b.get("modelName"));
        h.add("iconUrl", b.get("iconUrl"));
        h.addProperty("todayPosts", b.get("todayPosts").getAsString());
        return StandInServer.ok(h);
    }

    /** Map of discuzUid to LevelRoleEntity for the known users among discuzUid (comma separated). */
    private String ursInfo(StandInServer.Req req) {
        JsonObject r = new JsonObject();
        for (String uid : String.valueOf(req.param("discuzUid")).split(",")) {
            JsonObject u = req.server.userById(uid.trim());
            if (u != null && !r.has(uid.trim())) {
                JsonObject role = new JsonObject();
                role.addProperty("discuzUid", uid.trim());
                role.add("nickName", u.get("nickname"));
                role.add("roleName", u.get("roleName"));
                role.addProperty("groupId", u.has("groupId") ? u.get("groupId").getAsInt() : 10);
                role.add("pic", u.get("small_logo_url"));
                r.add(uid.trim(), role);
            }
        }
        return StandInServer.ok(r);
    }

    /** account -> boards whose reward card the account already got. */
    private final Map<String, List<String>> cardsGiven = new HashMap<>();

    /** The board's reward card the first time the account views one of its threads; after that none. */
    private synchronized String rewardCard(StandInServer.Req req) {
        String account = req.requireUser();
        String fid = String.valueOf(req.param("fromFid"));
        JsonElement card = seed.getAsJsonObject("rewardCards").get(fid);
        List<String> given = cardsGiven.computeIfAbsent(account, a -> new ArrayList<>());
        if (card == null || given.contains(fid)) {
            return StandInServer.ok(JsonNull.INSTANCE);
        }
        given.add(fid);
        return StandInServer.ok(card.deepCopy());
    }

    private List<Integer> mine(String account) {
        return collected.computeIfAbsent(account, a -> {
            List<Integer> l = new ArrayList<>();
            JsonElement seeded = seed.getAsJsonObject("collectedBoards").get(a);
            if (seeded != null) {
                for (JsonElement e : seeded.getAsJsonArray()) {
                    l.add(e.getAsInt());
                }
            }
            return l;
        });
    }

    private static JsonObject thread(JsonObject t) {
        JsonObject o = t.deepCopy();
        o.remove("hot");
        return o;
    }

    private List<JsonObject> byHot() {
        List<JsonObject> l = new ArrayList<>(threads);
        l.sort((a, b) -> b.get("hot").getAsInt() - a.get("hot").getAsInt());
        return l;
    }

    private static JsonArray threadPage(List<JsonObject> list, int page, int size) {
        JsonArray r = new JsonArray();
        for (JsonElement e : StandInServer.page(list, page, size)) {
            r.add(thread(e.getAsJsonObject()));
        }
        return r;
    }

    /** HotRecommendBean: page (1-based) of threads by heat; focus images and online count on page 1. */
    private String hot(StandInServer.Req req) {
        int page = req.intParam("page", 1);
        JsonObject info = new JsonObject();
        info.add("threadList", threadPage(byHot(), page, req.intParam("size", 20)));
        info.add("focusList", page == 1 ? seed.getAsJsonArray("focus").deepCopy() : new JsonArray());
        info.addProperty("onlineUserNum", seed.get("onlineUserNum").getAsInt());
        return StandInServer.ok(info);
    }

    /** RecommendBean: newest threads; on page 1 also the focus images and the boards by weight. */
    private String recommend(StandInServer.Req req) {
        int page = req.intParam("page", 1);
        List<JsonObject> newest = new ArrayList<>(threads);
        newest.sort((a, b) -> b.get("dateline").getAsString().compareTo(a.get("dateline").getAsString()));
        JsonObject info = new JsonObject();
        info.add("threadList", threadPage(newest, page, req.intParam("size", 20)));
        JsonArray forums = new JsonArray();
        if (page == 1) {
            for (JsonObject b : boards()) {
                JsonObject f = new JsonObject();
                f.add("fid", b.get("fid"));
                f.add("name", b.get("modelName"));
                f.add("icon", b.get("iconUrl"));
                f.add("description", b.get("modelDesc"));
                f.add("todayposts", b.get("todayPosts"));
                forums.add(f);
            }
        }
        info.add("focusList", page == 1 ? seed.getAsJsonArray("focus").deepCopy() : new JsonArray());
        info.add("forumList", forums);
        info.addProperty("onlineNum", seed.get("onlineUserNum").getAsInt());
        return StandInServer.ok(info);
    }

    /** List<BbsListEntity>: boards grouped by discuzModelTypeId, each group's detailList. */
    private String boardMap(StandInServer.Req req) {
        Map<Integer, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject b : boards()) {
            int type = b.get("discuzModelTypeId").getAsInt();
            JsonObject g = groups.computeIfAbsent(type, t -> {
                JsonObject o = new JsonObject();
                o.addProperty("discuzModelTypeId", t);
                o.add("typeName", b.get("typeName"));
                o.add("detailList", new JsonArray());
                return o;
            });
            g.getAsJsonArray("detailList").add(b.deepCopy());
        }
        JsonArray r = new JsonArray();
        for (JsonObject g : groups.values()) {
            r.add(g);
        }
        return StandInServer.ok(r);
    }

    private synchronized String collectedBoards(StandInServer.Req req) {
        List<Integer> fids = mine(req.requireUser());
        List<JsonObject> list = new ArrayList<>();
        int weight = fids.size();
        for (int fid : fids) {
            JsonObject b = boards.get(fid).deepCopy();
            b.addProperty("weight", weight--);
            list.add(b);
        }
        return StandInServer.ok(StandInServer.page(list, req.intParam("page", 1), req.intParam("size", 20)));
    }

    private synchronized String collect(StandInServer.Req req) {
        List<Integer> fids = mine(req.requireUser());
        int fid = req.intParam("fid", -1);
        if (!boards.containsKey(fid)) {
            throw new StandInServer.Fail(-3, "版块不存在");
        }
        if (!fids.contains(fid)) {
            fids.add(fid);
        }
        return StandInServer.ok("收藏成功");
    }

    private synchronized String uncollect(StandInServer.Req req) {
        if (!mine(req.requireUser()).remove(Integer.valueOf(req.intParam("fid", -1)))) {
            throw new StandInServer.Fail(-4, "尚未收藏");
        }
        return StandInServer.ok("取消收藏成功");
    }

    /** data: JSON array of BbsColumnEntity; the user's boards become these, in this order. */
    private synchronized String batchSave(StandInServer.Req req) {
        List<Integer> fids = fidsOf(req.param("data"));
        List<Integer> l = mine(req.requireUser());
        l.clear();
        l.addAll(fids);
        return StandInServer.ok("收藏成功");
    }

    /** sortJson: JSON array of boards (or fids) in the new order; boards it leaves out keep their place after them. */
    private synchronized String sort(StandInServer.Req req) {
        List<Integer> order = fidsOf(req.param("sortJson"));
        List<Integer> l = mine(req.requireUser());
        List<Integer> rest = new ArrayList<>(l);
        rest.removeAll(order);
        order.retainAll(l);
        l.clear();
        l.addAll(order);
        l.addAll(rest);
        return StandInServer.ok("排序成功");
    }

    private List<Integer> fidsOf(String json) {
        List<Integer> fids = new ArrayList<>();
        try {
            for (JsonElement e : new JsonParser().parse(String.valueOf(json)).getAsJsonArray()) {
                int fid = e.isJsonObject() ? e.getAsJsonObject().get("fid").getAsInt() : e.getAsInt();
                if (!boards.containsKey(fid)) {
                    throw new StandInServer.Fail(-3, "版块不存在");
                }
                if (!fids.contains(fid)) {
                    fids.add(fid);
                }
            }
        } catch (StandInServer.Fail f) {
            throw f;
        } catch (RuntimeException e) {
            throw new StandInServer.Fail(-2, "参数错误");
        }
        return fids;
    }
}
