package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the news and jingxuan calls of IplayService on i.play.163.com: article lists per
 * topic or topic ids (news/article/list/...), the followed-topics feed
 * (news/article/attention_article_list/...), focus images (news/config/config_focus_img/list),
 * topics by type (news/new_topic/list?topicType=2|3), the default columns
 * (news/topicOrderSource/list), update counts (news/articleUpdate/{tid|docid,...}) and the
 * session user's followed topics (user/collectionTopicOrderSource/...). Seed: data/news.json
 * (topicType 1 = news tabs, 2 = columns, 3 = game zones; a topic with "all" lists every article;
 * followedTopics per seeded account), hot search words (news/config/config_search/list) and the
 * news search on play.163.com (search/api2/{keyword}/{start}/{size}: articles whose title holds
 * the keyword, newest first) and the app's own credit tasks (ka/api/app/user/complete_task, signed:
 * a task of creditTasks counts the user's reports of the day and pays its credit at the given count),
 * an article's comments (news/v2/hotList|newList/{docId}/{offset}/{limit}/...: most voted or newest
 * first) and comment votes on reviews.example; an article's detail (news/appDetail/{docid}: body
 * from bodies or its subtitle, pictures, videos, column, hot comments), photo sets (news/photoset/{setid})
 * and new comments (news/comment/insert, signed with the user's HMAC token, shown in the lists;
 * news/comment/add of the older comment bar, signed with the nickname's);
 * a user's comments with their articles (news/my_tie_comments/{passport}/{offset}/{limit}).
 */
public class NewsRoutes implements StandInServer.Routes {

    /** Host of the comment votes. */
    public static final String REVIEWS = "reviews.example";
    /** Host of the news search. */
    public static final String SEARCH = "play.163.com";

    private final Map<String, JsonObject> topics = new LinkedHashMap<>();
    private final List<JsonObject> articles = new ArrayList<>();
    private final JsonObject seed = StandInServer.data("news.json").getAsJsonObject();
    /** docid -> its comments, in seed order. */
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    /** account + "|" + day + "|" + task id -> reports of that day. */
    private final Map<String, Integer> taskReports = new HashMap<>();
    private final Map<String, List<JsonObject>> creditLog = new HashMap<>();
    /** account -> followed topic ids, in follow order. */
    private final Map<String, LinkedHashSet<String>> followed = new HashMap<>();

    @Override
    public void register(StandInServer server) {
        for (JsonElement e : seed.getAsJsonArray("topics")) {
            topics.put(e.getAsJsonObject().get("topicId").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            articles.add(e.getAsJsonObject());
        }
        // older articles of the columns, enough for a column to page on
        for (JsonElement e : StandInServer.data("column_articles.json").getAsJsonArray()) {
            articles.add(e.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("followedTopics").entrySet()) {
            LinkedHashSet<String> ids = new LinkedHashSet<>();
            for (JsonElement id : e.getValue().getAsJsonArray()) {
                ids.add(id.getAsString());
            }
            followed.put(e.getKey(), ids);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("comments").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement c : e.getValue().getAsJsonArray()) {
                list.add(c.getAsJsonObject());
            }
            comments.put(e.getKey(), list);
        }
        articles.sort((a, b) -> b.get("ptime").getAsString().compareTo(a.get("ptime").getAsString()));

        String i = StandInServer.IPLAY;
        server.on("GET", i, "/news/article/list/{topicId}/{start}/{size}", this::topicList);
        server.on("GET", i, "/news/article/list/{start}/{size}", this::listByTopicIds);
        server.on("GET", i, "/news/article/attention_article_list/{start}/{size}", this::focusFeed);
        server.on("GET", i, "/news/config/config_focus_img/list", this::focusImages);
        server.on("GET", i, "/news/new_topic/list", this::topicsByType);
        server.on("GET", i, "/news/topicOrderSource/list", this::defaultColumns);
        server.on("GET", i, "/news/articleUpdate/{tidDidArr}", this::updates);
        server.on("GET", i, "/news/articleUpdate", this::updates);
        server.on("GET", i, "/news/article/special_list/{specialId}", this::special);
        server.on("GET", i, "/news/article/cate_list/{tid}/{start}/{length}", this::cateList);
        server.on("GET", i, "/user/collectionTopicOrderSource/new_topic_list/page/{page}/{size}", this::followedTopics);
        server.on("GET", i, "/user/collectionTopicOrderSource/list/page/{page}/{size}", this::followedTopics);
        server.on("POST", i, "/user/collectionTopicOrderSource/save", this::follow);
        server.on("POST", i, "/user/collectionTopicOrderSource/delete/{sourceType}/{topicId}", this::unfollow);
        server.on("POST", i, "/user/collectionTopicOrderSource/batchSave", this::batchFollow);
        server.on("POST", i, "/user/collectionTopicOrderSource/sort", this::sortFollowed);
        server.on("GET", i, "/news/config/config_search/list", this::searchWords);
        server.on("GET", SEARCH, "/search/api2/{keyword}/{start}/{size}", this::search);
        server.on("POST", StandInServer.KA, "/ka/api/app/user/complete_task", this::completeTask);
        server.on("GET", StandInServer.KA, "/ka/api/app/user/complete_credit_task", this::completeCreditTask);
        server.on("GET", i, "/news/v2/{tietype}/{docId}/{offset}/{limit}/{level}/{head}/{tail}", this::comments);
        server.on("GET", i, "/news/appDetail/{docid}", this::detail);
        server.on("GET", i, "/news/photoset/{setid}", this::photoset);
        server.on("POST", i, "/news/comment/insert", req -> insertComment(req, "userid"));
        server.on("POST", i, "/news/comment/add", req -> insertComment(req, "nickname"));
        server.on("GET", i, "/news/my_tie_comments/{passport}/{offset}/{limit}", this::myComments);
        server.on("POST", REVIEWS, "/api/v1/products/{productKey}/threads/{docId}/comments/{commentId}/action/upvote", this::upvote);
    }

    /** The credit tasks of data/news.json (id to name, times, credit) and how often the account reported each today. */
    public synchronized JsonArray creditTasks(String account) {
        JsonArray tasks = new JsonArray();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("creditTasks").entrySet()) {
            JsonObject task = e.getValue().getAsJsonObject().deepCopy();
            task.addProperty("id", Integer.parseInt(e.getKey()));
            task.addProperty("progress", Math.min(task.get("times").getAsInt(),
                    taskReports.getOrDefault(account + "|" + java.time.LocalDate.now() + "|" + e.getKey(), 0)));
            tasks.add(task);
        }
        return tasks;
    }

    /** The credit the account's tasks paid, newest first. */
    public synchronized JsonArray creditLog(String account) {
        JsonArray log = new JsonArray();
        for (JsonObject entry : creditLog.getOrDefault(account, new ArrayList<>())) {
            log.add(entry);
        }
        return log;
    }

    /** The topic ids the account follows, for tests. */
    public synchronized List<String> followedTopicIds(String account) {
        return new ArrayList<>(followed.getOrDefault(account, new LinkedHashSet<>()));
    }

    private boolean inTopic(JsonObject article, String topicId) {
        JsonObject t = topics.get(topicId);
        if (t != null && t.has("all") && t.get("all").getAsBoolean()) {
            return true;
        }
        for (JsonElement e : article.getAsJsonArray("topicIds")) {
            if (e.getAsString().equals(topicId)) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> articlesIn(Collection<String> topicIds) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject a : articles) {
            for (String t : topicIds) {
                if (inTopic(a, t)) {
                    r.add(a);
                    break;
                }
            }
        }
        return r;
    }

    /** NewsItemEntity: the article without the seed's topicIds, with its first topic as topicId. */
    private static JsonObject item(JsonObject a) {
        JsonObject o = a.deepCopy();
        JsonArray ids = (JsonArray) o.remove("topicIds");
        o.addProperty("topicId", ids.size() > 0 ? ids.get(0).getAsString() : "");
        return o;
    }

    private static JsonArray items(JsonArray list) {
        JsonArray r = new JsonArray();
        for (JsonElement e : list) {
            r.add(item(e.getAsJsonObject()));
        }
        return r;
    }

    /** JingXuanEntity: the topic with the user's collectState and its update count. */
    private synchronized JsonObject topic(JsonObject t, String account) {
        JsonObject o = t.deepCopy();
        o.remove("all");
        String id = t.get("topicId").getAsString();
        // a number, as the older entities read it (int id); the newer ones read it as text
        o.addProperty("id", new ArrayList<>(topics.keySet()).indexOf(id) + 1);
        if (!o.has("sourceType")) {
            o.addProperty("sourceType", 0);
        }
        o.addProperty("collectState", account != null && followed.getOrDefault(account, new LinkedHashSet<>()).contains(id) ? 1 : 0);
        o.addProperty("updateNum", 0);
        o.addProperty("newIcon", 0);
        return o;
    }

    private static List<String> split(String s) {
        List<String> r = new ArrayList<>();
        if (s != null) {
            for (String p : s.split(",")) {
                if (!p.trim().isEmpty()) {
                    r.add(p.trim());
                }
            }
        }
        return r;
    }

    private String topicList(StandInServer.Req req) {
        String topicId = req.param("topicId");
        if (!topics.containsKey(topicId)) {
            throw new StandInServer.Fail(-3, "栏目不存在");
        }
        List<String> one = new ArrayList<>();
        one.add(topicId);
        return StandInServer.ok(items(StandInServer.slice(articlesIn(one), req.intParam("start", 0), req.intParam("size", 20))));
    }

    private String listByTopicIds(StandInServer.Req req) {
        List<String> ids = split(req.param("topicIds"));
        List<JsonObject> list = ids.isEmpty() ? articles : articlesIn(ids);
        return StandInServer.ok(items(StandInServer.slice(list, req.intParam("start", 0), req.intParam("size", 20))));
    }

    /**
     * NewsFocusEntity. Followed topics: the session user's when logged in, else the topicIds
     * query. With none, the game zones are recommended (isSystemRecommendTopic) and their
     * articles shown.
     */
    private String focusFeed(StandInServer.Req req) {
        String account = req.user();
        List<String> ids;
        synchronized (this) {
            ids = account != null ? new ArrayList<>(followed.getOrDefault(account, new LinkedHashSet<>()))
                    : split(req.param("topicIds"));
        }
        ids.removeIf(id -> !topics.containsKey(id));
        boolean system = ids.isEmpty();
        JsonArray recommend = new JsonArray();
        List<String> zones = new ArrayList<>();
        for (JsonObject t : topics.values()) {
            if (t.get("topicType").getAsInt() == 3 && !ids.contains(t.get("topicId").getAsString())) {
                recommend.add(topic(t, account));
                zones.add(t.get("topicId").getAsString());
            }
        }
        JsonArray top = new JsonArray();
        for (String id : ids) {
            top.add(topic(topics.get(id), account));
        }
        JsonObject info = new JsonObject();
        info.add("articleList", items(StandInServer.slice(articlesIn(system ? zones : ids),
                req.intParam("start", 0), req.intParam("size", 20))));
        info.add("recommendTopicList", recommend);
        info.add("topTopicList", top);
        info.addProperty("isSystemRecommendTopic", system);
        info.addProperty("systemRecommendTopic", system);
        return StandInServer.ok(info);
    }

    private String focusImages(StandInServer.Req req) {
        JsonArray r = new JsonArray();
        for (JsonElement id : seed.getAsJsonArray("focusImages")) {
            for (JsonObject a : articles) {
                if (a.get("docid").getAsString().equals(id.getAsString())) {
                    r.add(item(a));
                }
            }
        }
        return StandInServer.ok(r);
    }

    private String topicsByType(StandInServer.Req req) {
        int type = req.intParam("topicType", 0);
        String only = req.param("topicId");
        JsonArray r = new JsonArray();
        for (JsonObject t : topics.values()) {
            if (t.get("topicType").getAsInt() == type && (only == null || only.equals(t.get("topicId").getAsString()))) {
                r.add(topic(t, req.user()));
            }
        }
        return StandInServer.ok(r);
    }

    private String defaultColumns(StandInServer.Req req) {
        JsonArray r = new JsonArray();
        for (JsonElement id : seed.getAsJsonArray("topicOrderSource")) {
            r.add(topic(topics.get(id.getAsString()), req.user()));
        }
        return StandInServer.ok(r);
    }

    /** TopicUpdateEntity per "tid|docid": articles of the topic newer than that docid (all when unknown). */
    private String updates(StandInServer.Req req) {
        JsonArray r = new JsonArray();
        for (String pair : split(req.param("tidDidArr"))) {
            String[] p = pair.split("\\|", 2);
            if (!topics.containsKey(p[0])) {
                continue;
            }
            String since = null;
            if (p.length > 1) {
                for (JsonObject a : articles) {
                    if (a.get("docid").getAsString().equals(p[1])) {
                        since = a.get("ptime").getAsString();
                    }
                }
            }
            int n = 0;
            for (JsonObject a : articlesIn(java.util.Collections.singletonList(p[0]))) {
                if (since == null || a.get("ptime").getAsString().compareTo(since) > 0) {
                    n++;
                }
            }
            JsonObject u = new JsonObject();
            u.addProperty("tid", p[0]);
            u.addProperty("updateNum", n);
            r.add(u);
        }
        return StandInServer.ok(r);
    }

    private String followedTopics(StandInServer.Req req) {
        String account = req.requireUser();
        String type = req.param("topicType");
        List<JsonObject> list = new ArrayList<>();
        for (String id : followedTopicIds(account)) {
            JsonObject t = topics.get(id);
            if (type == null || String.valueOf(t.get("topicType").getAsInt()).equals(type)) {
                list.add(topic(t, account));
            }
        }
        return StandInServer.ok(StandInServer.page(list, req.intParam("page", 1), req.intParam("size", 20)));
    }

    private synchronized void followAll(String account, List<String> ids) {
        Set<String> set = followed.computeIfAbsent(account, a -> new LinkedHashSet<>());
        for (String id : ids) {
            if (!topics.containsKey(id)) {
                throw new StandInServer.Fail(-3, "栏目不存在");
            }
        }
        set.addAll(ids);
    }

    private String follow(StandInServer.Req req) {
        List<String> ids = new ArrayList<>();
        ids.add(String.valueOf(req.param("topicId")));
        followAll(req.requireUser(), ids);
        return StandInServer.ok("收藏成功");
    }

    private String unfollow(StandInServer.Req req) {
        String account = req.requireUser();
        synchronized (this) {
            if (!followed.getOrDefault(account, new LinkedHashSet<>()).remove(req.param("topicId"))) {
                throw new StandInServer.Fail(-4, "尚未收藏");
            }
        }
        return StandInServer.ok("取消收藏成功");
    }

    /** sortJson: topic id -> 1-based position; the account's followed topics take that order. */
    private String sortFollowed(StandInServer.Req req) {
        String account = req.requireUser();
        JsonObject order;
        try {
            order = new JsonParser().parse(String.valueOf(req.param("sortJson"))).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new StandInServer.Fail(-3, "参数错误");
        }
        synchronized (this) {
            List<String> ids = new ArrayList<>(followed.getOrDefault(account, new LinkedHashSet<>()));
            ids.sort(java.util.Comparator.comparingInt(id -> order.has(id) ? order.get(id).getAsInt() : Integer.MAX_VALUE));
            followed.put(account, new LinkedHashSet<>(ids));
        }
        return StandInServer.ok("排序成功");
    }

    /** data: JSON array of JingXuanEntity (topicId read from each). */
    private String batchFollow(StandInServer.Req req) {
        String account = req.requireUser();
        List<String> ids = new ArrayList<>();
        try {
            for (JsonElement e : new JsonParser().parse(String.valueOf(req.param("data"))).getAsJsonArray()) {
                ids.add(e.getAsJsonObject().get("topicId").getAsString());
            }
        } catch (RuntimeException e) {
            throw new StandInServer.Fail(-2, "参数错误");
        }
        followAll(account, ids);
        return StandInServer.ok("收藏成功");
    }

    /** SpecialEntity: a special of data/specials.json with its articles in the seed's order. */
    private String special(StandInServer.Req req) {
        for (JsonElement e : StandInServer.data("specials.json").getAsJsonArray()) {
            JsonObject sp = e.getAsJsonObject();
            if (sp.get("sid").getAsString().equals(req.param("specialId"))) {
                JsonArray list = new JsonArray();
                for (JsonElement id : sp.getAsJsonArray("docids")) {
                    for (JsonObject a : articles) {
                        if (a.get("docid").getAsString().equals(id.getAsString())) {
                            list.add(item(a));
                        }
                    }
                }
                JsonObject o = new JsonObject();
                o.add("title", sp.get("title"));
                o.add("summary", sp.get("summary"));
                o.add("articles", list);
                return StandInServer.ok(o);
            }
        }
        throw new StandInServer.Fail(-3, "专题不存在");
    }

    private String searchWords(StandInServer.Req req) {
        JsonArray r = new JsonArray();
        for (JsonElement w : seed.getAsJsonArray("searchWords")) {
            JsonObject o = new JsonObject();
            o.add("word", w);
            r.add(o);
        }
        return StandInServer.ok(r);
    }

    private String search(StandInServer.Req req) {
        String keyword = req.param("keyword").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : articles) {
            if (!keyword.isEmpty() && a.get("title").getAsString().toLowerCase().contains(keyword)) {
                found.add(a);
            }
        }
        return StandInServer.ok(items(StandInServer.slice(found, req.intParam("start", 0), req.intParam("size", 20))));
    }

    /**
     * Requests.get_cate_article_list: {tid: [IndexNewsEntity]} (digest = subtitle, imgsrc = first
     * picture), the column's articles from start.
     */
    private String cateList(StandInServer.Req req) {
        String tid = req.param("tid");
        if (!topics.containsKey(tid)) {
            throw new StandInServer.Fail(-3, "栏目不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : StandInServer.slice(articlesIn(java.util.Collections.singletonList(tid)),
                req.intParam("start", 0), req.intParam("length", 20))) {
            JsonObject a = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("docid", a.get("docid"));
            o.add("title", a.get("title"));
            o.add("digest", a.get("subtitle"));
            o.add("ptime", a.get("ptime"));
            o.add("replyCount", a.get("replyCount"));
            JsonArray pics = a.getAsJsonArray("imgsrc");
            o.addProperty("imgsrc", pics.size() > 0 ? pics.get(0).getAsString() : "");
            list.add(o);
        }
        JsonObject info = new JsonObject();
        info.add(tid, list);
        return StandInServer.ok(info);
    }

    /**
     * The sign is the md5 of the other fields sorted by name, each name followed by its value. A
     * report before the task's count is reached is refused with the progress; the one that reaches
     * it adds the task's credit to the user; later ones are refused as done.
     */
    private String completeTask(StandInServer.Req req) throws Exception {
        String account = req.requireUser();
        Map<String, String> fields = new java.util.TreeMap<>();
        for (String name : new String[] {"task_id", "urs", "device_id", "timestamp", "extraDeviceInfo"}) {
            fields.put(name, req.param(name) == null ? "" : req.param(name));
        }
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            signed.append(f.getKey()).append(f.getValue());
        }
        byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(signed.toString().getBytes("UTF-8"));
        if (!String.format("%032x", new java.math.BigInteger(1, digest)).equals(req.param("sign"))
                || !account.equals(fields.get("urs"))) {
            throw new StandInServer.Fail(-2, "签名错误");
        }
        JsonObject task = seed.getAsJsonObject("creditTasks").getAsJsonObject(fields.get("task_id"));
        if (task == null) {
            throw new StandInServer.Fail(-3, "任务不存在");
        }
        String key = account + "|" + java.time.LocalDate.now() + "|" + fields.get("task_id");
        int times = task.get("times").getAsInt();
        synchronized (this) {
            int n = taskReports.merge(key, 1, Integer::sum);
            if (n > times) {
                throw new StandInServer.Fail(-5, "今日任务已完成");
            }
            if (n < times) {
                throw new StandInServer.Fail(-4, "任务进度 " + n + "/" + times);
            }
            return pay(req, account, task);
        }
    }

    /** The older form (task.UserCreditTask): the app counts the task itself, so one report completes it for the day. */
    private synchronized String completeCreditTask(StandInServer.Req req) {
        String account = req.requireUser();
        JsonObject task = seed.getAsJsonObject("creditTasks").getAsJsonObject(String.valueOf(req.param("task_id")));
        if (task == null) {
            throw new StandInServer.Fail(-3, "任务不存在");
        }
        String key = account + "|" + java.time.LocalDate.now() + "|" + req.param("task_id");
        int times = task.get("times").getAsInt();
        if (taskReports.getOrDefault(key, 0) >= times) {
            throw new StandInServer.Fail(-5, "今日任务已完成");
        }
        taskReports.put(key, times);
        return pay(req, account, task);
    }

    private synchronized String pay(StandInServer.Req req, String account, JsonObject task) {
        JsonObject user = req.server.user(account);
        int credit = (user.has("credit") ? user.get("credit").getAsInt() : 0) + task.get("credit").getAsInt();
        user.addProperty("credit", credit);
        JsonObject entry = new JsonObject();
        entry.add("task_name", task.get("name"));
        entry.add("credit", task.get("credit"));
        entry.addProperty("time", java.time.LocalDate.now().toString());
        entry.addProperty("ctime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        creditLog.computeIfAbsent(account, a -> new ArrayList<>()).add(0, entry);
        JsonObject info = new JsonObject();
        info.addProperty("credit", credit);
        return StandInServer.ok(info);
    }

    /** PostCommentEntity: hotList by votes (voted ones only), newList by time, newest first. */
    private synchronized String comments(StandInServer.Req req) {
        List<JsonObject> list = new ArrayList<>(comments.getOrDefault(req.param("docId"), new ArrayList<>()));
        if ("hotList".equals(req.param("tietype"))) {
            list.removeIf(c -> c.get("vote").getAsInt() == 0);
            list.sort((a, b) -> b.get("vote").getAsInt() - a.get("vote").getAsInt());
        } else {
            list.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        }
        JsonArray ids = new JsonArray();
        JsonObject map = new JsonObject();
        for (JsonElement c : StandInServer.slice(list, req.intParam("offset", 0), req.intParam("limit", 20))) {
            String id = c.getAsJsonObject().get("commentId").getAsString();
            ids.add(id);
            map.add(id, c.deepCopy());
        }
        JsonObject info = new JsonObject();
        info.add("commentIds", ids);
        info.add("comments", map);
        return StandInServer.ok(info);
    }

    private synchronized String upvote(StandInServer.Req req) {
        for (JsonObject c : comments.getOrDefault(req.param("docId"), new ArrayList<>())) {
            if (c.get("commentId").getAsString().equals(req.param("commentId"))) {
                c.addProperty("vote", c.get("vote").getAsInt() + 1);
                return StandInServer.ok(c.get("vote").getAsInt());
            }
        }
        throw new StandInServer.Fail(-3, "评论不存在");
    }

    /** The votes of a comment, for tests. */
    public synchronized int votes(String docId, String commentId) {
        for (JsonObject c : comments.getOrDefault(docId, new ArrayList<>())) {
            if (c.get("commentId").getAsString().equals(commentId)) {
                return c.get("vote").getAsInt();
            }
        }
        return -1;
    }

    private JsonObject article(String docid) {
        for (JsonObject a : articles) {
            if (a.get("docid").getAsString().equals(docid)) {
                return a;
            }
        }
        throw new StandInServer.Fail(-3, "文章不存在");
    }

    /** NewsDetailEntity: article, its first topic with the user's follow flag, hot comments. */
    private synchronized String detail(StandInServer.Req req) {
        JsonObject a = article(req.param("docid"));
        JsonObject body = seed.getAsJsonObject("bodies").getAsJsonObject(req.param("docid"));
        JsonObject art = new JsonObject();
        for (String k : new String[] {"title", "source", "ptime", "replyCount"}) {
            art.add(k, a.get(k));
        }
        art.add("digest", a.get("subtitle"));
        art.addProperty("articleUrl", "http://play.163.com/news/" + a.get("docid").getAsString() + ".html");
        art.addProperty("body", body != null ? body.get("body").getAsString() : "<p>" + a.get("subtitle").getAsString() + "</p>");
        art.add("img", body != null && body.has("img") ? body.get("img") : new JsonArray());
        art.add("video", body != null && body.has("video") ? body.get("video") : new JsonArray());
        art.add("keyword_search", new JsonArray());
        art.add("relative_sys", new JsonArray());
        JsonObject info = new JsonObject();
        info.add("article", art);
        JsonArray ids = a.getAsJsonArray("topicIds");
        if (ids.size() > 0 && topics.containsKey(ids.get(0).getAsString())) {
            JsonObject t = topic(topics.get(ids.get(0).getAsString()), req.user());
            t.remove("id");
            JsonObject source = new JsonObject();
            source.add("info", t);
            source.addProperty("collect", t.get("collectState").getAsInt() == 1);
            info.add("topicOrderSource", source);
        }
        JsonArray hot = new JsonArray();
        List<JsonObject> list = new ArrayList<>(comments.getOrDefault(req.param("docid"), new ArrayList<>()));
        list.removeIf(c -> c.get("vote").getAsInt() == 0);
        list.sort((x, y) -> y.get("vote").getAsInt() - x.get("vote").getAsInt());
        for (JsonObject c : list.subList(0, Math.min(3, list.size()))) {
            JsonObject post = new JsonObject();
            post.add("nu", c.getAsJsonObject("user").get("nickname"));
            post.add("f", c.getAsJsonObject("user").get("location"));
            post.add("b", c.get("content"));
            post.add("t", c.get("createTime"));
            post.add("v", c.get("vote"));
            JsonObject floor = new JsonObject();
            floor.add("1", post);
            hot.add(floor);
        }
        JsonObject tie = new JsonObject();
        tie.add("hotPosts", hot);
        info.add("tie", tie);
        return StandInServer.ok(info);
    }

    /** ImageSetEntity list of the set. */
    private String photoset(StandInServer.Req req) {
        JsonElement set = seed.getAsJsonObject("photosets").get(req.param("setid"));
        if (set == null) {
            throw new StandInServer.Fail(-3, "图集不存在");
        }
        return StandInServer.ok(set);
    }

    /**
     * A comment of the logged-in user on an article (board game_bbs): token = Base64(HMAC-SHA1 of
     * the sorted "k%3Dv" pairs of board, body, nickname, threadid, userid joined by "&", key
     * Base64(userid + "NewReplyAPI"))); it goes first in the newest list.
     */
    /** keyField: the field whose value, with "NewReplyAPI", keys the token (the older comment bar signs with the nickname). */
    private synchronized String insertComment(StandInServer.Req req, String keyField) throws Exception {
        String account = req.requireUser();
        Map<String, String> signed = new java.util.TreeMap<>();
        for (String k : new String[] {"board", "body", "nickname", "threadid", "userid"}) {
            signed.put(k, req.param(k) == null ? "" : req.param(k));
        }
        if (!account.equals(signed.get("userid")) || !token(signed, signed.get(keyField)).equals(req.param("token"))) {
            throw new StandInServer.Fail(-2, "签名错误");
        }
        String docid = signed.get("threadid");
        if ("game_bbs".equals(signed.get("board"))) {
            article(docid);
        }
        List<JsonObject> list = comments.computeIfAbsent(docid, d -> new ArrayList<>());
        JsonObject c = new JsonObject();
        c.addProperty("commentId", String.valueOf(9100 + list.size() + 1000 * comments.size()));
        c.addProperty("content", signed.get("body"));
        JsonObject user = new JsonObject();
        user.addProperty("nickname", signed.get("nickname"));
        user.addProperty("location", "");
        c.add("user", user);
        c.addProperty("createTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        c.addProperty("vote", 0);
        c.addProperty("passport", account);
        list.add(c);
        return StandInServer.ok(c);
    }

    /** ReplyPostsEntity: the comments written under that passport, newest first, with their article's title. */
    private synchronized String myComments(StandInServer.Req req) {
        List<JsonObject> mine = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : comments.entrySet()) {
            for (JsonObject c : e.getValue()) {
                if (c.has("passport") && c.get("passport").getAsString().equals(req.param("passport"))) {
                    JsonObject p = new JsonObject();
                    p.addProperty("docId", e.getKey());
                    p.add("title", article(e.getKey()).get("title"));
                    p.add("createTime", c.get("createTime"));
                    p.add("commentId", c.get("commentId"));
                    p.add("content", c.get("content"));
                    mine.add(p);
                }
            }
        }
        mine.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        return StandInServer.ok(StandInServer.slice(mine, req.intParam("offset", 0), req.intParam("limit", 20)));
    }

    private static String token(Map<String, String> fields, String keyValue) throws Exception {
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            if (!f.getValue().isEmpty()) {
                data.append(data.length() > 0 ? "&" : "").append(f.getKey()).append("%3D").append(f.getValue());
            }
        }
        java.util.Base64.Encoder b64 = java.util.Base64.getEncoder();
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
        String key = b64.encodeToString((keyValue + "NewReplyAPI").getBytes("UTF-8"));
        mac.init(new javax.crypto.spec.SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
        return b64.encodeToString(mac.doFinal(b64.encodeToString(data.toString().getBytes("UTF-8")).getBytes("UTF-8")));
    }
}
