package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for what the app calls when it starts (index.IndexTabActivity): KaService.setPush
 * (/ka/api/app/user/device_push_info on ka.play.163.com), IplayService.getUpdateInfo
 * (news/app_version/0/{curVersion}/) and the image-compress config that RequestManager
 * doGetImgCompress / request.ImageCompressor.loadConfig fetch (news/cdnreg/android/{w}/{h}/{q}/),
 * both on i.play.163.com. Seed: data/app.json.
 */
public class StartRoutes implements StandInServer.Routes {

    private final JsonObject app = StandInServer.data("app.json").getAsJsonObject();
    /** device_id -> the last push registration the device sent (fields as sent, plus the account). */
    private final Map<String, Map<String, String>> pushTokens = new LinkedHashMap<>();

    @Override
    public void register(StandInServer server) {
        server.on("POST", StandInServer.KA, "/ka/api/app/user/device_push_info", this::setPush);
        server.on("GET", StandInServer.IPLAY, "/news/app_version/0/{curVersion}", this::updateInfo);
        server.on("GET", StandInServer.IPLAY, "/news/cdnreg/android/{w}/{h}/{q}", this::compress);
        server.on("GET", StandInServer.IPLAY, "/news/app_hot_fix/list/{page}/{size}", this::patches);
        server.on("GET", StandInServer.IPLAY, "/news/source/{name}", this::source);
        server.on("GET", StandInServer.IPLAY, "/user/statis/app_start", this::stat);
        server.on("GET", StandInServer.IPLAY, "/user/statis/app_settings", this::stat);
    }

    /** Start statistics received, by kind ("app_start", "app_settings"), each as its parameters. */
    private final Map<String, List<Map<String, String>>> stats = new LinkedHashMap<>();

    public synchronized List<Map<String, String>> stats(String kind) {
        List<Map<String, String>> list = stats.get(kind);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
    }

    private String stat(StandInServer.Req req) {
        String kind = req.path.substring(req.path.lastIndexOf('/') + 1);
        synchronized (this) {
            stats.computeIfAbsent(kind, k -> new ArrayList<>()).add(req.flatParams());
        }
        return StandInServer.ok("ok");
    }

    /** A js/css file of article pages, from data/source/. */
    private String source(StandInServer.Req req) throws IOException {
        Path dir = Paths.get("stubs", "server", "data", "source");
        Path file = dir.resolve(req.pathVars.get("name")).normalize();
        if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
            throw new StandInServer.Fail(-404, "没有这个文件");
        }
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    /** Hot-fix patches of the asked app version, a page of them (pages from 1). */
    private String patches(StandInServer.Req req) {
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : app.getAsJsonArray("patches")) {
            if (e.getAsJsonObject().get("appVersion").getAsString().equals(req.param("appVersion"))) {
                found.add(e);
            }
        }
        return StandInServer.ok(StandInServer.page(found, req.intParam("page", 1), req.intParam("size", 20)));
    }

    /** Push registrations by device id, for tests. */
    public synchronized Map<String, Map<String, String>> pushTokens() {
        return new LinkedHashMap<>(pushTokens);
    }

    private String setPush(StandInServer.Req req) {
        String token = req.param("push_token");
        String deviceId = req.param("device_id");
        if (token == null || token.isEmpty() || deviceId == null || deviceId.isEmpty()) {
            throw new StandInServer.Fail(-2, "参数错误");
        }
        Map<String, String> record = new LinkedHashMap<>();
        for (String k : new String[]{"device_type", "push_token", "device_id", "push_type", "version", "is_debug"}) {
            record.put(k, req.param(k));
        }
        record.put("account", req.user());
        synchronized (this) {
            pushTokens.put(deviceId, record);
        }
        return StandInServer.ok("ok");
    }

    /** The newest version in the data when it is newer than curVersion, else info null. */
    private String updateInfo(StandInServer.Req req) {
        JsonObject newest = null;
        for (JsonElement e : app.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (newest == null || compareVersions(v.get("version").getAsString(), newest.get("version").getAsString()) > 0) {
                newest = v;
            }
        }
        if (newest != null && compareVersions(newest.get("version").getAsString(), req.param("curVersion")) > 0) {
            return StandInServer.ok(newest);
        }
        return StandInServer.ok(null);
    }

    static int compareVersions(String a, String b) {
        List<Integer> x = parts(a), y = parts(b);
        for (int i = 0; i < Math.max(x.size(), y.size()); i++) {
            int p = i < x.size() ? x.get(i) : 0, q = i < y.size() ? y.get(i) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static List<Integer> parts(String v) {
        List<Integer> r = new ArrayList<>();
        if (v != null) {
            for (String s : v.split("[^0-9]+")) {
                if (!s.isEmpty()) {
                    r.add(Integer.parseInt(s));
                }
            }
        }
        return r;
    }

    /** CompressEntity: the replace rule scales images to the screen width at the asked quality. */
    private String compress(StandInServer.Req req) {
        int w = req.intParam("w", 0), h = req.intParam("h", 0), q = req.intParam("q", 0);
        if (w <= 0 || h <= 0 || q <= 0 || q > 100) {
            throw new StandInServer.Fail(-2, "参数错误");
        }
        JsonObject c = app.getAsJsonObject("compress");
        JsonObject info = new JsonObject();
        info.add("findReg", c.get("findReg"));
        info.addProperty("replaceReg", c.get("replaceTemplate").getAsString()
                .replace("{w}", String.valueOf(Math.min(w, h))).replace("{q}", String.valueOf(q)));
        info.add("unWrapHtmlTag", c.get("unWrapHtmlTag"));
        info.add("recoveryImgReg", c.get("recoveryImgReg"));
        info.add("groupStat", c.get("groupStat"));
        info.add("tieMap", c.get("tieMap"));
        info.add("openFlag", c.get("openFlag"));
        info.add("configJsCssPathList", c.get("configJsCssPathList"));
        return StandInServer.ok(info);
    }
}
