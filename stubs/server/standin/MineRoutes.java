package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the user area's calls on ka.play.163.com: the avatar upload token
 * (/ka/api/app/file_picker/token: signs the encoded policy, answers "policy:signature"), the
 * user's medals (/ka/api/app/user_medal_info) and roles (/ka/api/app/user_role_map), the credit
 * tasks' state and credit log (/ka/api/app/user/task_detail, detailed_task_log, the older credit_log: kept by NewsRoutes,
 * where the tasks are reported); and for the
 * file service fp.ps.example (POST /iplay/file/new/: multipart bucket, appKey, token, file; keeps
 * the bytes and answers {"url"}; a GET of that url answers the kept bytes).
 * Also the user's collections on i.play.163.com: articles (user/collectionArticle/save, delete/{docid};
 * listed by user id under news/collection_article/list/{userId}/{start}/{size}) and forum threads
 * (user/user_collect_discuz_tie/save?tid, delete/{tid}, list/page/{page}/{size}: the
 * threads of CommunityRoutes), newest first. Phone binding (/ka/api/app/user/phone/verify_code: a
 * 6-digit code for the mobile, kept for the session user, at most one a minute; phone/bind: the
 * right code binds the mobile to the user), answering {"code", "message"} (200 done, 412 refused,
 * 429 too soon); the code a user would get by SMS is read with phoneCode(account).
 * Sign-in (/ka/api/app/user/sign_detail): signs the session user in for today once, answering
 * already_signed (today's sign-in was there before) and continuous_days (days in a row up to today);
 * the days are kept per user, read with signIns(account).
 * Seed: data/mine.json (medals per account, slot and medal count, the role map).
 */
public class MineRoutes implements StandInServer.Routes {

    static final String FILES = "fp.ps.example";

    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private JsonObject seed;
    /** account -> collected articles / threads, newest first */
    private final Map<String, java.util.List<JsonObject>> articles = new java.util.HashMap<>();
    private final Map<String, java.util.List<JsonObject>> threads = new java.util.HashMap<>();
    /** account -> {mobile, code, sent (ms)} of the last code sent */
    private final Map<String, String[]> phoneCodes = new java.util.HashMap<>();
    private final java.util.Random random = new java.util.Random();
    /** account -> days signed in */
    private final Map<String, java.util.Set<java.time.LocalDate>> signIns = new java.util.HashMap<>();

    @Override
    public void register(StandInServer server) {
        seed = StandInServer.data("mine.json").getAsJsonObject();
        server.on("GET", StandInServer.KA, "/ka/api/app/file_picker/token", this::token);
        server.on("POST", FILES, "/iplay/file/new/", this::upload);
        server.on("GET", FILES, "/iplay/file/{name}", req -> {
            throw new StandInServer.Bytes(file("http://" + FILES + req.path));
        });
        server.on("GET", StandInServer.KA, "/ka/api/app/user_medal_info", this::medals);
        server.on("GET", StandInServer.KA, "/ka/api/app/user_role_map", this::roles);
        server.on("GET", StandInServer.KA, "/ka/api/app/user/task_detail", this::tasks);
        server.on("GET", StandInServer.KA, "/ka/api/app/user/sign_detail", this::signIn);
        server.on("POST", StandInServer.KA, "/ka/api/app/user/phone/verify_code", this::sendPhoneCode);
        server.on("POST", StandInServer.KA, "/ka/api/app/user/phone/bind", this::bindPhone);
        String i = StandInServer.IPLAY;
        server.on("POST", i, "/user/collectionArticle/save", this::collectArticle);
        server.on("POST", i, "/user/collectionArticle/delete/{docid}", req ->
                uncollect(articles, req.requireUser(), "docid", req.param("docid")));
        server.on("GET", i, "/news/collection_article/list/{userId}/{start}/{size}", this::collectedArticles);
        server.on("POST", i, "/user/user_collect_discuz_tie/save", this::collectThread);
        server.on("GET", i, "/user/user_collect_discuz_tie/delete/{tid}", req ->
                uncollect(threads, req.requireUser(), "tid", req.param("tid")));
        server.on("GET", i, "/user/user_collect_discuz_tie/list/page/{page}/{size}", req -> StandInServer.ok(
                StandInServer.page(collected(threads, req.requireUser()), req.intParam("page", 1), req.intParam("size", 20))));
        server.on("GET", StandInServer.KA, "/ka/api/app/user/detailed_task_log", req ->
                StandInServer.ok(req.server.area(NewsRoutes.class).creditLog(req.requireUser())));
        server.on("GET", StandInServer.KA, "/ka/api/app/user/credit_log", this::creditLog);
    }

    /** The last code sent to the account's phone, or null. */
    public synchronized String phoneCode(String account) {
        String[] sent = phoneCodes.get(account);
        return sent == null ? null : sent[1];
    }

    /** The days the account signed in on. */
    public synchronized java.util.Set<java.time.LocalDate> signIns(String account) {
        return new java.util.TreeSet<>(signIns.getOrDefault(account, new java.util.HashSet<>()));
    }

    private synchronized String signIn(StandInServer.Req req) {
        java.util.Set<java.time.LocalDate> days = signIns.computeIfAbsent(req.requireUser(), a -> new java.util.HashSet<>());
        java.time.LocalDate day = java.time.LocalDate.now();
        JsonObject info = new JsonObject();
        info.addProperty("already_signed", !days.add(day));
        int continuous = 0;
        while (days.contains(day.minusDays(continuous))) {
            continuous++;
        }
        info.addProperty("continuous_days", continuous);
        return StandInServer.ok(info);
    }

    private static String reply(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o.toString();
    }

    private synchronized String sendPhoneCode(StandInServer.Req req) {
        String account = req.requireUser();
        String mobile = req.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return reply(412, "手机号码格式不正确");
        }
        String[] last = phoneCodes.get(account);
        if (last != null && System.currentTimeMillis() - Long.parseLong(last[2]) < 60000) {
            return reply(429, "请求过于频繁，请稍后再试");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        phoneCodes.put(account, new String[]{mobile, code, String.valueOf(System.currentTimeMillis())});
        return reply(200, "验证码已发送");
    }

    private synchronized String bindPhone(StandInServer.Req req) {
        String account = req.requireUser();
        String[] sent = phoneCodes.get(account);
        if (sent == null || !sent[0].equals(req.param("mobile")) || !sent[1].equals(req.param("code"))) {
            return reply(412, "验证码错误");
        }
        phoneCodes.remove(account);
        req.server.user(account).addProperty("mobile", sent[0]);
        return reply(200, "绑定成功");
    }

    private synchronized java.util.List<JsonObject> collected(Map<String, java.util.List<JsonObject>> all, String account) {
        return new java.util.ArrayList<>(all.getOrDefault(account, new java.util.ArrayList<>()));
    }

    private synchronized void collect(Map<String, java.util.List<JsonObject>> all, String account, String key, JsonObject item) {
        java.util.List<JsonObject> mine = all.computeIfAbsent(account, a -> new java.util.ArrayList<>());
        mine.removeIf(o -> o.get(key).equals(item.get(key)));
        mine.add(0, item);
    }

    private synchronized String uncollect(Map<String, java.util.List<JsonObject>> all, String account, String key, String id) {
        if (!all.getOrDefault(account, new java.util.ArrayList<>()).removeIf(o -> o.get(key).getAsString().equals(id))) {
            throw new StandInServer.Fail(-107, "收藏不存在");
        }
        return StandInServer.ok("取消收藏成功");
    }

    private String collectArticle(StandInServer.Req req) {
        if (req.param("docid") == null) {
            throw new StandInServer.Fail(-103, "参数错误");
        }
        JsonObject article = new JsonObject();
        article.addProperty("docid", req.param("docid"));
        article.addProperty("title", req.param("title"));
        collect(articles, req.requireUser(), "docid", article);
        return StandInServer.ok("收藏成功");
    }

    private String collectedArticles(StandInServer.Req req) {
        JsonObject user = req.server.userById(req.param("userId"));
        if (user == null) {
            throw new StandInServer.Fail(-203, "用户不存在");
        }
        return StandInServer.ok(StandInServer.slice(collected(articles, user.get("account").getAsString()),
                req.intParam("start", 0), req.intParam("size", 20)));
    }

    private String collectThread(StandInServer.Req req) {
        JsonObject thread = req.server.area(CommunityRoutes.class).thread(String.valueOf(req.param("tid")));
        if (thread == null) {
            throw new StandInServer.Fail(-107, "帖子不存在");
        }
        collect(threads, req.requireUser(), "tid", thread.deepCopy());
        return StandInServer.ok("收藏成功");
    }

    /** The bytes uploaded under a url the upload answered, or null. */
    public synchronized byte[] file(String url) {
        return files.get(url);
    }

    private synchronized String token(StandInServer.Req req) {
        String account = req.requireUser();
        String policy = req.param("encodedPolicy");
        JsonObject p = new JsonParser().parse(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8)).getAsJsonObject();
        if (!p.has("url") || !"POST".equals(p.get("method").getAsString())) {
            throw new StandInServer.Fail(-2, "参数错误");
        }
        String signature = UUID.randomUUID().toString();
        tokens.put(policy + ":" + signature, account);
        return StandInServer.ok(policy + ":" + signature);
    }

    private synchronized String upload(StandInServer.Req req) {
        Map<String, byte[]> parts = multipart(req);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
        if (token == null || !tokens.containsKey(token) || !parts.containsKey("file")) {
            throw new StandInServer.Fail(-403, "token 无效");
        }
        String url = "http://" + FILES + "/iplay/file/" + (files.size() + 1) + ".jpg";
        files.put(url, parts.get("file"));
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        return o.toString();
    }

    /** Form parts of a multipart/form-data body by name (ISO-8859-1 keeps the bytes). */
    static Map<String, byte[]> multipart(StandInServer.Req req) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = req.headers.getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, part.length() - 2);
            parts.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private String medals(StandInServer.Req req) {
        String account = req.requireUser();
        JsonObject info = new JsonObject();
        JsonElement medals = seed.getAsJsonObject("medals").get(account);
        info.add("medals", medals == null ? new JsonArray() : medals);
        info.addProperty("slot_num", seed.get("slot_num").getAsInt());
        info.addProperty("medal_total_num", seed.get("medal_total_num").getAsInt());
        return StandInServer.ok(info);
    }

    /** The user's credit and today's credit tasks (kept by NewsRoutes, where they are reported), done when all reported. */
    private String tasks(StandInServer.Req req) {
        String account = req.requireUser();
        JsonObject user = req.server.user(account);
        JsonObject info = new JsonObject();
        synchronized (user) {
            info.addProperty("credit", user.has("credit") ? user.get("credit").getAsInt() : 0);
        }
        JsonArray tasks = req.server.area(NewsRoutes.class).creditTasks(account);
        for (JsonElement t : tasks) {
            JsonObject task = t.getAsJsonObject();
            task.addProperty("done", task.get("progress").getAsInt() >= task.get("times").getAsInt());
        }
        info.add("tasks", tasks);
        return StandInServer.ok(info);
    }

    /** The older credit log: the same entries as detailed_task_log, as {desc, ctime, credit}. */
    private String creditLog(StandInServer.Req req) {
        JsonArray log = new JsonArray();
        for (JsonElement e : req.server.area(NewsRoutes.class).creditLog(req.requireUser())) {
            JsonObject entry = new JsonObject();
            entry.add("desc", e.getAsJsonObject().get("task_name"));
            entry.add("ctime", e.getAsJsonObject().get("ctime"));
            entry.add("credit", e.getAsJsonObject().get("credit"));
            log.add(entry);
        }
        return StandInServer.ok(log);
    }

    private String roles(StandInServer.Req req) {
        String urs = req.param("urs");
        JsonObject user = req.server.user(urs == null ? req.requireUser() : urs);
        JsonObject info = new JsonObject();
        info.add("role_map", seed.get("role_map"));
        String roleId = "";
        synchronized (user) {
            String roleName = user.has("roleName") ? user.get("roleName").getAsString() : "";
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("role_map").entrySet()) {
                if (e.getValue().getAsString().equals(roleName)) {
                    roleId = e.getKey();
                }
            }
        }
        info.addProperty("role_id", roleId);
        return StandInServer.ok(info);
    }
}
