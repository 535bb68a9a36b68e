package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the bug-report tool's server (bugease.example): the upload of a report's screen
 * recording (com.netease.bugease.util.UploadClient), a multipart POST with recordId, isLast, type
 * and the frames as "file". It keeps each record's frames (name and size); a batch answers
 * {"ResponseCode":200}, the last one 201 and closes the record, after which it answers 409.
 */
public class BugeaseRoutes implements StandInServer.Routes {

    public static final String HOST = "bugease.example";

    /** One uploaded record: its type, its frames by name with their size, and whether it is complete. */
    public static class Record {
        public String type;
        public final Map<String, Integer> frames = new LinkedHashMap<>();
        public boolean complete;
    }

    private final Map<String, Record> records = new LinkedHashMap<>();

    @Override
    public void register(StandInServer server) {
        server.on("POST", HOST, "/api/record/upload", this::upload);
    }

    public synchronized Record record(String recordId) {
        return records.get(recordId);
    }

    private synchronized String upload(StandInServer.Req req) {
        String type = req.headers.getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return answer(400);
        }
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, Integer> files = new LinkedHashMap<>();
        // ISO-8859-1 keeps one char per byte, so file sizes stay exact.
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + type.substring(at + 9).trim())) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            String name = attribute(head, "name");
            String file = attribute(head, "filename");
            if (file != null) {
                files.put(file, content.length());
            } else if (name != null) {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        String recordId = fields.get("recordId");
        if (recordId == null || recordId.isEmpty()) {
            return answer(400);
        }
        Record record = records.computeIfAbsent(recordId, k -> new Record());
        if (record.complete) {
            return answer(409);
        }
        record.type = fields.get("type");
        record.frames.putAll(files);
        record.complete = "true".equals(fields.get("isLast"));
        return answer(record.complete ? 201 : 200);
    }

    private static String attribute(String head, String name) {
        String key = " " + name + "=\"";
        int at = head.indexOf(key);
        return at < 0 ? null : head.substring(at + key.length(), head.indexOf('"', at + key.length()));
    }

    private static String answer(int code) {
        JsonObject json = new JsonObject();
        json.addProperty("ResponseCode", code);
        return json.toString();
    }
}
