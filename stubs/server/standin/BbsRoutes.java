package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the forum's notice calls of BbsService on bbs.d.163.com
 * (/api/mobile/index.php, Discuz answers {"Variables":{...},"Message":{...}}):
 * module=mypromptcount (Variables.post.count, pcomment.count, notice.newmypost: the session
 * user's unread notes) and module=mynotelist (view=mypost&type=post|pcomment, or view=system;
 * a page of notes, which marks them read). Seed: the "notes" of data/community.json.
 */
public class BbsRoutes implements StandInServer.Routes {

    private final List<JsonObject> notes = new ArrayList<>();

    @Override
    public void register(StandInServer server) {
        for (JsonElement e : StandInServer.data("community.json").getAsJsonObject().getAsJsonArray("notes")) {
            notes.add(e.getAsJsonObject());
        }
        server.onBbs("mypromptcount", this::promptCount);
        server.onBbs("mynotelist", this::noteList);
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
}
