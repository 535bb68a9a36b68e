package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the card (gift / welfare) calls on ka.play.163.com: card lists
 * (/ka/api/app/card/list, also of one game; recommend_list and ntes_list: the terms marked "recommend" or "ntes";
 * search: by card or game name; each card with its game; a card of several terms by its newest), a term's detail
 * (/card/detail, per user: claimed code, lottery seqs; a card's terms when it has several; an expired term ended),
 * claiming a code from the term's pool (/card/linghao, signed, one per user, credit spent), the
 * lottery queue (/card/yaohao: seq numbers for the credit paid; a drawn lottery's seeded winners), taohao (/card/taohao), the
 * claim / lottery log and winners (/card/linghao_yaohao_log, /card/yaohao_winner_log), the user's
 * credit with today's credit and tasks done (/user/credit_task), the user's claimed codes (/user/card/list), following a game and the followed
 * games (/user/follow_game) with their cards (/user/follow_game_card_list), the favourite one of them (/user/fav_game), all games to follow (/game/list),
 * and looking up a prize's
 * exchange code (/iwc/api/w_key_query), exchanging a physical prize for a receiver's address
 * (/iwc/api/w_key_exchange), the user's exchanged prizes (/iwc/api/exchange_record) and confirming
 * a shipped prize's receipt (/iwc/api/express_succ); for the nickname dialog, the user's forum nickname
 * (/user/forum_info) and an account's comment nickname (i.play's /comment/userexp/{account}). Seed: data/cards.json, data/exchanges.json; user credit from users.json.
 */
public class CardRoutes implements StandInServer.Routes {

    /** Key of the "sign" of claims (HMAC-SHA256 over the MD5 of the key-sorted parameters). */
    private static final String SIGN_KEY = "iplay-card-sign";
    private static final int PAGE_SIZE = 10;
    private static final int MAX_FOLLOWED = 10;

    private final Map<String, JsonObject> terms = new java.util.LinkedHashMap<>();
    /** term id -> codes not yet claimed */
    private final Map<String, List<String>> pools = new HashMap<>();
    /** term id -> account -> claimed code */
    private final Map<String, Map<String, String>> claimed = new HashMap<>();
    /** term id -> account -> lottery seqs */
    private final Map<String, Map<String, List<Integer>>> seqs = new HashMap<>();
    /** term id -> log rows, newest first */
    private final Map<String, List<JsonObject>> logs = new HashMap<>();
    /** account -> followed game keys */
    private final Map<String, List<String>> follows = new HashMap<>();
    /** account -> favourite game key */
    private final Map<String, String> favs = new HashMap<>();
    /** exchanged prizes: account, exchange_code, welfare, picture, status (2 no address, 3 shipped, 4 received), express */
    private final List<JsonObject> exchanges = new ArrayList<>();
    private int nextSeq = 1;
    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        for (JsonElement e : StandInServer.data("cards.json").getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            String id = t.get("term_id").getAsString();
            terms.put(id, t);
            List<String> pool = new ArrayList<>();
            for (JsonElement c : t.getAsJsonArray("codes")) {
                pool.add(c.getAsString());
            }
            pools.put(id, pool);
            claimed.put(id, new HashMap<>());
            seqs.put(id, new HashMap<>());
            logs.put(id, new ArrayList<>());
        }
        String ka = StandInServer.KA;
        server.on("GET", ka, "/ka/api/app/card/list", req -> list(req, t -> true));
        server.on("GET", ka, "/ka/api/app/card/recommend_list", req -> list(req, t -> t.has("recommend")));
        server.on("GET", ka, "/ka/api/app/card/ntes_list", req -> list(req, t -> t.has("ntes")));
        server.on("GET", ka, "/ka/api/app/card/search", this::search);
        server.on("GET", ka, "/ka/api/app/card/detail", this::detail);
        server.on("POST", ka, "/ka/api/app/card/linghao", this::linghao);
        server.on("POST", ka, "/ka/api/app/card/yaohao", this::yaohao);
        server.on("GET", ka, "/ka/api/app/card/taohao", this::taohao);
        server.on("GET", ka, "/ka/api/app/user/card/list", this::myCards);
        server.on("GET", ka, "/ka/api/app/card/linghao_yaohao_log", this::log);
        server.on("GET", ka, "/ka/api/app/card/yaohao_winner_log", this::winners);
        server.on("GET", ka, "/ka/api/app/user/credit_task", this::credit);
        server.on("POST", ka, "/ka/api/app/user/follow_game", this::follow);
        server.on("GET", ka, "/ka/api/app/user/follow_game", this::followedGames);
        server.on("GET", ka, "/ka/api/app/game/list", this::games);
        server.on("GET", ka, "/ka/api/app/user/follow_game_card_list", this::followedGameCards);
        server.on("GET", ka, "/ka/api/app/user/fav_game", this::favGame);
        server.on("POST", ka, "/ka/api/app/user/fav_game", this::setFavGame);
        server.on("GET", ka, "/iwc/api/w_key_query", this::exchangeInfo);
        server.on("GET", ka, "/iwc/api/exchange_record", this::exchangeRecords);
        server.on("POST", ka, "/iwc/api/express_succ", this::confirmReceipt);
        server.on("POST", ka, "/iwc/api/w_key_exchange", this::exchangePrize);
        server.on("GET", ka, "/ka/api/app/user/forum_info", this::forumInfo);
        server.on("GET", StandInServer.IPLAY, "/comment/userexp/{account}", this::commentUser);
        for (JsonElement e : StandInServer.data("exchanges.json").getAsJsonArray()) {
            exchanges.add(e.getAsJsonObject());
        }
    }

    /** Codes still in a term's pool (for tests). */
    public synchronized int remaining(String termId) {
        return pools.get(termId).size();
    }

    private JsonObject term(String id) {
        JsonObject t = id == null ? null : terms.get(id);
        if (t == null) {
            throw new StandInServer.Fail(-107, "所访问的资源不存在或已过期");
        }
        return t;
    }

    private static boolean lottery(JsonObject t) {
        return "yaohao".equals(t.get("kind").getAsString());
    }

    private int percent(String id) {
        int total = terms.get(id).getAsJsonArray("codes").size();
        return total == 0 ? 0 : pools.get(id).size() * 100 / total;
    }

    /** The account's winning code of a drawn lottery (seed "winners"), else null. */
    private String winning(JsonObject t, String account) {
        JsonObject winners = t.getAsJsonObject("winners");
        return winners == null || account == null || !winners.has(account) ? null : winners.get(account).getAsString();
    }

    private int status(String id, String account) {
        JsonObject t = terms.get(id);
        if (expired(t)) {
            return 305;
        }
        if (lottery(t)) {
            if (t.has("winners")) {
                return winning(t, account) != null ? 405 : 403;
            }
            return 401;
        }
        return pools.get(id).isEmpty() ? 304 : 301;
    }

    /** A term whose codes are past their expire_time (an ended term). */
    private static boolean expired(JsonObject t) {
        return t.has("expire_time") && t.get("expire_time").getAsString()
                .compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) < 0;
    }

    /** Whether t is its card's newest term: lists show a card once, by its newest term. */
    private boolean newest(JsonObject t) {
        for (JsonObject o : terms.values()) {
            if (o.get("card_id").equals(t.get("card_id")) && o.get("seq").getAsInt() > t.get("seq").getAsInt()) {
                return false;
            }
        }
        return true;
    }

    /** The cards of the terms that keep accepts (recommended, the maker's games' or all), filtered by the request. */
    private synchronized String list(StandInServer.Req req, java.util.function.Predicate<JsonObject> keep) {
        String welfare = req.param("is_welfare");
        String mobile = req.param("is_mobile_game");
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : terms.entrySet()) {
            JsonObject t = e.getValue();
            if (welfare != null && !welfare.isEmpty() && t.get("is_welfare").getAsBoolean() != "1".equals(welfare)) {
                continue;
            }
            if (mobile != null && !mobile.isEmpty() && t.get("is_mobile_game").getAsBoolean() != "1".equals(mobile)) {
                continue;
            }
            if (!keep.test(t) || !newest(t) || req.param("game_id") != null && !req.param("game_id").equals(t.get("game_id").getAsString())) {
                continue;
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", Integer.parseInt(e.getKey()));
            for (String k : new String[]{"card_name", "card_cover_pic_url", "simple_description"}) {
                c.add(k, t.get(k));
            }
            c.add("credit", t.get("first_credit"));
            c.add("linghao_not_first_credit", t.get("not_first_credit"));
            c.addProperty("list_status", lottery(t) ? 610 : 0);
            c.addProperty("remain", pools.get(e.getKey()).size());
            c.addProperty("percent", percent(e.getKey()));
            c.add("game", game(t));
            out.add(c);
        }
        return StandInServer.ok(StandInServer.page(out, req.intParam("page", 1), PAGE_SIZE));
    }

    /** Gift search: the cards whose name or game's name holds the keyword. */
    private String search(StandInServer.Req req) {
        String key = req.param("keyword") == null ? "" : req.param("keyword").trim().toLowerCase();
        if (key.isEmpty()) {
            throw new StandInServer.Fail(-2, "请输入搜索内容");
        }
        return list(req, t -> t.get("card_name").getAsString().toLowerCase().contains(key)
                || t.get("game_name").getAsString().toLowerCase().contains(key));
    }

    private synchronized String detail(StandInServer.Req req) {
        String id = req.param("term_id");
        if (id == null) {
            String cardId = req.param("card_id");
            for (JsonObject t : terms.values()) {
                if (t.get("card_id").getAsString().equals(cardId) && newest(t)) {
                    id = t.get("term_id").getAsString();
                }
            }
        }
        JsonObject t = term(id);
        String account = req.user();
        JsonObject d = t.deepCopy();
        d.remove("codes");
        d.remove("kind");
        d.remove("winners");
        d.addProperty("status", status(id, account));
        d.addProperty("percent", percent(id));
        d.addProperty("card_rate", (float) percent(id));
        d.addProperty("card_key_amount", pools.get(id).size());
        int persons = 0;
        for (List<Integer> s : seqs.get(id).values()) {
            persons += s.size();
        }
        d.addProperty("person_time", String.valueOf(persons));
        if (account != null && claimed.get(id).containsKey(account)) {
            d.addProperty("data", claimed.get(id).get(account));
        }
        if (winning(t, account) != null) {
            d.addProperty("data", winning(t, account));
        }
        if (account != null && seqs.get(id).containsKey(account)) {
            d.addProperty("user_yaohao_seqs", join(seqs.get(id).get(account)));
        }
        // a card of several terms: one tab per term, by seq (time_status 501 running / 502 ended, gotten_status 511 claimed / 510 not)
        List<JsonObject> ofCard = new ArrayList<>();
        for (JsonObject o : terms.values()) {
            if (o.get("card_id").equals(t.get("card_id"))) {
                ofCard.add(o);
            }
        }
        ofCard.sort((x, y) -> x.get("seq").getAsInt() - y.get("seq").getAsInt());
        if (ofCard.size() > 1) {
            JsonArray list = new JsonArray();
            for (JsonObject o : ofCard) {
                String oid = o.get("term_id").getAsString();
                JsonObject e = new JsonObject();
                e.addProperty("id", Integer.parseInt(oid));
                e.add("seq", o.get("seq"));
                e.addProperty("time_status", expired(o) ? 502 : 501);
                e.addProperty("gotten_status", account != null && claimed.get(oid).containsKey(account) ? 511 : 510);
                e.add("begin_time", o.get("begin_time"));
                list.add(e);
            }
            d.add("terms", list);
        }
        JsonArray same = new JsonArray();
        for (JsonObject o : terms.values()) {
            if (o != t && o.get("game_id").equals(t.get("game_id")) && !o.get("card_id").equals(t.get("card_id")) && newest(o)) {
                JsonObject s = new JsonObject();
                for (String k : new String[]{"term_id", "card_name", "game_name"}) {
                    s.add(k, o.get(k));
                }
                s.addProperty("list_status", lottery(o) ? 610 : 0);
                s.addProperty("percent", percent(o.get("term_id").getAsString()));
                same.add(s);
            }
        }
        d.add("cards_with_same_game", same);
        return StandInServer.ok(d);
    }

    private static String join(List<Integer> list) {
        StringBuilder sb = new StringBuilder();
        for (Integer i : list) {
            sb.append(sb.length() == 0 ? "" : ",").append(i);
        }
        return sb.toString();
    }

    /** Checks the claim's sign; -103 when it is missing or wrong. */
    private static void checkSign(StandInServer.Req req, String... keys) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (String k : keys) {
            sorted.put(k, req.param(k));
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(e.getKey()).append(e.getValue());
        }
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        String digest = hex(md5.digest(sb.toString().getBytes(StandardCharsets.UTF_8)));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SIGN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String sign = hex(mac.doFinal(digest.getBytes(StandardCharsets.UTF_8)));
        if (!sign.equals(req.param("sign"))) {
            throw new StandInServer.Fail(-103, "参数错误");
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String loginAccount(StandInServer.Req req) {
        String account = req.user();
        if (account == null) {
            throw new StandInServer.Fail(-201, "需要登录");
        }
        return account;
    }

    private static int credit(JsonObject user) {
        return user.has("credit") ? user.get("credit").getAsInt() : 0;
    }

    private void addLog(String id, JsonObject user, String content) {
        JsonObject row = new JsonObject();
        row.add("nickname", user.get("nickname"));
        row.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        row.addProperty("content", content);
        logs.get(id).add(0, row);
    }

    private synchronized String linghao(StandInServer.Req req) throws Exception {
        String account = loginAccount(req);
        checkSign(req, "term_id", "urs", "device_id", "timestamp", "extraDeviceInfo");
        String id = req.param("term_id");
        JsonObject t = term(id);
        if (lottery(t)) {
            throw new StandInServer.Fail(-103, "参数错误");
        }
        if (claimed.get(id).containsKey(account)) {
            throw new StandInServer.Fail(113, "已经领取过了");
        }
        if (expired(t)) {
            throw new StandInServer.Fail(-103, "该期礼包已过期");
        }
        List<String> pool = pools.get(id);
        if (pool.isEmpty()) {
            throw new StandInServer.Fail(103, "已经领完了");
        }
        JsonObject user = req.server.user(account);
        int cost = t.get("first_credit").getAsInt();
        synchronized (user) {
            if (credit(user) < cost) {
                throw new StandInServer.Fail(102, "积分不足");
            }
            user.addProperty("credit", credit(user) - cost);
        }
        String code = claim(account, id);
        JsonObject info = new JsonObject();
        info.addProperty("data", code);
        info.addProperty("share_card_credit", 5);
        info.addProperty("follow_game_hint", true);
        return StandInServer.ok(info);
    }

    /** Gives the account the next code of the term's pool and logs it; also for tests to seed. */
    public synchronized String claim(String account, String termId) {
        String had = claimed.get(termId).get(account);
        if (had != null) {
            return had;
        }
        String code = pools.get(termId).remove(0);
        claimed.get(termId).put(account, code);
        String shown = code.split(" ")[0];
        addLog(termId, server.user(account), shown.substring(0, Math.min(4, shown.length())) + "****");
        return code;
    }

    private synchronized String yaohao(StandInServer.Req req) throws Exception {
        String account = loginAccount(req);
        checkSign(req, "term_id", "amount", "urs", "device_id", "timestamp", "extraDeviceInfo");
        String id = req.param("term_id");
        JsonObject t = term(id);
        int amount = req.intParam("amount", 0);
        if (!lottery(t) || amount <= 0) {
            throw new StandInServer.Fail(-103, "参数错误");
        }
        JsonObject user = req.server.user(account);
        int each = t.get("first_credit").getAsInt();
        List<Integer> mine = seqs.get(id).computeIfAbsent(account, a -> new ArrayList<>());
        List<Integer> got = new ArrayList<>();
        synchronized (user) {
            if (credit(user) < amount * each) {
                int max = each == 0 ? 0 : credit(user) / each;
                return StandInServer.error(112, String.valueOf(max));
            }
            user.addProperty("credit", credit(user) - amount * each);
        }
        for (int i = 0; i < amount; i++) {
            got.add(nextSeq++);
        }
        mine.addAll(got);
        addLog(id, user, got.get(0) + (got.size() > 1 ? "-" + got.get(got.size() - 1) : ""));
        JsonObject info = new JsonObject();
        info.addProperty("seqs", join(got));
        info.add("yaohao_end_time_estimated", t.get("yaohao_end_time_estimated"));
        info.addProperty("share_card_credit", 0);
        info.addProperty("follow_game_hint", true);
        return StandInServer.ok(info);
    }

    /** The codes of the term that were claimed (made public once the pool is empty). */
    private synchronized String taohao(StandInServer.Req req) {
        String id = req.param("term_id");
        term(id);
        if (!pools.get(id).isEmpty()) {
            throw new StandInServer.Fail(-103, "还没有可淘的号");
        }
        JsonArray codes = new JsonArray();
        for (String c : claimed.get(id).values()) {
            codes.add(c);
        }
        JsonObject info = new JsonObject();
        info.add("data", codes);
        return StandInServer.ok(info);
    }

    /** The user's claimed codes of gifts (is_welfare=0) or welfare (1), newest term first. */
    private synchronized String myCards(StandInServer.Req req) {
        String account = loginAccount(req);
        boolean welfare = "1".equals(req.param("is_welfare"));
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : terms.entrySet()) {
            JsonObject t = e.getValue();
            String code = claimed.get(e.getKey()).get(account);
            if (code == null) {
                code = winning(t, account);
            }
            if (code == null || t.get("is_welfare").getAsBoolean() != welfare) {
                continue;
            }
            JsonObject game = new JsonObject();
            game.add("id", t.get("game_id"));
            game.add("name", t.get("game_name"));
            game.add("cover_pic_url", t.get("game_pic_url"));
            game.add("is_mobile_game", t.get("is_mobile_game"));
            JsonObject card = new JsonObject();
            card.add("game", game);
            card.add("card_name", t.get("card_name"));
            card.addProperty("expired", false);
            String[] parts = code.split(" ");
            card.addProperty("key_no", parts[0]);
            card.addProperty("key_password", parts.length > 1 ? parts[1] : "");
            card.add("end_time", t.get("expire_time"));
            card.addProperty("type", "2".equals(t.get("card_type").getAsString()) ? "实物福利" : "虚拟福利");
            JsonObject exchange = exchange(parts[0]);
            card.addProperty("status", exchange == null ? 1 : exchange.get("status").getAsInt());
            out.add(0, card);
        }
        return StandInServer.ok(StandInServer.page(out, req.intParam("page", 1), PAGE_SIZE));
    }

    private synchronized String log(StandInServer.Req req) {
        String id = req.param("term_id");
        JsonObject t = term(id);
        JsonObject info = new JsonObject();
        info.add("items", StandInServer.page(logs.get(id), req.intParam("page", 1), PAGE_SIZE));
        info.addProperty("amount", logs.get(id).size());
        info.addProperty("termType", lottery(t) ? 1 : 0);
        info.addProperty("cur_page_no", String.valueOf(req.intParam("page", 1)));
        return StandInServer.ok(info);
    }

    /** The winners of a drawn lottery (nobody before the draw), codes masked. */
    private synchronized String winners(StandInServer.Req req) {
        JsonObject t = term(req.param("term_id"));
        JsonArray items = new JsonArray();
        JsonObject winners = t.getAsJsonObject("winners");
        if (winners != null) {
            for (Map.Entry<String, JsonElement> w : winners.entrySet()) {
                JsonObject row = new JsonObject();
                row.add("nickname", server.user(w.getKey()).get("nickname"));
                row.add("time", t.get("yaohao_end_time_estimated"));
                row.addProperty("content", w.getValue().getAsString().substring(0, 4) + "****");
                items.add(row);
            }
        }
        JsonObject info = new JsonObject();
        info.add("items", items);
        info.addProperty("amount", 0);
        info.addProperty("termType", 1);
        info.addProperty("cur_page_no", String.valueOf(req.intParam("page", 1)));
        return StandInServer.ok(info);
    }

    /** The logged-in user's forum nickname (the nickname dialog's KID). */
    private String forumInfo(StandInServer.Req req) {
        JsonObject info = new JsonObject();
        info.add("nickname", req.server.user(loginAccount(req)).get("kidNickname"));
        return StandInServer.ok(info);
    }

    /** An account's nickname in the comments (the nickname dialog's PID). */
    private String commentUser(StandInServer.Req req) {
        JsonObject user = req.server.user(req.pathVars.get("account"));
        JsonObject info = new JsonObject();
        info.add("nickName", user.get("pidNickname"));
        return StandInServer.ok(info);
    }

    private String credit(StandInServer.Req req) {
        JsonObject user = req.server.user(loginAccount(req));
        JsonObject info = new JsonObject();
        synchronized (user) {
            info.addProperty("credit", credit(user));
        }
        // today's credit and the tasks done today, from the task reports kept by NewsRoutes
        NewsRoutes news = req.server.area(NewsRoutes.class);
        int today = 0;
        for (JsonElement e : news.creditLog(loginAccount(req))) {
            if (e.getAsJsonObject().get("time").getAsString().equals(java.time.LocalDate.now().toString())) {
                today += e.getAsJsonObject().get("credit").getAsInt();
            }
        }
        info.addProperty("credit_today", String.valueOf(today));
        JsonArray done = new JsonArray();
        for (JsonElement t : news.creditTasks(loginAccount(req))) {
            if (t.getAsJsonObject().get("progress").getAsInt() >= t.getAsJsonObject().get("times").getAsInt()) {
                done.add(t.getAsJsonObject().get("id"));
            }
        }
        info.add("done_task_ids", done);
        return StandInServer.ok(info);
    }

    private synchronized String follow(StandInServer.Req req) {
        String account = loginAccount(req);
        String game = req.param("mobile_game_id") != null ? "m" + req.param("mobile_game_id") : "p" + req.param("game_id");
        List<String> mine = follows.computeIfAbsent(account, a -> new ArrayList<>());
        if ("1".equals(req.param("type"))) {
            if (!mine.contains(game)) {
                if (mine.size() >= MAX_FOLLOWED) {
                    throw new StandInServer.Fail(-103, "最多只能关注10个游戏");
                }
                mine.add(game);
            }
        } else {
            mine.remove(game);
        }
        return StandInServer.ok("ok");
    }

    /** The account's followed games in follow order, named and pictured from their terms. */
    private synchronized String followedGames(StandInServer.Req req) {
        JsonArray games = new JsonArray();
        for (String game : follows.getOrDefault(loginAccount(req), new ArrayList<>())) {
            for (JsonObject t : terms.values()) {
                if (game.equals((t.get("is_mobile_game").getAsBoolean() ? "m" : "p") + t.get("game_id").getAsString())) {
                    JsonObject g = new JsonObject();
                    g.add("id", t.get("game_id"));
                    g.add("name", t.get("game_name"));
                    g.add("cover_pic_url", t.get("game_pic_url"));
                    g.add("is_mobile_game", t.get("is_mobile_game"));
                    g.addProperty("follower_num", follows.values().stream().filter(l -> l.contains(game)).count());
                    games.add(g);
                    break;
                }
            }
        }
        return StandInServer.ok(games);
    }

    /** The terms' games once each: the maker's ("ntes" terms) and the chosen others, with their follower counts. */
    private synchronized String games(StandInServer.Req req) {
        JsonObject info = new JsonObject();
        info.add("ntes_games", new JsonArray());
        info.add("chosen_games", new JsonArray());
        Set<String> seen = new HashSet<>();
        for (JsonObject t : terms.values()) {
            String game = (t.get("is_mobile_game").getAsBoolean() ? "m" : "p") + t.get("game_id").getAsString();
            if (seen.add(game)) {
                JsonObject g = game(t);
                g.addProperty("follower_num", follows.values().stream().filter(l -> l.contains(game)).count());
                info.getAsJsonArray(t.has("ntes") ? "ntes_games" : "chosen_games").add(g);
            }
        }
        return StandInServer.ok(info);
    }

    /** The user's favourite game: {game_id, is_mobile_game}, empty when none is set. */
    private synchronized String favGame(StandInServer.Req req) {
        String fav = favs.get(loginAccount(req));
        JsonObject info = new JsonObject();
        if (fav != null) {
            info.addProperty("game_id", fav.substring(1));
            info.addProperty("is_mobile_game", fav.startsWith("m"));
        }
        return StandInServer.ok(info);
    }

    /** Sets the favourite game, one of the user's followed games. */
    private synchronized String setFavGame(StandInServer.Req req) {
        String game = ("1".equals(req.param("is_mobile_game")) ? "m" : "p") + req.param("game_id");
        String account = loginAccount(req);
        if (!follows.getOrDefault(account, new ArrayList<>()).contains(game)) {
            throw new StandInServer.Fail(-103, "参数错误");
        }
        favs.put(account, game);
        return StandInServer.ok("ok");
    }

    /** A term's game, as the followed games list gives it. */
    private static JsonObject game(JsonObject t) {
        JsonObject g = new JsonObject();
        g.add("id", t.get("game_id"));
        g.add("name", t.get("game_name"));
        g.add("cover_pic_url", t.get("game_pic_url"));
        g.add("is_mobile_game", t.get("is_mobile_game"));
        return g;
    }

    /** The terms of the games the user follows (id is the term id). */
    private synchronized String followedGameCards(StandInServer.Req req) {
        List<String> mine = follows.getOrDefault(loginAccount(req), new ArrayList<>());
        JsonArray cards = new JsonArray();
        for (Map.Entry<String, JsonObject> e : terms.entrySet()) {
            JsonObject t = e.getValue();
            if (newest(t) && mine.contains((t.get("is_mobile_game").getAsBoolean() ? "m" : "p") + t.get("game_id").getAsString())) {
                JsonObject c = new JsonObject();
                c.addProperty("id", Integer.parseInt(e.getKey()));
                c.add("card_name", t.get("card_name"));
                c.add("game_name", t.get("game_name"));
                c.addProperty("list_status", lottery(t) ? 610 : pools.get(e.getKey()).isEmpty() ? 602 : 0);
                c.addProperty("percent", percent(e.getKey()));
                cards.add(c);
            }
        }
        return StandInServer.ok(cards);
    }

    /**
     * A prize's exchange code: a code claimed or won from a welfare term (not exchanged yet), or one
     * of the exchanged prizes.
     */
    private synchronized String exchangeInfo(StandInServer.Req req) {
        String code = req.param("exchange_code");
        for (JsonObject x : exchanges) {
            if (x.get("exchange_code").getAsString().equals(code)) {
                JsonObject info = new JsonObject();
                info.addProperty("exchange_code", code);
                info.add("status", x.get("status"));
                info.addProperty("exchanged", true);
                info.add("exchange_user_id", server.user(x.get("account").getAsString()).get("id"));
                return StandInServer.ok(info);
            }
        }
        for (JsonObject t : terms.values()) {
            JsonObject winners = t.getAsJsonObject("winners");
            if (winners != null) {
                for (Map.Entry<String, JsonElement> w : winners.entrySet()) {
                    if (w.getValue().getAsString().equals(code)) {
                        return unexchanged(code, w.getKey());
                    }
                }
            }
        }
        for (Map.Entry<String, Map<String, String>> e : claimed.entrySet()) {
            for (Map.Entry<String, String> c : e.getValue().entrySet()) {
                if (c.getValue().split(" ")[0].equals(code)) {
                    return unexchanged(code, c.getKey());
                }
            }
        }
        throw new StandInServer.Fail(-107, "兑换码不存在");
    }

    private synchronized String exchangeRecords(StandInServer.Req req) {
        String account = loginAccount(req);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject x : exchanges) {
            if (x.get("account").getAsString().equals(account)) {
                JsonObject copy = x.deepCopy();
                copy.remove("account");
                mine.add(copy);
            }
        }
        JsonObject info = new JsonObject();
        info.add("items", StandInServer.page(mine, req.intParam("page", 1), PAGE_SIZE));
        return StandInServer.ok(info);
    }

    /** Only a shipped prize (status 3) of the user can be confirmed; it becomes received (4). */
    private synchronized String confirmReceipt(StandInServer.Req req) {
        String account = loginAccount(req);
        for (JsonObject x : exchanges) {
            if (x.get("account").getAsString().equals(account)
                    && x.get("exchange_code").getAsString().equals(req.param("exchange_code"))) {
                if (x.get("status").getAsInt() != 3) {
                    throw new StandInServer.Fail(-103, "还没有发货");
                }
                x.addProperty("status", 4);
                return StandInServer.ok("ok");
            }
        }
        throw new StandInServer.Fail(-107, "兑换码不存在");
    }

    private JsonObject exchange(String code) {
        for (JsonObject x : exchanges) {
            if (x.get("exchange_code").getAsString().equals(code)) {
                return x;
            }
        }
        return null;
    }

    /**
     * Exchanges the user's own physical prize (claimed or won, not exchanged yet) for the receiver
     * and address sent; it becomes an exchange record waiting for shipping (status 2).
     */
    private synchronized String exchangePrize(StandInServer.Req req) {
        String account = loginAccount(req);
        String code = req.param("exchange_code");
        for (String k : new String[]{"receive_user", "receive_address", "receive_mobile"}) {
            if (req.param(k) == null || req.param(k).isEmpty()) {
                throw new StandInServer.Fail(-103, "参数错误");
            }
        }
        if (exchange(code) != null) {
            throw new StandInServer.Fail(-103, "兑换码已兑换");
        }
        for (Map.Entry<String, JsonObject> e : terms.entrySet()) {
            JsonObject t = e.getValue();
            String mine = claimed.get(e.getKey()).get(account);
            mine = mine != null ? mine.split(" ")[0] : winning(t, account);
            if (code != null && code.equals(mine) && "2".equals(t.get("card_type").getAsString())) {
                JsonObject x = new JsonObject();
                x.addProperty("account", account);
                x.addProperty("exchange_code", code);
                x.add("welfare", t.get("card_name"));
                x.add("picture", t.get("card_cover_pic_url"));
                x.addProperty("status", 2);
                x.addProperty("express_company", "");
                x.addProperty("express_order", "");
                x.addProperty("receive_user", req.param("receive_user"));
                x.addProperty("receive_address", req.param("receive_address"));
                x.addProperty("receive_mobile", req.param("receive_mobile"));
                exchanges.add(x);
                return StandInServer.ok("ok");
            }
        }
        throw new StandInServer.Fail(-107, "兑换码不存在");
    }

    /** Status 1: the prize waits for its address. */
    private String unexchanged(String code, String owner) {
        JsonObject info = new JsonObject();
        info.addProperty("exchange_code", code);
        info.addProperty("status", 1);
        info.addProperty("exchanged", false);
        info.add("exchange_user_id", server.user(owner).get("id"));
        return StandInServer.ok(info);
    }
}
