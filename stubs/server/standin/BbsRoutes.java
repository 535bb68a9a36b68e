package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the forum's notice calls of BbsService on bbs.d.163.com
 * (/api/mobile/index.php, Discuz answers {"Variables":{...},"Message":{...}}):
 * module=mypromptcount (Variables.post.count, pcomment.count, notice.newmypost: the session
 * user's unread notes) and module=mynotelist (view=mypost&type=post|pcomment, or view=system;
 * a page of notes, which marks them read). Seed: the "notes" of data/community.json.
 * Threads (their list and replies count live in CommunityRoutes; posts and polls here, seeded from
 * "posts", "ppp" and the threads' "poll"): viewthread (a page of posts, only one author's with
 * authorid), forumdisplay (a board's threads, newest first), space_thread (a user's threads), mythread
 * (the user's replies),
 * search (threads whose subject holds srchtxt, and boards whose name does), sendreply, editpost
 * (own posts only), newthread (with a typeid of the boards' categories, "threadTypes", which forumdisplay
 * lists as threadtypes.types), pollvote (once per user), report, and the Discuz findpost redirect
 * of forum.php to the page of a post.
 * Picture upload (POST forum.example/api/mobile/index.php module=forumupload, multipart fid, uid, hash
 * (the session's formhash), Filedata): keeps the picture and answers its attachment id as plain text, a
 * negative number when refused. viewthread shows a post's [attach]id[/attach] as <img> of
 * forum.example/data/attachment/forum/{id}, which answers the kept picture.
 * The older forum screens: forumindex (catlist: one category per board type, with its boards' fids;
 * forumlist: the boards with their thread count as posts), onlineusernum (the seeded online count),
 * and the forum hall of a plate on ka.play.163.com (/ka/api/app/forums?act=plate, {"code":0,
 * "info":{"data":[{name, forums:[{fid, name, icon, todayposts}]}]}}: a tab per board type that the
 * plate of "plates" lists).
 * profile (urs): the user's level (Variables.space: iplay_lv, iplay_extcredits3, the next level's
 * iplay_next_level_need_extcredits3, 0 at the top, and iplay_level_table) from the user's 游币 "extcredits3"
 * and the "levels" of data/community.json.
 * The forum login (POST /plugin.php?id=urs_token, token + appid): for the user of the app session
 * it answers {"code":200,"info":{uid, username}} and sets the forum's auth cookie.
 */
public class BbsRoutes implements StandInServer.Routes {

    private final List<JsonObject> notes = new ArrayList<>();
    /** tid -> posts in floor order. */
    private final Map<String, List<JsonObject>> posts = new HashMap<>();
    /** tid -> poll options (polloptionid, polloption, votes). */
    private final Map<String, JsonArray> polls = new HashMap<>();
    private final Map<String, Set<String>> voters = new HashMap<>();
    /** Reports received: rid, message, account. */
    public final List<JsonObject> reports = new ArrayList<>();
    private StandInServer server;
    private int ppp;
    /** Post categories of every board: typeid -> name. */
    private JsonObject threadTypes;
    /** level -> 游币 it needs, ascending. */
    private JsonObject levels;
    private int nextPid = 9001;
    /** Uploaded pictures: attachment id -> bytes. */
    private final Map<Integer, byte[]> attachments = new HashMap<>();

    @Override
    public void register(StandInServer server) {
        for (JsonElement e : StandInServer.data("community.json").getAsJsonObject().getAsJsonArray("notes")) {
            notes.add(e.getAsJsonObject());
        }
        server.onBbs("mypromptcount", this::promptCount);
        server.onBbs("mynotelist", this::noteList);
        this.server = server;
        JsonObject seed = StandInServer.data("community.json").getAsJsonObject();
        ppp = seed.get("ppp").getAsInt();
        threadTypes = seed.getAsJsonObject("threadTypes");
        levels = seed.getAsJsonObject("levels");
        server.onBbs("profile", this::profile);
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("pid", String.valueOf(nextPid++));
            posts.computeIfAbsent(p.get("tid").getAsString(), t -> new ArrayList<>()).add(p);
        }
        for (JsonElement e : seed.getAsJsonArray("threads")) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("poll")) {
                polls.put(t.get("tid").getAsString(), t.getAsJsonArray("poll").deepCopy());
            }
        }
        server.onBbs("viewthread", this::viewThread);
        server.onBbs("forumdisplay", this::forumDisplay);
        server.onBbs("forumindex", this::forumIndex);
        server.onBbs("onlineusernum", req -> {
            JsonObject vars = new JsonObject();
            vars.addProperty("onlineusernum", StandInServer.data("community.json").getAsJsonObject().get("onlineUserNum").getAsString());
            return bbsOk(req, vars, null, null);
        });
        server.on("GET", StandInServer.KA, "/ka/api/app/forums", this::forumHall);
        server.onBbs("space_thread", this::spaceThread);
        server.onBbs("mythread", this::myReplies);
        server.onBbs("search", this::search);
        server.onBbs("sendreply", this::sendReply);
        server.onBbs("editpost", this::editPost);
        server.onBbs("newthread", this::newThread);
        server.onBbs("pollvote", this::pollVote);
        server.onBbs("report", this::report);
        server.on("GET", StandInServer.BBS, "/forum.php", this::findPost);
        server.on("POST", StandInServer.BBS, "/plugin.php", this::login);
        server.on("POST", "forum.example", StandInServer.BBS_PATH, this::upload);
        server.on("GET", "forum.example", "/data/attachment/forum/{aid}", req -> {
            throw new StandInServer.Bytes(attachment(req.intParam("aid", 0)));
        });
    }

    public synchronized byte[] attachment(int aid) {
        return attachments.get(aid);
    }

    private synchronized String upload(StandInServer.Req req) {
        String account = req.requireUser();
        Map<String, byte[]> parts = MineRoutes.multipart(req);
        String uid = req.server.user(account).get("uid").getAsString();
        byte[] data = parts.get("Filedata");
        if (!"forumupload".equals(req.param("module")) || !parts.containsKey("uid") || !parts.containsKey("hash")
                || !uid.equals(new String(parts.get("uid"))) || !req.session().substring(0, 8).equals(new String(parts.get("hash")))) {
            return "-1";
        }
        if (parts.get("fid") == null || community().board(Integer.parseInt(new String(parts.get("fid")))) == null) {
            return "-2";
        }
        if (data == null || data.length == 0) {
            return "-3";
        }
        int aid = attachments.size() + 1;
        attachments.put(aid, data);
        return String.valueOf(aid);
    }

    /** Adds an unread note for the account; type "post", "pcomment" or "system". */
    public synchronized void addNote(String account, String type, String author, String note) {
        JsonObject n = new JsonObject();
        n.addProperty("id", "n" + (notes.size() + 1));
        n.addProperty("account", account);
        n.addProperty("type", type);
        n.addProperty("isnew", 1);
        n.addProperty("authorid", "0");
        n.addProperty("author", author);
        n.addProperty("note", note);
        n.addProperty("from_idtype", type);
        n.addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        notes.add(n);
    }

    private synchronized int unread(String account, String type) {
        int n = 0;
        for (JsonObject note : notes) {
            if (note.get("account").getAsString().equals(account) && note.get("type").getAsString().equals(type)
                    && note.get("isnew").getAsInt() == 1) {
                n++;
            }
        }
        return n;
    }

    private String promptCount(StandInServer.Req req) {
        String account = req.requireUser();
        int post = unread(account, "post"), pcomment = unread(account, "pcomment"), system = unread(account, "system");
        JsonObject vars = new JsonObject();
        vars.add("post", count(post));
        vars.add("pcomment", count(pcomment));
        vars.add("system", count(system));
        JsonObject notice = new JsonObject();
        notice.addProperty("newmypost", post + pcomment);
        notice.addProperty("newprompt", post + pcomment + system);
        vars.add("notice", notice);
        return StandInServer.bbs(req, vars, null, null);
    }

    private static JsonObject count(int n) {
        JsonObject o = new JsonObject();
        o.addProperty("count", n);
        return o;
    }

    private synchronized String noteList(StandInServer.Req req) {
        String account = req.requireUser();
        String type = "system".equals(req.param("view")) ? "system" : req.param("type");
        int perpage = req.intParam("perpage", 20);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject n : notes) {
            if (n.get("account").getAsString().equals(account) && n.get("type").getAsString().equals(type)) {
                mine.add(n);
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("dateline").getAsLong(), a.get("dateline").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonElement e : StandInServer.page(mine, req.intParam("page", 1), perpage)) {
            JsonObject n = e.getAsJsonObject();
            JsonObject copy = n.deepCopy();
            copy.remove("account");
            list.add(copy);
            n.addProperty("isnew", 0);
        }
        JsonObject vars = new JsonObject();
        vars.add("list", list);
        vars.addProperty("count", String.valueOf(mine.size()));
        vars.addProperty("perpage", String.valueOf(perpage));
        vars.addProperty("page", String.valueOf(req.intParam("page", 1)));
        return StandInServer.bbs(req, vars, null, null);
    }

    private CommunityRoutes community() {
        return server.area(CommunityRoutes.class);
    }

    /** The thread's posts; a thread without seeded posts gets its first floor from its subject. */
    private List<JsonObject> postsOf(JsonObject thread) {
        return posts.computeIfAbsent(thread.get("tid").getAsString(), tid -> {
            List<JsonObject> l = new ArrayList<>();
            l.add(post(tid, thread.get("authorid").getAsString(), thread.get("author").getAsString(),
                    thread.get("subject").getAsString(), thread.get("dateline").getAsString()));
            return l;
        });
    }

    private JsonObject post(String tid, String authorid, String author, String message, String dateline) {
        JsonObject p = new JsonObject();
        p.addProperty("tid", tid);
        p.addProperty("pid", String.valueOf(nextPid++));
        p.addProperty("authorid", authorid);
        p.addProperty("author", author);
        p.addProperty("message", message);
        p.addProperty("dateline", dateline);
        return p;
    }

    private JsonObject threadOf(StandInServer.Req req) {
        JsonObject t = community().thread(String.valueOf(req.param("tid")));
        if (t == null) {
            throw new StandInServer.Fail(-10, "抱歉，指定的主题不存在或已被删除或正在被审核");
        }
        return t;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** Discuz keeps text as HTML: escaped, line breaks as <br />. */
    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br />");
    }

    private static String bbsOk(StandInServer.Req req, JsonObject vars, String messageval, String messagestr) {
        return StandInServer.bbs(req, vars, messageval, messagestr);
    }

    private synchronized String viewThread(StandInServer.Req req) {
        JsonObject t = threadOf(req);
        String tid = t.get("tid").getAsString();
        List<JsonObject> all = postsOf(t);
        String authorid = req.param("authorid");
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            JsonObject p = all.get(i).deepCopy();
            p.addProperty("number", String.valueOf(i + 1));
            p.addProperty("first", i == 0 ? "1" : "0");
            p.addProperty("message", p.get("message").getAsString().replaceAll("\\[attach\\](\\d+)\\[/attach\\]",
                    "<img src=\"http://forum.example/data/attachment/forum/$1\" />"));
            if (authorid == null || authorid.isEmpty() || authorid.equals(p.get("authorid").getAsString())) {
                list.add(p);
            }
        }
        JsonObject thread = new JsonObject();
        for (String k : new String[]{"tid", "fid", "subject", "authorid", "author"}) {
            thread.add(k, t.get(k));
        }
        thread.addProperty("replies", list.size() - 1);
        JsonObject vars = new JsonObject();
        vars.add("thread", thread);
        vars.add("fid", t.get("fid"));
        vars.addProperty("ppp", ppp);
        vars.add("postlist", StandInServer.page(list, req.intParam("page", 1), ppp));
        JsonArray poll = polls.get(tid);
        if (poll != null) {
            JsonObject options = new JsonObject();
            for (JsonElement o : poll) {
                options.add(o.getAsJsonObject().get("polloptionid").getAsString(), o.deepCopy());
            }
            JsonObject special = new JsonObject();
            special.add("polloptions", options);
            vars.add("special_poll", special);
        }
        return bbsOk(req, vars, null, null);
    }

    private static JsonArray threadList(List<JsonObject> list, int page, int size) {
        list.sort((a, b) -> b.get("dateline").getAsString().compareTo(a.get("dateline").getAsString()));
        JsonArray r = new JsonArray();
        for (JsonElement e : StandInServer.page(list, page, size)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove("hot");
            o.remove("poll");
            r.add(o);
        }
        return r;
    }

    private String forumDisplay(StandInServer.Req req) {
        int fid = req.intParam("fid", -1);
        JsonObject b = community().board(fid);
        if (b == null) {
            throw new StandInServer.Fail(-3, "抱歉，指定的版块不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : community().threads()) {
            if (t.get("fid").getAsString().equals(String.valueOf(fid))) {
                list.add(t);
            }
        }
        JsonObject vars = new JsonObject();
        vars.addProperty("fid", String.valueOf(fid));
        vars.add("data", threadList(list, req.intParam("page", 1), req.intParam("tpp", 20)));
        JsonObject types = new JsonObject();
        types.add("types", threadTypes.deepCopy());
        vars.add("threadtypes", types);
        return bbsOk(req, vars, null, null);
    }

    private String forumIndex(StandInServer.Req req) {
        Map<String, JsonObject> cats = new LinkedHashMap<>();
        JsonArray forums = new JsonArray();
        for (JsonObject b : community().boards()) {
            String fid = b.get("fid").getAsString();
            JsonObject cat = cats.computeIfAbsent(b.get("discuzModelTypeId").getAsString(), id -> {
                JsonObject c = new JsonObject();
                c.addProperty("fid", "c" + id);
                c.add("forums", new JsonArray());
                return c;
            });
            cat.getAsJsonArray("forums").add(fid);
            int threads = 0;
            for (JsonObject t : community().threads()) {
                threads += t.get("fid").getAsString().equals(fid) ? 1 : 0;
            }
            JsonObject f = new JsonObject();
            f.addProperty("fid", fid);
            f.add("name", b.get("modelName"));
            f.add("icon", b.get("iconUrl"));
            f.add("description", b.get("modelDesc"));
            f.addProperty("posts", String.valueOf(threads));
            f.addProperty("todayposts", b.get("todayPosts").getAsString());
            f.addProperty("displayorder", String.valueOf(1000 - b.get("weight").getAsInt()));
            forums.add(f);
        }
        JsonObject vars = new JsonObject();
        vars.add("catlist", StandInServer.GSON.toJsonTree(cats.values()));
        vars.add("forumlist", forums);
        return bbsOk(req, vars, null, null);
    }

    private String forumHall(StandInServer.Req req) {
        JsonObject plates = StandInServer.data("community.json").getAsJsonObject().getAsJsonObject("plates");
        String plate = req.param("act");
        if (plate == null || !plates.has(plate)) {
            throw new StandInServer.Fail(-3, "板块不存在");
        }
        JsonArray tabs = new JsonArray();
        for (JsonElement type : plates.getAsJsonArray(plate)) {
            JsonArray forums = new JsonArray();
            for (JsonObject b : community().boards()) {
                if (b.get("typeName").getAsString().equals(type.getAsString())) {
                    JsonObject f = new JsonObject();
                    f.addProperty("fid", b.get("fid").getAsString());
                    f.add("name", b.get("modelName"));
                    f.add("icon", b.get("iconUrl"));
                    f.addProperty("todayposts", b.get("todayPosts").getAsString());
                    forums.add(f);
                }
            }
            JsonObject tab = new JsonObject();
            tab.add("name", type);
            tab.add("forums", forums);
            tabs.add(tab);
        }
        JsonObject info = new JsonObject();
        info.add("data", tabs);
        return StandInServer.ok(info);
    }

    private String profile(StandInServer.Req req) {
        String urs = req.param("urs");
        JsonObject user = req.server.user(urs == null ? req.requireUser() : urs);
        int credits;
        synchronized (user) {
            credits = user.has("extcredits3") ? user.get("extcredits3").getAsInt() : 0;
        }
        int lv = 0;
        int next = 0;
        for (Map.Entry<String, JsonElement> e : levels.entrySet()) {
            if (credits >= e.getValue().getAsInt()) {
                lv = Integer.parseInt(e.getKey());
            } else if (next == 0) {
                next = e.getValue().getAsInt();
            }
        }
        JsonObject space = new JsonObject();
        space.addProperty("iplay_lv", lv);
        space.addProperty("iplay_extcredits3", credits);
        space.addProperty("iplay_next_level_need_extcredits3", next);
        space.add("iplay_level_table", levels.deepCopy());
        JsonObject vars = new JsonObject();
        vars.add("space", space);
        return bbsOk(req, vars, null, null);
    }

    private String spaceThread(StandInServer.Req req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : community().threads()) {
            if (t.get("authorid").getAsString().equals(req.param("uid"))) {
                list.add(t);
            }
        }
        JsonObject vars = new JsonObject();
        vars.add("data", threadList(list, req.intParam("page", 1), 20));
        return bbsOk(req, vars, null, null);
    }

    /** mythread (type reply): the user's replies, newest first, as replyPosts pid -> reply (dateline in seconds), with their threads. */
    private synchronized String myReplies(StandInServer.Req req) throws Exception {
        String uid = req.server.user(req.requireUser()).get("uid").getAsString();
        List<JsonObject> replies = new ArrayList<>();
        Map<String, JsonObject> threads = new LinkedHashMap<>();
        for (JsonObject t : community().threads()) {
            List<JsonObject> posts = postsOf(t);
            for (JsonObject p : posts.subList(1, posts.size())) {
                if (uid.equals(p.get("authorid").getAsString())) {
                    JsonObject r = new JsonObject();
                    for (String k : new String[]{"tid", "pid", "message"}) {
                        r.add(k, p.get(k));
                    }
                    r.add("fid", t.get("fid"));
                    r.addProperty("dateline", String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm")
                            .parse(p.get("dateline").getAsString()).getTime() / 1000));
                    replies.add(r);
                    threads.put(t.get("tid").getAsString(), t);
                }
            }
        }
        replies.sort((a, b) -> Long.compare(Long.parseLong(b.get("dateline").getAsString()), Long.parseLong(a.get("dateline").getAsString())));
        JsonObject map = new JsonObject();
        for (JsonElement r : StandInServer.page(replies, req.intParam("page", 1), 20)) {
            map.add(r.getAsJsonObject().get("pid").getAsString(), r);
        }
        JsonObject vars = new JsonObject();
        vars.add("data", threadList(new ArrayList<>(threads.values()), 1, Math.max(1, threads.size())));
        vars.add("replyPosts", map);
        vars.addProperty("perpage", "20");
        return bbsOk(req, vars, null, null);
    }

    private String search(StandInServer.Req req) {
        String key = String.valueOf(req.param("srchtxt")).trim().toLowerCase();
        if (key.isEmpty()) {
            throw new StandInServer.Fail(-2, "请输入搜索内容");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : community().threads()) {
            if (t.get("subject").getAsString().toLowerCase().contains(key)) {
                list.add(t);
            }
        }
        JsonArray forums = new JsonArray();
        for (JsonObject b : community().boards()) {
            if (b.get("modelName").getAsString().toLowerCase().contains(key)) {
                JsonObject f = new JsonObject();
                f.addProperty("fid", b.get("fid").getAsString());
                f.add("name", b.get("modelName"));
                f.add("icon", b.get("iconUrl"));
                f.add("description", b.get("modelDesc"));
                forums.add(f);
            }
        }
        JsonObject vars = new JsonObject();
        vars.add("data", threadList(list, req.intParam("page", 1), 20));
        vars.add("forumlist", forums);
        return bbsOk(req, vars, null, null);
    }

    private String requireMessage(StandInServer.Req req) {
        String message = req.param("message");
        if (message == null || message.trim().isEmpty()) {
            throw new StandInServer.Fail(-11, "抱歉，您的帖子小于 1 个字符的限制");
        }
        return html(message.trim());
    }

    private synchronized String sendReply(StandInServer.Req req) {
        String account = req.requireUser();
        JsonObject user = req.server.user(account);
        JsonObject t = threadOf(req);
        String message = requireMessage(req);
        List<JsonObject> list = postsOf(t);
        String reppid = req.param("reppid");
        for (JsonObject p : list) {
            if (reppid != null && reppid.equals(p.get("pid").getAsString())) {
                String quoted = p.get("message").getAsString().replaceAll("<[^>]*>", " ").trim();
                message = "<blockquote>" + p.get("author").getAsString() + ": "
                        + (quoted.length() > 30 ? quoted.substring(0, 30) + "..." : quoted) + "</blockquote>" + message;
            }
        }
        JsonObject p = post(t.get("tid").getAsString(), user.get("uid").getAsString(), user.get("nickname").getAsString(),
                message, now());
        list.add(p);
        synchronized (community()) {
            t.addProperty("replies", list.size() - 1);
        }
        JsonObject vars = new JsonObject();
        vars.add("tid", t.get("tid"));
        vars.add("pid", p.get("pid"));
        return bbsOk(req, vars, "post_reply_succeed", "非常感谢，回复发布成功");
    }

    private synchronized String editPost(StandInServer.Req req) {
        String account = req.requireUser();
        JsonObject user = req.server.user(account);
        JsonObject t = threadOf(req);
        String message = requireMessage(req);
        for (JsonObject p : postsOf(t)) {
            if (p.get("pid").getAsString().equals(req.param("pid"))) {
                if (!p.get("authorid").getAsString().equals(user.get("uid").getAsString())) {
                    throw new StandInServer.Fail(-12, "抱歉，您没有权限编辑此帖");
                }
                p.addProperty("message", message);
                return bbsOk(req, new JsonObject(), "post_edit_succeed", "帖子编辑成功");
            }
        }
        throw new StandInServer.Fail(-13, "抱歉，帖子不存在");
    }

    private synchronized String newThread(StandInServer.Req req) {
        String account = req.requireUser();
        int fid = req.intParam("fid", -1);
        if (community().board(fid) == null) {
            throw new StandInServer.Fail(-3, "抱歉，指定的版块不存在");
        }
        String subject = req.param("subject");
        if (subject == null || subject.trim().isEmpty()) {
            throw new StandInServer.Fail(-14, "抱歉，您尚未输入标题");
        }
        String message = requireMessage(req);
        String typeid = req.param("typeid");
        if (typeid != null && !typeid.isEmpty() && !threadTypes.has(typeid)) {
            throw new StandInServer.Fail(-16, "抱歉，主题分类不存在");
        }
        JsonObject user = req.server.user(account);
        JsonObject t = community().addThread(fid, user, html(subject.trim()));
        if (typeid != null && !typeid.isEmpty()) {
            t.addProperty("typeid", typeid);
            t.add("typename", threadTypes.get(typeid));
        }
        List<JsonObject> list = new ArrayList<>();
        list.add(post(t.get("tid").getAsString(), user.get("uid").getAsString(), user.get("nickname").getAsString(),
                message, t.get("dateline").getAsString()));
        posts.put(t.get("tid").getAsString(), list);
        JsonObject vars = new JsonObject();
        vars.add("tid", t.get("tid"));
        return bbsOk(req, vars, "post_newthread_succeed", "非常感谢，您的主题已发布");
    }

    private synchronized String pollVote(StandInServer.Req req) {
        String account = req.requireUser();
        String tid = threadOf(req).get("tid").getAsString();
        JsonArray poll = polls.get(tid);
        if (poll == null) {
            throw new StandInServer.Fail(-15, "抱歉，该主题不是投票");
        }
        List<String> answers = req.query.containsKey("pollanswers[]") ? req.query.get("pollanswers[]") : req.form.get("pollanswers[]");
        if (answers == null || answers.isEmpty()) {
            throw new StandInServer.Fail(-16, "抱歉，您没有选择投票选项");
        }
        if (!voters.computeIfAbsent(tid, k -> new HashSet<>()).add(account)) {
            throw new StandInServer.Fail(-17, "抱歉，您已经投过票了");
        }
        for (JsonElement o : poll) {
            JsonObject option = o.getAsJsonObject();
            if (answers.contains(option.get("polloptionid").getAsString())) {
                option.addProperty("votes", String.valueOf(option.get("votes").getAsInt() + 1));
            }
        }
        return bbsOk(req, new JsonObject(), "thread_poll_succeed", "投票成功");
    }

    private synchronized String report(StandInServer.Req req) {
        String account = req.requireUser();
        String rid = req.param("rid");
        boolean found = false;
        for (List<JsonObject> l : posts.values()) {
            for (JsonObject p : l) {
                found |= p.get("pid").getAsString().equals(rid);
            }
        }
        if (!found) {
            throw new StandInServer.Fail(-13, "抱歉，帖子不存在");
        }
        JsonObject r = new JsonObject();
        r.addProperty("rid", rid);
        r.addProperty("message", req.param("message"));
        r.addProperty("account", account);
        reports.add(r);
        return bbsOk(req, new JsonObject(), "report_succeed", "举报成功");
    }

    /** forum.php?mod=redirect&goto=findpost&ptid=&pid= : 302 to the page of the thread that holds the post. */
    private synchronized String findPost(StandInServer.Req req) {
        JsonObject t = community().thread(String.valueOf(req.param("ptid")));
        if (t != null) {
            List<JsonObject> list = postsOf(t);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).get("pid").getAsString().equals(req.param("pid"))) {
                    throw new StandInServer.Redirect("forum.php?mod=viewthread&tid=" + t.get("tid").getAsString()
                            + "&page=" + (i / ppp + 1) + "#pid" + req.param("pid"));
                }
            }
        }
        throw new StandInServer.Fail(-13, "抱歉，帖子不存在");
    }

    private String login(StandInServer.Req req) {
        String account = req.user();
        if (!"urs_token".equals(req.param("id")) || account == null || req.param("token") == null
                || req.param("appid") == null) {
            return StandInServer.error(-1, "登录失败");
        }
        req.setCookie("bbs_auth", req.session());
        JsonObject user = req.userInfo();
        JsonObject info = new JsonObject();
        info.add("uid", user.get("uid"));
        info.add("username", user.get("nickname"));
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.add("info", info);
        return StandInServer.GSON.toJson(o);
    }
}
