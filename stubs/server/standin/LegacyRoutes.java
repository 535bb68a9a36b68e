package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the older news screens' list call on i.play.163.com
 * (/news/article/topic/{topicId}/{start}/{size}): a page of a topic's articles, newest first, in
 * the older form {"code":0,"info":{topicId:[{docid, title, digest, imgsrc, ptime, replyCount,
 * hasHead, hasImg, imgextra, editor}]}}. The first article of the first page, when it has a
 * picture, is the topic's headline (hasHead "1"). A topic marked "all" holds every article.
 * Seed: the "topics" and "articles" of data/news.json.
 * Also the user's favourite picture sets (/user/collectionPictureSet/...): save (title, picSetId, picNum), batchSave (data, a JSON
 * array of {picSetId, docid, title, coverPic, picNum}), list/page/{page}/{size} (newest first)
 * and delete/{picSetId}, kept per session user in memory.
 * And the user's gift messages on ka.play.163.com (/ka/api/app/user/msg?page: 20 a page, newest
 * first, as MessageEntity; /ka/api/app/user/unread_msg_count: how many are unread;
 * /ka/api/app/user/clear_unread_msg_count: all read). Seed: data/gift_messages.json.
 */
public class LegacyRoutes implements StandInServer.Routes {

    private final List<JsonObject> articles = new ArrayList<>();
    private final List<JsonObject> topics = new ArrayList<>();
    /** account -> favourite picture sets, newest first. */
    private final Map<String, List<JsonObject>> pictureSets = new HashMap<>();
    /** Gift messages of every account, newest first. */
    private final List<JsonObject> giftMessages = new ArrayList<>();

    @Override
    public void register(StandInServer server) {
        JsonObject seed = StandInServer.data("news.json").getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            articles.add(e.getAsJsonObject());
        }
        articles.sort((a, b) -> b.get("ptime").getAsString().compareTo(a.get("ptime").getAsString()));
        for (JsonElement e : seed.getAsJsonArray("topics")) {
            topics.add(e.getAsJsonObject());
        }
        server.on("GET", StandInServer.IPLAY, "/news/article/topic/{topicId}/{start}/{size}", this::topic);
        server.on("POST", StandInServer.IPLAY, "/user/collectionPictureSet/batchSave", this::savePictureSets);
        server.on("GET", StandInServer.IPLAY, "/user/collectionPictureSet/list/page/{page}/{size}", this::pictureSets);
        server.on("POST", StandInServer.IPLAY, "/user/collectionPictureSet/save", this::savePictureSet);
        server.on("POST", StandInServer.IPLAY, "/user/collectionPictureSet/delete/{picSetId}", this::deletePictureSet);
        for (JsonElement e : StandInServer.data("gift_messages.json").getAsJsonArray()) {
            giftMessages.add(e.getAsJsonObject());
        }
        server.on("GET", StandInServer.KA, "/ka/api/app/user/msg", this::giftMessages);
        server.on("GET", StandInServer.KA, "/ka/api/app/user/unread_msg_count", this::unreadGiftMessages);
        server.on("POST", StandInServer.KA, "/ka/api/app/user/clear_unread_msg_count", this::clearGiftMessages);
    }

    private List<JsonObject> giftMessagesOf(String account) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : giftMessages) {
            if (m.get("account").getAsString().equals(account)) {
                mine.add(m);
            }
        }
        return mine;
    }

    private synchronized String giftMessages(StandInServer.Req req) {
        JsonArray page = new JsonArray();
        for (JsonElement e : StandInServer.page(giftMessagesOf(req.requireUser()), req.intParam("page", 1), 20)) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.remove("account");
            m.remove("read");
            page.add(m);
        }
        return StandInServer.ok(page);
    }

    private synchronized String unreadGiftMessages(StandInServer.Req req) {
        int unread = 0;
        for (JsonObject m : giftMessagesOf(req.requireUser())) {
            if (!m.get("read").getAsBoolean()) {
                unread++;
            }
        }
        return StandInServer.ok(unread);
    }

    private synchronized String clearGiftMessages(StandInServer.Req req) {
        for (JsonObject m : giftMessagesOf(req.requireUser())) {
            m.addProperty("read", true);
        }
        return StandInServer.ok("ok");
    }

    private String topic(StandInServer.Req req) {
        String topicId = req.param("topicId");
        JsonObject topic = null;
        for (JsonObject t : topics) {
            if (t.get("topicId").getAsString().equals(topicId)) {
                topic = t;
            }
        }
        if (topic == null) {
            throw new StandInServer.Fail(-3, "栏目不存在");
        }
        boolean all = topic.has("all") && topic.get("all").getAsBoolean();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : articles) {
            if (all || a.getAsJsonArray("topicIds").contains(topic.get("topicId"))) {
                list.add(old(a));
            }
        }
        int start = req.intParam("start", 0);
        if (start == 0 && !list.isEmpty() && list.get(0).get("hasImg").getAsString().equals("1")) {
            list.get(0).addProperty("hasHead", "1");
        }
        JsonObject info = new JsonObject();
        info.add(topicId, StandInServer.slice(list, start, req.intParam("size", 20)));
        return StandInServer.ok(info);
    }

    private static JsonObject old(JsonObject a) {
        JsonObject o = new JsonObject();
        o.add("docid", a.get("docid"));
        o.add("title", a.get("title"));
        o.add("digest", a.get("subtitle"));
        o.add("ptime", a.get("ptime"));
        o.add("replyCount", a.get("replyCount"));
        o.add("editor", a.get("editor"));
        JsonArray imgs = a.has("imgsrc") ? a.getAsJsonArray("imgsrc") : new JsonArray();
        o.addProperty("hasImg", imgs.size() > 0 ? "1" : "0");
        o.addProperty("hasHead", "0");
        if (imgs.size() > 0) {
            o.add("imgsrc", imgs.get(0));
        }
        if (imgs.size() >= 3) {
            JsonArray extra = new JsonArray();
            for (int i = 1; i < imgs.size(); i++) {
                JsonObject img = new JsonObject();
                img.add("imgsrc", imgs.get(i));
                extra.add(img);
            }
            o.add("imgextra", extra);
        }
        return o;
    }

    private synchronized String savePictureSets(StandInServer.Req req) {
        List<JsonObject> mine = pictureSets.computeIfAbsent(req.requireUser(), a -> new ArrayList<>());
        for (JsonElement e : new JsonParser().parse(String.valueOf(req.param("data"))).getAsJsonArray()) {
            JsonObject set = e.getAsJsonObject();
            mine.removeIf(s -> s.get("picSetId").equals(set.get("picSetId")));
            mine.add(0, set);
        }
        return StandInServer.ok("收藏成功");
    }

    private synchronized String savePictureSet(StandInServer.Req req) {
        JsonObject set = new JsonObject();
        set.addProperty("picSetId", req.param("picSetId"));
        set.addProperty("title", req.param("title"));
        set.addProperty("picNum", req.intParam("picNum", 0));
        List<JsonObject> mine = pictureSets.computeIfAbsent(req.requireUser(), a -> new ArrayList<>());
        mine.removeIf(s -> s.get("picSetId").equals(set.get("picSetId")));
        mine.add(0, set);
        return StandInServer.ok("收藏成功");
    }

    private synchronized String pictureSets(StandInServer.Req req) {
        List<JsonObject> mine = pictureSets.getOrDefault(req.requireUser(), new ArrayList<>());
        return StandInServer.ok(StandInServer.page(mine, req.intParam("page", 1), req.intParam("size", 20)));
    }

    private synchronized String deletePictureSet(StandInServer.Req req) {
        List<JsonObject> mine = pictureSets.getOrDefault(req.requireUser(), new ArrayList<>());
        if (!mine.removeIf(s -> s.get("picSetId").getAsString().equals(req.param("picSetId")))) {
            throw new StandInServer.Fail(-107, "收藏不存在");
        }
        return StandInServer.ok("取消收藏成功");
    }
}
