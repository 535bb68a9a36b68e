package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the account (sign-in) service on accounts.example that com.netease.loginapi talks to.
 * A sign-in service is not rebuilt: this one speaks the SDK's protocol with key pairs made at start
 * (the server's public key and the client's private key are handed to the SDK through the system
 * properties urs.server.public.key / urs.client.private.key), knows the accounts of
 * data/accounts.json and refuses a wrong password (460) or an unknown account (420).
 * Protocol: initSdk (RSA pinfo with the AES key of the call; reply rk/msg with a new app id and key,
 * signed), safeUserLoginForMob (lines "201", msg, user, "params=" AES(username, token)),
 * checkMobToken, safeRemoveMobToken (200), queryLoginInfo.do (tickets of other products),
 * exchageToken.do (ticket to token), up.do (new token). Values travel AES-128/ECB hex under the app key.
 */
public class AccountRoutes implements StandInServer.Routes {

    public static final String HOST = "accounts.example";

    private final SecureRandom random = new SecureRandom();
    private KeyPair serverKeys;
    private PublicKey clientPublic;
    private final Map<String, String> passwords = new HashMap<>();
    private final JsonArray shareLogins = new JsonArray();
    /** app id -> AES key (hex) */
    private final Map<String, String> apps = new ConcurrentHashMap<>();
    /** token -> account */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** ticket -> account */
    private final Map<String, String> tickets = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer server) {
        JsonObject data = StandInServer.data("accounts.json").getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            passwords.put(e.getAsJsonObject().get("account").getAsString(), e.getAsJsonObject().get("password").getAsString());
        }
        shareLogins.addAll(data.getAsJsonArray("shareLogins"));
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            serverKeys = generator.generateKeyPair();
            KeyPair client = generator.generateKeyPair();
            clientPublic = client.getPublic();
            System.setProperty("urs.server.public.key", Base64.getEncoder().encodeToString(serverKeys.getPublic().getEncoded()));
            System.setProperty("urs.client.private.key", Base64.getEncoder().encodeToString(client.getPrivate().getEncoded()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.on("GET", HOST, "/services/initSdk", this::init);
        server.on("POST", HOST, "/services/safeUserLoginForMob", this::login);
        server.on("GET", HOST, "/services/checkMobToken", this::checkToken);
        server.on("GET", HOST, "/services/safeRemoveMobToken", this::logout);
        server.on("GET", HOST, "/interfaces/shareLogin/queryLoginInfo.do", this::queryTickets);
        server.on("POST", HOST, "/interfaces/shareLogin/exchageToken.do", this::exchangeToken);
        server.on("GET", HOST, "/interfaces/shareLogin/up.do", this::updateToken);
    }

    /** The account a token of the app id belongs to, or null (used by the app's own login). */
    public String accountOf(String id, String key, String token) {
        return token != null && apps.containsKey(String.valueOf(id)) && apps.get(id).equals(key) ? tokens.get(token) : null;
    }

    /** Whether the account still holds a token (logout removes it). */
    public boolean hasToken(String account) {
        return tokens.containsValue(account);
    }

    private String init(StandInServer.Req req) throws Exception {
        String raw = rsa(Cipher.DECRYPT_MODE, serverKeys.getPrivate(), Base64.getMimeDecoder().decode(req.param("pinfo")));
        String callKey = raw.substring(raw.length() - 32);
        Map<String, String> params = split(aes(Cipher.DECRYPT_MODE, req.param("params"), callKey));
        String signed = params.get("product") + "1.2.1" + params.get("uniqueID") + params.get("ctt");
        if (!verify(clientPublic, URLDecoder.decode(params.get("sign"), "UTF-8"), signed)) {
            return json(412, "sign error", null);
        }
        String id = hex(8);
        String key = hex(16).toUpperCase();
        apps.put(id, key);
        JsonObject msg = new JsonObject();
        msg.addProperty("id", id);
        msg.addProperty("key", key);
        msg.addProperty("sign", sign(id + key));
        String replyKey = hex(16).toUpperCase();
        JsonObject o = new JsonObject();
        o.addProperty("result", 201);
        o.addProperty("msg", aes(Cipher.ENCRYPT_MODE, msg.toString(), replyKey));
        o.addProperty("rk", Base64.getEncoder().encodeToString(rsaEncrypt(replyKey)));
        return o.toString();
    }

    private String login(StandInServer.Req req) throws Exception {
        String key = apps.get(String.valueOf(req.param("id")));
        if (key == null) {
            return "413\napp id not valid";
        }
        Map<String, String> params = split(aes(Cipher.DECRYPT_MODE, req.param("params"), key));
        String account = params.get("username");
        String password = passwords.get(account);
        if (password == null) {
            return "420\n帐号不存在";
        }
        if (!md5(password).equals(params.get("password"))) {
            return "460\n帐号或密码错误";
        }
        return "201\nok\n" + account + "\nparams=" + aes(Cipher.ENCRYPT_MODE, "username=" + account + "&token=" + newToken(account), key);
    }

    private String checkToken(StandInServer.Req req) {
        return apps.containsKey(String.valueOf(req.param("id"))) && tokens.containsKey(String.valueOf(req.param("token")))
                ? "201\nok" : "420\ntoken not valid";
    }

    private String logout(StandInServer.Req req) throws Exception {
        String key = apps.get(String.valueOf(req.param("id")));
        if (key == null) {
            return "413\napp id not valid";
        }
        String token = split(aes(Cipher.DECRYPT_MODE, req.param("params"), key)).get("token");
        return token != null && tokens.remove(token) != null ? "200\nok" : "420\ntoken not valid";
    }

    private String queryTickets(StandInServer.Req req) throws Exception {
        String key = apps.get(String.valueOf(req.param("id")));
        if (key == null || req.headers.getFirst("yd-meta") == null) {
            return json(413, "app id not valid", null);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : shareLogins) {
            JsonObject s = e.getAsJsonObject();
            String ticket = hex(12);
            tickets.put(ticket, s.get("account").getAsString());
            JsonObject t = new JsonObject();
            for (String k : new String[]{"logo", "product", "productName", "scheme", "uico"}) {
                t.add(k, s.get(k));
            }
            t.addProperty("ticket", ticket);
            t.add("username", s.get("account"));
            list.add(t);
        }
        return json(201, null, aes(Cipher.ENCRYPT_MODE, list.toString(), key));
    }

    private String exchangeToken(StandInServer.Req req) throws Exception {
        String key = apps.get(String.valueOf(req.param("id")));
        if (key == null) {
            return json(413, "app id not valid", null);
        }
        String account = tickets.remove(String.valueOf(split(aes(Cipher.DECRYPT_MODE, req.param("params"), key)).get("ticket")));
        if (account == null) {
            return json(412, "ticket not valid", null);
        }
        JsonObject o = new JsonObject();
        o.addProperty("username", account);
        o.addProperty("token", newToken(account));
        return json(201, null, aes(Cipher.ENCRYPT_MODE, o.toString(), key));
    }

    private String updateToken(StandInServer.Req req) throws Exception {
        String id = String.valueOf(req.param("id"));
        String key = apps.get(id);
        if (key == null) {
            return json(413, "app id not valid", null);
        }
        String account = tokens.remove(String.valueOf(split(aes(Cipher.DECRYPT_MODE, req.param("params2"), key)).get("token")));
        if (account == null) {
            return json(420, "token not valid", null);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("key", key);
        o.addProperty("token", newToken(account));
        return json(201, null, aes(Cipher.ENCRYPT_MODE, o.toString(), key));
    }

    private String newToken(String account) {
        String token = hex(16);
        tokens.put(token, account);
        return token;
    }

    private static String json(int result, String text, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("msg", msg != null ? msg : text);
        return o.toString();
    }

    private static Map<String, String> split(String query) throws Exception {
        Map<String, String> m = new HashMap<>();
        for (String kv : query.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                m.put(kv.substring(0, eq), kv.substring(eq + 1));
            }
        }
        return m;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return toHex(b).toLowerCase();
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) {
            sb.append(String.format("%02X", x & 0xff));
        }
        return sb.toString();
    }

    private static String aes(int mode, String data, String hexKey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(unhex(hexKey), "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return toHex(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(unhex(data.trim())), StandardCharsets.UTF_8);
    }

    private static byte[] unhex(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static String rsa(int mode, java.security.Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }

    /** Encrypted with the client's public key: only the SDK's private key opens it. */
    private byte[] rsaEncrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, clientPublic);
        return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    private String sign(String data) throws Exception {
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(serverKeys.getPrivate());
        s.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(s.sign());
    }

    private static boolean verify(PublicKey key, String sign, String data) throws Exception {
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initVerify(key);
        s.update(data.getBytes(StandardCharsets.UTF_8));
        return s.verify(Base64.getMimeDecoder().decode(sign));
    }

    private static String md5(String s) throws Exception {
        return toHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))).toLowerCase();
    }
}
