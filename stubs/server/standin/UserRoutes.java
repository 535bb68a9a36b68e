package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the user calls of KaService on ka.play.163.com: the logged-in user's profile
 * (/ka/api/app/user/info, GET to read, POST to change logo urls / nickname; /ka/api/app/user_extra_info,
 * POST to change the description) and messages
 * (/ka/api/app/user/msg/category_list: unread count and newest message per category "1" private
 * (row type 6), "2" welfare (type 4), "3" notices (type 5; with last_sys_msg_id, only newer notices
 * count); /ka/api/app/user/msg/category_content: one category's page, which marks it read).
 * The app's login (/ka/api/app/user/mobile_urs_login, on ka.play.163.com and ka.play.example): the
 * account service's id, key and token name the account; answers its profile and the "session" cookie.
 * Seed: data/users.json (via StandInServer), data/messages.json.
 */
public class UserRoutes implements StandInServer.Routes {

    private static final int MSG_PAGE_SIZE = 20;

    private final List<JsonObject> messages = new ArrayList<>();

    @Override
    public void register(StandInServer server) {
        for (JsonElement e : StandInServer.data("messages.json").getAsJsonArray()) {
            messages.add(e.getAsJsonObject());
        }
        server.on("POST", StandInServer.KA, "/ka/api/app/user/mobile_urs_login", this::login);
        server.on("POST", "ka.play.example", "/ka/api/app/user/mobile_urs_login", this::login);
        server.on("GET", StandInServer.KA, "/ka/api/app/user/info", this::info);
        server.on("POST", StandInServer.KA, "/ka/api/app/user/info", this::updateInfo);
        server.on("POST", StandInServer.KA, "/ka/api/app/user_extra_info", this::updateInfo);
        server.on("GET", StandInServer.KA, "/ka/api/app/user/msg/category_list", this::categoryList);
        server.on("GET", StandInServer.KA, "/ka/api/app/user/msg/category_content", this::categoryContent);
    }

    /** Adds a message for the account (category 1, 2 or 3), unread, dated now. */
    public synchronized void addMessage(String account, int category, int msgType, String text, String data) {
        JsonObject m = new JsonObject();
        m.addProperty("id", messages.size() + 1);
        m.addProperty("account", account);
        m.addProperty("category", category);
        m.addProperty("msg_type", msgType);
        m.addProperty("text", text);
        m.addProperty("data", data);
        m.addProperty("createTime", String.valueOf(System.currentTimeMillis() / 1000));
        m.addProperty("read", false);
        messages.add(m);
    }

    private String login(StandInServer.Req req) {
        String account = req.server.area(AccountRoutes.class).accountOf(req.param("id"), req.param("key"), req.param("token"));
        if (account == null) {
            throw new StandInServer.Fail(-201, "登录已过期，请重新登录");
        }
        req.setCookie(StandInServer.SESSION_COOKIE, req.server.login(account));
        JsonObject user = req.server.user(account);
        synchronized (user) {
            return StandInServer.ok(user.deepCopy());
        }
    }

    private String info(StandInServer.Req req) {
        JsonObject user = req.server.user(req.requireUser());
        synchronized (user) {
            return StandInServer.ok(user.deepCopy());
        }
    }

    private String updateInfo(StandInServer.Req req) {
        JsonObject user = req.server.user(req.requireUser());
        boolean changed = false;
        synchronized (user) {
            for (String k : new String[]{"large_logo_url", "middle_logo_url", "small_logo_url", "nickname", "description"}) {
                String v = req.param(k);
                if (v != null && !v.isEmpty()) {
                    user.addProperty(k, v);
                    changed = true;
                }
            }
        }
        if (!changed) {
            throw new StandInServer.Fail(-2, "参数错误");
        }
        return StandInServer.ok("修改成功");
    }

    private synchronized String categoryList(StandInServer.Req req) {
        String account = req.requireUser();
        int lastSysMsgId = req.intParam("last_sys_msg_id", 0);
        JsonObject info = new JsonObject();
        int[] rowTypes = {6, 4, 5};
        for (int category = 1; category <= 3; category++) {
            int unread = 0;
            JsonObject top = null;
            for (JsonObject m : messages) {
                if (m.get("account").getAsString().equals(account) && m.get("category").getAsInt() == category) {
                    if (!m.get("read").getAsBoolean() && (category != 3 || m.get("id").getAsInt() > lastSysMsgId)) {
                        unread++;
                    }
                    if (top == null || m.get("createTime").getAsString().compareTo(top.get("createTime").getAsString()) > 0) {
                        top = m;
                    }
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("type", rowTypes[category - 1]);
            item.addProperty("notReadNum", unread);
            if (top != null) {
                JsonObject t = new JsonObject();
                t.add("title", top.get("text"));
                t.add("createTime", top.get("createTime"));
                item.add("topMsg", t);
            }
            info.add(String.valueOf(category), item);
        }
        return StandInServer.ok(info);
    }

    private synchronized String categoryContent(StandInServer.Req req) {
        String account = req.requireUser();
        int category = req.intParam("category", 0);
        List<JsonObject> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject m = messages.get(i);
            if (m.get("account").getAsString().equals(account) && m.get("category").getAsInt() == category) {
                list.add(m);
            }
        }
        list.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        JsonArray page = StandInServer.page(list, req.intParam("page", 1), MSG_PAGE_SIZE);
        JsonArray out = new JsonArray();
        for (JsonElement e : page) {
            JsonObject m = e.getAsJsonObject();
            JsonObject copy = m.deepCopy();
            copy.remove("account");
            out.add(copy);
            m.addProperty("read", true);
        }
        return StandInServer.ok(out);
    }
}
