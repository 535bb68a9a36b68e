package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the HTTP services the app calls: ka.play.163.com (KaService, /ka/api/...),
 * i.play.163.com (IplayService news/... and user/..., the legacy RequestManager URLs) and
 * bbs.d.163.com (BbsService, Discuz /api/mobile/index.php?module=...). One JDK HttpServer on
 * 127.0.0.1 and a free port; the app sends every request here (system property iplay.standin =
 * url()) with the original host in the header X-Original-Host.
 *
 * Routes are keyed by original host + path ({name} segments are path variables), BBS calls by
 * their module. Each area registers its own routes in a class named standin.*Routes (implementing
 * Routes, public no-argument constructor); start() finds them beside this class. Data lives in
 * memory, seeded from stubs/server/data/*.json (read from the working directory).
 *
 * A logged-in user travels as the cookie "session" (the value login(account) returns; the app
 * keeps "session=..." from the Set-Cookie of the login call); on the forum host a Discuz
 * "*_auth" cookie holding the same value is accepted as well.
 */
public class StandInServer {

    public static final String PROPERTY = "iplay.standin";
    public static final String ORIGINAL_HOST = "X-Original-Host";
    public static final String SESSION_COOKIE = "session";

    public static final String KA = "ka.play.163.com";
    public static final String IPLAY = "i.play.163.com";
    public static final String BBS = "bbs.d.163.com";
    public static final String BBS_PATH = "/api/mobile/index.php";

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Answers one request with the response body (JSON text). */
    public interface Handler {
        String handle(Req req) throws Exception;
    }

    /** One area's endpoints; register() calls server.on(...) / server.onBbs(...). */
    public interface Routes {
        void register(StandInServer server);
    }

    /** Thrown by a handler to answer an error: ApiResponse {"code":code,"info":message}, or on the forum host a Discuz Message. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** What the server received, for tests to inspect. */
    /** Thrown by a handler to answer 302 with this Location. */
    public static class Redirect extends RuntimeException {
        public final String location;

        public Redirect(String location) {
            super(location);
            this.location = location;
        }
    }

    /** Thrown by a handler to answer these bytes (a picture) as they are; 404 when null. */
    public static class Bytes extends RuntimeException {
        public final byte[] bytes;

        public Bytes(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    public static class Received {
        public final String method, host, path, query, user;
        public final Map<String, String> params;
        public final int status;

        Received(Req req, int status) {
            this.method = req.method;
            this.host = req.host;
            this.path = req.path;
            this.query = req.rawQuery;
            this.user = req.user();
            this.params = Collections.unmodifiableMap(req.flatParams());
            this.status = status;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query) + " " + params + " user=" + user + " -> " + status;
        }
    }

    private static class Route {
        final String method, host;
        final String[] segments;
        final Handler handler;

        Route(String method, String host, String pattern, Handler handler) {
            this.method = method;
            this.host = host;
            this.segments = split(pattern);
            this.handler = handler;
        }

        Map<String, String> match(String method, String host, String[] path) {
            if (!this.host.equals(host) || (!this.method.equals("*") && !this.method.equals(method))
                    || path.length != segments.length) {
                return null;
            }
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    vars.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final Map<String, Handler> bbsModules = new ConcurrentHashMap<>();
    private final Map<Class<?>, Routes> areas = new LinkedHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextUserId = new AtomicInteger(1000);
    private final SecureRandom random = new SecureRandom();

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        for (JsonElement e : data("users.json").getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            users.put(u.get("account").getAsString(), u);
            nextUserId.set(Math.max(nextUserId.get(), u.get("id").getAsInt() + 1));
        }
    }

    /** Starts the server with every standin.*Routes area registered. */
    public static StandInServer start() {
        try {
            StandInServer server = new StandInServer();
            for (Class<?> c : findRoutes()) {
                server.add((Routes) c.getDeclaredConstructor().newInstance());
            }
            server.http.start();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Starts it and sets the system property iplay.standin to its url(). */
    public static StandInServer startAndPoint() {
        StandInServer server = start();
        System.setProperty(PROPERTY, server.url());
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (url().equals(System.getProperty(PROPERTY))) {
            System.clearProperty(PROPERTY);
        }
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- routes ----

    public void add(Routes area) {
        synchronized (areas) {
            areas.put(area.getClass(), area);
        }
        area.register(this);
    }

    /** The registered instance of an area, e.g. server.area(NewsRoutes.class), to read or seed its state. */
    public <T extends Routes> T area(Class<T> type) {
        synchronized (areas) {
            return type.cast(areas.get(type));
        }
    }

    /** method: GET, POST or "*"; pattern like "/news/article/list/{topicId}/{start}/{size}". */
    public void on(String method, String host, String pattern, Handler handler) {
        routes.add(new Route(method, host, pattern, handler));
    }

    public void onBbs(String module, Handler handler) {
        bbsModules.put(module, handler);
    }

    private static List<Class<?>> findRoutes() throws Exception {
        List<Class<?>> found = new ArrayList<>();
        URI location = StandInServer.class.getResource("StandInServer.class").toURI();
        if (!"file".equals(location.getScheme())) {
            return found;
        }
        String[] names = new File(location).getParentFile().list();
        if (names == null) {
            return found;
        }
        Arrays.sort(names);
        for (String name : names) {
            if (name.endsWith("Routes.class") && !name.contains("$")) {
                Class<?> c = Class.forName("standin." + name.substring(0, name.length() - ".class".length()));
                if (Routes.class.isAssignableFrom(c) && !c.isInterface()) {
                    found.add(c);
                }
            }
        }
        return found;
    }

    // ---- users and sessions ----

    /** Creates a session for the account (made if new) and returns the value of the "session" cookie. */
    public String login(String account) {
        user(account);
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        String session = sb.toString();
        sessions.put(session, account);
        return session;
    }

    public void logout(String session) {
        sessions.remove(session);
    }

    /** The account's profile (id, account, nickname, ...), made with default values when new. */
    public JsonObject user(String account) {
        return users.computeIfAbsent(account, a -> {
            JsonObject u = new JsonObject();
            int id = nextUserId.getAndIncrement();
            String name = a.contains("@") ? a.substring(0, a.indexOf('@')) : a;
            u.addProperty("id", String.valueOf(id));
            u.addProperty("account", a);
            u.addProperty("username", a);
            u.addProperty("nickname", name);
            u.addProperty("uid", id);
            return u;
        });
    }

    public JsonObject userById(String id) {
        for (JsonObject u : users.values()) {
            if (u.get("id").getAsString().equals(id) || (u.has("uid") && u.get("uid").getAsString().equals(id))) {
                return u;
            }
        }
        return null;
    }

    String accountOf(String session) {
        return session == null ? null : sessions.get(session);
    }

    // ---- what was received ----

    public List<Received> received() {
        return new ArrayList<>(received);
    }

    /** Requests to the host whose path starts with pathPrefix (BBS: pass "module=xxx" to match the module). */
    public List<Received> received(String host, String pathPrefix) {
        List<Received> result = new ArrayList<>();
        for (Received r : received) {
            if (r.host.equals(host) && (r.path.startsWith(pathPrefix)
                    || (pathPrefix.startsWith("module=") && pathPrefix.substring(7).equals(r.params.get("module"))))) {
                result.add(r);
            }
        }
        return result;
    }

    public void clearReceived() {
        received.clear();
    }

    // ---- seed data ----

    /** A fresh copy of stubs/server/data/<name> (relative to the working directory). */
    public static JsonElement data(String name) {
        Path file = dataFile(name);
        try {
            return new JsonParser().parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data " + file.toAbsolutePath() + " not readable", e);
        }
    }

    /** The path of stubs/server/data/<name> (relative to the working directory). */
    public static Path dataFile(String name) {
        Path file = Paths.get("stubs", "server", "data", name);
        if (!Files.exists(file) && System.getProperty("iplay.standin.data") != null) {
            file = Paths.get(System.getProperty("iplay.standin.data"), name);
        }
        return file;
    }

    // ---- answers ----

    /** ApiResponse {"code":0,"info":info}; info is any Gson-serialisable value or JsonElement. */
    public static String ok(Object info) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("info", info instanceof JsonElement ? (JsonElement) info : GSON.toJsonTree(info));
        return GSON.toJson(o);
    }

    public static String error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("info", message);
        return GSON.toJson(o);
    }

    /** Discuz answer {"Variables":{member fields + vars}}, with a Message when messageval is given. */
    public static String bbs(Req req, JsonObject vars, String messageval, String messagestr) {
        JsonObject v = new JsonObject();
        JsonObject user = req.userInfo();
        v.addProperty("cookiepre", "bbs_");
        v.addProperty("auth", user == null ? null : req.session());
        v.addProperty("formhash", req.session() == null ? "0000aaaa" : req.session().substring(0, 8));
        v.addProperty("member_uid", user == null ? "0" : user.get("uid").getAsString());
        v.addProperty("member_username", user == null ? "" : user.get("nickname").getAsString());
        v.addProperty("groupid", user == null || !user.has("groupId") ? "7" : user.get("groupId").getAsString());
        for (Map.Entry<String, JsonElement> e : vars.entrySet()) {
            v.add(e.getKey(), e.getValue());
        }
        JsonObject o = new JsonObject();
        o.addProperty("Version", "4");
        o.add("Variables", v);
        if (messageval != null) {
            JsonObject m = new JsonObject();
            m.addProperty("messageval", messageval);
            m.addProperty("messagestr", messagestr);
            o.add("Message", m);
        }
        return GSON.toJson(o);
    }

    /** [start, start+size) of list, clamped. */
    public static JsonArray slice(List<? extends JsonElement> list, int start, int size) {
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, start); i < list.size() && i < start + size; i++) {
            a.add(list.get(i));
        }
        return a;
    }

    /** Page (1-based) of size from list. */
    public static JsonArray page(List<? extends JsonElement> list, int page, int size) {
        return slice(list, (Math.max(page, 1) - 1) * size, size);
    }

    // ---- serving ----

    private void serve(HttpExchange ex) throws IOException {
        Req req = new Req(this, ex);
        int status = 200;
        String body;
        byte[] picture = null;
        try {
            Handler handler = null;
            if (req.host.equals(BBS) && req.path.equals(BBS_PATH)) {
                handler = bbsModules.get(String.valueOf(req.param("module")));
            } else {
                String[] path = split(req.path);
                for (Route r : routes) {
                    Map<String, String> vars = r.match(req.method, req.host, path);
                    if (vars != null) {
                        req.pathVars.putAll(vars);
                        handler = r.handler;
                        break;
                    }
                }
            }
            if (handler == null) {
                status = 404;
                body = error(-404, "stand-in has no route for " + req.method + " " + req.host + req.path
                        + (req.param("module") != null ? " module=" + req.param("module") : ""));
            } else {
                try {
                    body = handler.handle(req);
                } catch (Bytes b) {
                    picture = b.bytes;
                    status = picture == null ? 404 : 200;
                    body = error(-404, "stand-in has no file at " + req.host + req.path);
                } catch (Redirect r) {
                    status = 302;
                    body = "";
                    ex.getResponseHeaders().set("Location", r.location);
                } catch (Fail f) {
                    body = req.host.equals(BBS)
                            ? bbs(req, new JsonObject(), f.code == -201 || f.code == -1 ? "to_login" : "error_" + f.code,
                                    f.code == -201 || f.code == -1 ? "请先登录后才能继续浏览" : f.getMessage())
                            : error(f.code, f.getMessage());
                }
            }
        } catch (Exception e) {
            status = 500;
            body = error(-500, "stand-in failed: " + e);
            e.printStackTrace();
        }
        received.add(new Received(req, status));
        byte[] bytes = picture != null ? picture : body.getBytes(StandardCharsets.UTF_8);
        String type = picture == null ? "application/json;charset=UTF-8" : URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(picture));
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String[] split(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.isEmpty() ? new String[0] : p.split("/+");
    }

    /** One request: original host, path, query and form parameters, cookies, the session's user. */
    public static class Req {
        public final StandInServer server;
        public final String method, host, path, rawQuery;
        public final Headers headers;
        public final Map<String, List<String>> query = new LinkedHashMap<>();
        public final Map<String, List<String>> form = new LinkedHashMap<>();
        public final Map<String, String> cookies = new LinkedHashMap<>();
        public final Map<String, String> pathVars = new LinkedHashMap<>();
        /** The request body as sent. */
        public final byte[] body;
        private final HttpExchange exchange;

        Req(StandInServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.exchange = ex;
            this.method = ex.getRequestMethod().toUpperCase();
            this.headers = ex.getRequestHeaders();
            String h = headers.getFirst(ORIGINAL_HOST);
            if (h == null) {
                h = headers.getFirst("Host");
            }
            h = h == null ? "" : h.trim().toLowerCase();
            if (h.contains(":")) {
                h = h.substring(0, h.indexOf(':'));
            }
            this.host = h;
            URI uri = ex.getRequestURI();
            this.path = uri.getPath() == null ? "/" : uri.getPath();
            this.rawQuery = uri.getRawQuery();
            parse(rawQuery, query);
            this.body = readAll(ex.getRequestBody());
            String type = headers.getFirst("Content-Type");
            if (body.length > 0 && type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), form);
            }
            List<String> cookieHeaders = headers.get("Cookie");
            if (cookieHeaders != null) {
                for (String line : cookieHeaders) {
                    for (String part : line.split(";")) {
                        int eq = part.indexOf('=');
                        if (eq > 0) {
                            String name = part.substring(0, eq).trim();
                            if (!cookies.containsKey(name) || server.accountOf(cookies.get(name)) == null) {
                                cookies.put(name, decode(part.substring(eq + 1).trim()));
                            }
                        }
                    }
                }
            }
        }

        /** Path variable, else query, else form value (first one); null when absent. */
        public String param(String name) {
            if (pathVars.containsKey(name)) {
                return pathVars.get(name);
            }
            List<String> v = query.get(name);
            if (v == null || v.isEmpty()) {
                v = form.get(name);
            }
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public int intParam(String name, int def) {
            String v = param(name);
            try {
                return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The session value the request carries (cookie "session", or a Discuz "*_auth" cookie). */
        public String session() {
            String s = cookies.get(SESSION_COOKIE);
            if (server.accountOf(s) != null) {
                return s;
            }
            for (Map.Entry<String, String> c : cookies.entrySet()) {
                if (c.getKey().endsWith("_auth") && server.accountOf(c.getValue()) != null) {
                    return c.getValue();
                }
            }
            return s;
        }

        /** The logged-in account, or null. */
        public String user() {
            return server.accountOf(session());
        }

        public JsonObject userInfo() {
            String account = user();
            return account == null ? null : server.user(account);
        }

        /** The account; fails with -201 (session not valid) or -1 (no session) when nobody is logged in. */
        public String requireUser() {
            String account = user();
            if (account == null) {
                if (session() != null) {
                    throw new Fail(-201, "登录已过期，请重新登录");
                }
                throw new Fail(-1, "请先登录");
            }
            return account;
        }

        public void setCookie(String name, String value) {
            exchange.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/");
        }

        Map<String, String> flatParams() {
            Map<String, String> m = new LinkedHashMap<>();
            m.putAll(pathVars);
            for (Map.Entry<String, List<String>> e : query.entrySet()) {
                m.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
            }
            for (Map.Entry<String, List<String>> e : form.entrySet()) {
                m.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
            }
            return m;
        }

        private static void parse(String text, Map<String, List<String>> into) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
