/*
 * Implements the login API. Each public request takes a fresh transaction id and runs its network
 * call on its own background thread, then returns that id at once. Results reach every registered
 * Handler as a Message: what is the result code, arg1 a detail code, arg2 the transaction id and
 * obj an optional payload. Most calls parse the server reply and decrypt it with StringUtil or
 * AESUtil, and successful replies store credentials in NEConfig. Login and ticket requests that
 * find NEConfig needing mobile init start requestInitMobApp first. doSendMessage then catches that
 * init's result and either reissues the waiting request or rewrites the failure code.
 */
package com.netease.loginapi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.netease.loginapi.http.HttpCodeException;
import com.netease.loginapi.http.HttpEngine;
import com.netease.loginapi.protocol.NEProtocol;
import com.netease.loginapi.util.AESUtil;
import com.netease.loginapi.util.DeviceUtil;
import com.netease.loginapi.util.NetEaseSignUtil;
import com.netease.loginapi.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网易登陆实现
 */
public class NELoginAPIImpl implements INELoginAPI {

    private static final String TAG = "NELoginAPIImpl";

    /**
     * The constructor stores this context as is. It is used for connectivity checks, URL building,
     * device info and the StringUtil AES helpers, and getApplicationContext also returns it
     * unchanged.
     */
    private Context context;

    /**
     * Static, so ids keep rising across every instance. The first request gets 0, the next 1, and
     * so on.
     */
    static int mTransactionId = 0;

    /**
     * Used as a set of Handlers whose values are always null. Weak keys mean a Handler the caller
     * no longer references drops out on its own. Every access locks on the map itself.
     */
    WeakHashMap<Handler, Void> mHandler = new WeakHashMap<Handler, Void>();

    /**
     * Set when requestURSLogin had to start init first. doSendMessage clears it when the init with
     * loginInitTid reports, and it works together with tempAccount and tempPasswd.
     */
    private boolean shouldRequestURSLoginAfterAutoInit = false;

    /**
     * Credentials held until the automatic init finishes so the login can be reissued. A second
     * waiting login overwrites them, so only one pending login is tracked at a time.
     */
    private String tempAccount = null;
    private String tempPasswd = null;

    /**
     * Ticket counterpart of the login flag. It is paired with ticketsInitTid and cleared by
     * doSendMessage when that init reports.
     */
    private boolean shouldRequestGetTicketsAfterAutoInit = false;

    /**
     * Transaction ids of the init calls that pending requests wait on. The -1 start value matches
     * no real id, because ids begin at 0.
     */
    private int loginInitTid = -1;
    private int ticketsInitTid = -1;

    /**
     * 传入当前Activity作为参数
     */
    public NELoginAPIImpl(Context context) {
        this.context = context;

    }

    @Override
    public Context getApplicationContext() {
        return context;
    }

    /**
     * A null Handler is ignored. Registering the same Handler twice keeps one entry, because it is
     * a map key.
     */
    @Override
    public void registerHandler(Handler handler) {
        if (handler != null) {
            synchronized (mHandler) {
                mHandler.put(handler, null);
            }
        }
    }

    /**
     * A null Handler or one that was never registered leaves the map unchanged.
     */
    @Override
    public void removeHandler(Handler handler) {
        if (handler != null) {
            synchronized (mHandler) {
                mHandler.remove(handler);
            }
        }
    }

    /**
     * Returns the current value and then increments it. Under this instance's lock, two concurrent
     * calls on one instance get distinct ids.
     */
    private synchronized int getNextTransactionId() {
        return mTransactionId++;
    }

    /**
     * Calls a GET on the init URL. On result 201 it decrypts the rk field with the client private
     * key to obtain an AES key. It then passes msg and that key to AESUtil.desEncrypt, which
     * yields JSON with id, key and sign. id and key are stored, and 101 is sent, only if sign
     * verifies against the server public key.
     */
    @Override
    public int requestInitMobApp() {
        NELog.d(TAG, "requestInitMobApp");
        final int tid = getNextTransactionId();
        // When offline, 501 is sent on the caller's thread before the tid is returned, and no
        // background thread starts.
        if (!isOnline()) {
            doSendMessage(tid, 501);
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        String url = NEProtocol.getInitMobileAppUrl(context);
                        if(url == null) {
                            // A null URL ends the call with 401 and detail -1, and no request is
                            // made.
                            doSendMessage(tid, 401, -1, "request url is null");
                        } else {
                            String result = "";
                            try {
                                long t1= System.currentTimeMillis();
                                // An HTTP status failure sends 502 with the status code in arg1
                                // and returns before any JSON parsing.
                                result = HttpEngine.getInstance().doRequestGet(url);
                                appendLog("requestInitMobApp cost time:\t" + (System.currentTimeMillis() - t1) + "\n");
                            } catch (HttpCodeException e) {
                                NELog.e(TAG, e.getStatusCode() + e.toString());
                                doSendMessage(tid, 502, e.getStatusCode(), e.toString());
                                return;
                            }
                            // The reply must be JSON with an integer result and a string msg. If
                            // either is missing, getInt or getString throws, and the outer catch
                            // handles it.
                            JSONObject jObject = new JSONObject(result);
                            int code = jObject.getInt("result");
                            String msg = jObject.getString("msg");
                            NELog.d(TAG, "resp code: " + code);
                            // Only 201 leads to decryption. Any other server code is forwarded as
                            // 401 with that code in arg1 and the server msg as obj.
                            if(code == 201) {
                                String rk = jObject.getString("rk");
                                String aesKeyString = NetEaseSignUtil.decryptByPrivateKey(rk, NEConfig.getURSClientPrivateKey());

                                String encMsg = AESUtil.desEncrypt(msg, aesKeyString);
                                JSONObject jsonObject = new JSONObject(encMsg);
                                String id = jsonObject.getString("id");
                                String key = jsonObject.getString("key");
                                String sign= jsonObject.getString("sign");

                                // The signature covers id and key joined with no separator. For id
                                // "a1" and key "b2", the signed text is "a1b2".
                                if(NetEaseSignUtil.verifySHA1withRSASigature(NEConfig.getURSServerPublicKey(), sign, id + key)) {
                                    // id and key reach NEConfig only after the signature verifies.
                                    // A failed check sends 401 and stores nothing.
                                    NEConfig.setId(id);
                                    NEConfig.setKey(key);
                                    doSendMessage(tid, 101, 0, null);
                                } else {
                                    NELog.d(TAG, "verify sign fail");
                                    doSendMessage(tid, 401);
                                }
                            } else {
                                doSendMessage(tid, 401, code, msg);
                            }
                        }
                    } catch (Exception e) {
                        // Any other exception, such as bad JSON or a decryption failure, sends two
                        // messages for this tid: 401 with the exception text, then 502 with code
                        // 0.
                        NELog.e(TAG, NELog.stackWriter(e));
                        doSendMessage(tid, 401, -1, e.toString());
                        doSendMessage(tid, 502);
                    }
                }
            }).start();
        }

        // Results arrive later through the Handlers, matched by this id in arg2.
        return tid;
    }


    /**
     * Needs mobile init first when NEConfig says so. In that case the returned tid gets no
     * messages. On init success doSendMessage calls requestGetTickets again, which takes a new tid
     * for the ticket result. On init failure, 409 is delivered with the init's tid.
     */
    @Override
    public int requestGetTickets() {
        NELog.d(TAG, "requestGetTickets");
        final int tid = getNextTransactionId();
        if (!isOnline()) {
            doSendMessage(tid, 501);
        } else if (NEConfig.needMobInit()) {
            // doSendMessage on the init thread takes this same lock, so it cannot compare against
            // ticketsInitTid before the assignment below completes.
            synchronized (this) {
                shouldRequestGetTicketsAfterAutoInit = true;
                ticketsInitTid = requestInitMobApp();
            }
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        String url = NEProtocol.getSSOTiketsUrl(context);
                        if(url == null) {
                            // A null URL gives 409 with detail -1, and nothing is sent over the
                            // network.
                            doSendMessage(tid, 409, -1, "request url is null");
                        } else {
                            String result = "";
                            try {
                                StringBuilder strBuffer = new StringBuilder();
                                String imei       = DeviceUtil.getDeviceId(context);
                                String androidid  = DeviceUtil.getAndroidId(context);
                                String macaddr    = DeviceUtil.getMacAddress(context);
                                String model      = DeviceUtil.getDeviceType();

                                // All four device values must be non-empty. If any is empty, 409
                                // is sent and the method returns before any HTTP call.
                                if(TextUtils.isEmpty(imei) || TextUtils.isEmpty(androidid) || TextUtils.isEmpty(macaddr) || TextUtils.isEmpty(model)) {
                                    NELog.d(TAG, "get tickets uniqueId invalid");
                                    doSendMessage(tid, 409, -1, "uniqueId is not complete");
                                    return;
                                }

                                // Builds "imei=...&androidid=...&macaddr=...&model=..." in that
                                // order. The whole string is AES-encrypted via StringUtil before
                                // it is sent.
                                strBuffer.append("imei=").append(imei);
                                strBuffer.append("&androidid=").append(androidid);
                                strBuffer.append("&macaddr=").append(macaddr);
                                strBuffer.append("&model=").append(model);

                                long t1= System.currentTimeMillis();
                                result = HttpEngine.getInstance().doRequestGetSSOTickets(url, StringUtil.getAESEncryptString(context, strBuffer.toString()));
                                appendLog("requestGetTickets cost time:\t" + (System.currentTimeMillis() - t1) + "\n");
                            } catch (HttpCodeException e) {
                                NELog.e(TAG, e.getStatusCode() + e.toString());
                                doSendMessage(tid, 502, e.getStatusCode(), e.toString());
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(result);
                            int responseCode = jsonObject.getInt("result");
                            // optString returns an empty string when msg is absent, so a reply
                            // without msg does not throw here, unlike result.
                            String msg = jsonObject.optString("msg");
                            if(responseCode == 201) {
                                // The decrypted text is trimmed and must parse as a JSON array,
                                // otherwise the exception path sends 409 then 502.
                                String respMsg = StringUtil.getAESDencryptString(context, msg).trim();
                                List<NEProductTicket> tickets = new ArrayList<NEProductTicket>();
                                JSONArray jsonTickets = new JSONArray(respMsg);
                                NELog.d(TAG, "tickets count: " + jsonTickets.length());
                                for(int i=0; i<jsonTickets.length(); i++) {
                                    // Each element must be a JSON object with a logo string. The
                                    // other fields default to empty through optString. A
                                    // non-object element or a missing logo throws and ends in the
                                    // 409 and 502 pair.
                                    JSONObject obj = (JSONObject) jsonTickets.get(i);
                                    NEProductTicket ticket = new NEProductTicket(obj.getString("logo"), obj.optString("product"), obj.optString("productName"), obj.optString("scheme"), obj.optString("ticket"), obj.optString("uico"), obj.optString("username"));
                                    tickets.add(ticket);
                                }

                                // Handlers receive the decrypted JSON array text as obj with code
                                // 0, not the list of NEProductTicket built above.
                                doSendMessage(tid, 109, 0, respMsg);
                            } else {
                                doSendMessage(tid, 409, responseCode, msg);
                            }
                        }
                    } catch (Exception e) {
                        NELog.e(TAG, NELog.stackWriter(e));
                        // Every other failure sends 409 with the exception text, followed by 502
                        // with code 0.
                        doSendMessage(tid, 409, -1, e.toString());
                        doSendMessage(tid, 502);
                    }
                }
            }).start();
        }

        return tid;
    }

    /**
     * Exchanges a ticket for a login. It POSTs the device info JSON, tagged "exchageToken", to the
     * token URL built from the ticket. On 201 it decrypts msg into JSON and stores its username
     * and token, then sends 110. Unlike login and tickets, it does not check NEConfig.needMobInit.
     */
    @Override
    public int requestExchangeToken(final String ticket) {
        NELog.d(TAG, "requestExchangeToken");
        final int tid = getNextTransactionId();
        if (!isOnline()) {
            doSendMessage(tid, 501);
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        String url = NEProtocol.getSSOTokenUrl(context, ticket);
                        if(url == null) {
                            // A null URL ends with 410 and detail -1.
                            doSendMessage(tid, 410, -1, "request url is null");
                        } else {
                            String result = "";
                            try {
                                long t1= System.currentTimeMillis();
                                result = HttpEngine.getInstance().doRequestPost(url, DeviceUtil.getJsonDeviceInfo(context,"exchageToken"));
                                appendLog("requestExchangeToken cost time:\t" + (System.currentTimeMillis() - t1) + "\n");
                            } catch (HttpCodeException e) {
                                NELog.e(TAG, e.getStatusCode() + e.toString());
                                doSendMessage(tid, 502, e.getStatusCode(), e.toString());
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(result);
                            int responseCode = jsonObject.getInt("result");
                            String msg = jsonObject.getString("msg");
                            if(responseCode == 201) {
                                // The decrypted text must be a JSON object containing both
                                // username and token. If either is missing, JSON parsing throws,
                                // and the call ends in 410 followed by 502.
                                String respMsg = StringUtil.getAESDencryptString(context, msg).trim();
                                JSONObject account = new JSONObject(respMsg);
                                NEConfig.setUserName(account.getString("username"));
                                NEConfig.setToken(account.getString("token"));
                                doSendMessage(tid, 110);
                            } else {
                                doSendMessage(tid, 410, responseCode, msg);
                            }
                        }
                    } catch (Exception e) {
                        NELog.e(TAG, NELog.stackWriter(e));
                        doSendMessage(tid, 410, -1, e.toString());
                        doSendMessage(tid, 502);
                    }
                }
            }).start();
        }

        return tid;
    }

    /**
     * Unlike the JSON calls, the login reply is plain text split into lines. The first line is the
     * code, the second is the error text, and the fourth carries the encrypted result.
     */
    @Override
    public int requestURSLogin(final String account, final String passwd) {
        NELog.d(TAG, "requestURSLogin");
        final int tid = getNextTransactionId();
        if (!isOnline()) {
            doSendMessage(tid, 501);
        } else if (NEConfig.needMobInit()){
            // Stores the credentials and the init tid under the same lock doSendMessage uses. The
            // later login is therefore issued with exactly these values and gets a new tid of its
            // own.
            synchronized (this) {
                shouldRequestURSLoginAfterAutoInit = true;
                tempAccount = account;
                tempPasswd = passwd;
                loginInitTid = requestInitMobApp();
            }

        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Account and password go into the URL builder, while the request body
                        // carries the device info JSON tagged "safeUserLoginForMob".
                        String url = NEProtocol.getSafeUserLoginUrl(context, account, passwd);
                        String result = "";
                        try {
                            long t1= System.currentTimeMillis();
                            result = HttpEngine.getInstance().doRequestPost(url, DeviceUtil.getJsonDeviceInfo(context,"safeUserLoginForMob"));
                            appendLog("requestURSLogin cost time:\t" + (System.currentTimeMillis() - t1) + "\n");
                        } catch (HttpCodeException e) {
                            NELog.e(TAG, e.getStatusCode() + e.toString());
                            doSendMessage(tid, 502, e.getStatusCode(), e.toString());
                            return;
                        }
                        String[] lines = result.split("\n");
                        // String.split drops trailing empty strings. A reply of only newlines,
                        // such as "\n\n", therefore gives zero lines, and 406 is sent with no
                        // detail.
                        if(lines.length > 0) {
                            int responseCode = StringUtil.parseInt(lines[0]);
                            NELog.d(TAG, "login result code: " + responseCode);
                            if(responseCode == 201) {
                                // Drops the first seven characters of the fourth line before
                                // decrypting. For example, "abcdefgXYZ" becomes "XYZ". A reply
                                // with fewer than four lines, or a fourth line shorter than seven
                                // characters, throws into the 406 and 502 path.
                                String loginMsg = StringUtil.getAESDencryptString(context, lines[3].substring(7));
                                // Splits the decrypted text at "&" into a map read by the keys
                                // username and token. FlagPass is set to "1" only on this path.
                                HashMap<String, String> params = StringUtil.splitUrl(loginMsg, "&");
                                NEConfig.setUserName(params.get("username"));
                                NEConfig.setToken(params.get("token"));
                                NEConfig.setFlagPass("1");

                                doSendMessage(tid, 106);
                            } else {
                                // Any code other than 201 is reported as 406, with the code in
                                // arg1 and the second line as obj.
                                doSendMessage(tid, 406, responseCode, lines[1]);
                            }
                        } else {
                            doSendMessage(tid, 406);
                        }
                    } catch (Exception e) {
                        NELog.e(TAG, NELog.stackWriter(e));
                        doSendMessage(tid, 406, -1, e.toString());
                        doSendMessage(tid, 502);
                    }
                }
            }).start();
        }

        return tid;
    }


    /**
     * Checks the stored token with a GET and reads a line-based reply. A first line parsing to 201
     * sends 107, and any other code sends 407 with the second line as obj.
     */
    @Override
    public int requestCheckToken() {
        NELog.d(TAG, "requestCheckToken");
        final int tid = getNextTransactionId();
        if (!isOnline()) {
            doSendMessage(tid, 501);
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        String url = NEProtocol.getCheckToken(context);
                        String result = "";
                        try {
                            long t1= System.currentTimeMillis();
                            result = HttpEngine.getInstance().doRequestGet(url);
                            appendLog("requestCheckToken cost time:\t" + (System.currentTimeMillis() - t1) + "\n");
                        } catch (HttpCodeException e) {
                            NELog.e(TAG, e.getStatusCode() + e.toString());
                            doSendMessage(tid, 502, e.getStatusCode(), e.toString());

                            return;
                        }
                        String[] lines = result.split("\n");
                        if(lines.length > 0) {
                            // The whole split reply is logged before the code is parsed.
                            NELog.d(TAG, "checkToken result: " + Arrays.asList(lines).toString());
                            int responseCode = StringUtil.parseInt(lines[0]);
                            if(responseCode == 201) {
                                doSendMessage(tid, 107);
                            } else {
                                doSendMessage(tid, 407, responseCode, lines[1]);
                            }
                        } else {
                            doSendMessage(tid, 407);
                        }
                    } catch (Exception e) {
                        NELog.e(TAG, NELog.stackWriter(e));
                        doSendMessage(tid, 407, -1, e.toString());
                        doSendMessage(tid, 502);
                    }
                }
            }).start();
        }

        return tid;
    }

    /**
     * Logs out with a GET on the logout URL.
     */
    @Override
    public int requestLogout() {
        NELog.d(TAG, "requestLogout");
        final int tid = getNextTransactionId();
        if (!isOnline()) {
            // When offline, this sends 408 with detail -1 rather than 501 as the other calls do.
            doSendMessage(tid, 408, -1, null);
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        String url = NEProtocol.getLogoutUrl(context);
                        String result = "";
                        try {
                            long t1= System.currentTimeMillis();
                            result = HttpEngine.getInstance().doRequestGet(url);
                            NELog.d("logout", "response: " + result);
                            appendLog("requestLogout cost time:\t" + (System.currentTimeMillis() - t1) + "\n");
                        } catch (HttpCodeException e) {
                            NELog.e(TAG, e.getStatusCode() + e.toString());
                            doSendMessage(tid, 502, e.getStatusCode(), e.toString());
                            return;
                        }

                        String[]lines=result.split("\n");
                        if(lines.length > 0) {
                            NELog.d(TAG, "logout result: " + Arrays.asList(lines).toString());
                            int responseCode = StringUtil.parseInt(lines[0]);
                            // Logout treats 200 as success, not the 201 used by the other calls,
                            // and reports success as 108.
                            if(responseCode == 200) {
                                doSendMessage(tid, 108);
                            } else {
                                doSendMessage(tid, 408, responseCode, lines[1]);
                            }
                        } else {
                            doSendMessage(tid, 408);
                        }
                    } catch (Exception e) {
                        NELog.e(TAG, NELog.stackWriter(e));
                        doSendMessage(tid, 408, -1, e.toString());
                        // Any other failure sends 408 with the exception text, then 502 with code
                        // 0.
                        doSendMessage(tid, 502);
                    }
                }
            }).start();
        }

        return tid;
    }

    /**
     * Builds the update URL from the given id, key and token. On 201 it stores the new id, key and
     * token and sends 111. On 202 it also sends 111, but with 202 in arg1 and a text obj. Handlers
     * therefore tell an actual update (arg1 0) from no update (arg1 202) by arg1.
     */
    @Override
    public int requestUpdateToken(final String id, final String key, final String token) {
        NELog.d(TAG, "requestUpdateToken");
        final int tid = getNextTransactionId();
        if (!isOnline()) {
            doSendMessage(tid, 501);
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        String url = NEProtocol.getUpdateTokenUrl(context, id, key, token);
                        if(url == null) {
                            doSendMessage(tid, 411, -1, "request url is null");
                        } else {
                            // The HttpCodeException catch here surrounds parsing too, and the
                            // outer catch sends only 411. This method therefore never follows a
                            // failure with a second 502 message.
                            try {
                                String result = HttpEngine.getInstance().doRequestGet(url);
                                // A null body is reported as 411 with detail -1 instead of being
                                // parsed.
                                if(result == null) {
                                    doSendMessage(tid, 411, -1, "request result is null");
                                } else {
                                    JSONObject jsonResult = new JSONObject(result);
                                    int resultCode = jsonResult.getInt("result");
                                    String msg = jsonResult.getString("msg");
                                    if(resultCode == 201) {
                                        String decryptMsg = StringUtil.getAESDencryptString(context, msg);
                                        // A decrypted payload that is not a JSON object with
                                        // string id, key and token gives 411 with a fixed text.
                                        // Fields read before the failing one have already been
                                        // stored.
                                        try {
                                            JSONObject upResult = new JSONObject(decryptMsg);
                                            NEConfig.setId(upResult.getString("id"));
                                            NEConfig.setKey(upResult.getString("key"));
                                            NEConfig.setToken(upResult.getString("token"));
                                            doSendMessage(tid, 111);
                                        } catch (JSONException e) {
                                            NELog.e(TAG, NELog.stackWriter(e));
                                            doSendMessage(tid, 411, -1, "jsnOb parsing failed");
                                        }

                                    } else if(resultCode == 202) {
                                        doSendMessage(tid, 111, resultCode, "no need to update token");
                                        NELog.d(TAG, "no need to update token");
                                    } else {
                                        doSendMessage(tid, 411, resultCode, msg);
                                        NELog.d(TAG, "token update error: " + resultCode + " ; " + msg);
                                    }
                                }
                            } catch (HttpCodeException e) {
                                NELog.e(TAG, e.getStatusCode() + e.toString());
                                doSendMessage(tid, 502, e.getStatusCode(), e.toString());
                            }
                        }
                    } catch (Exception e) {
                        NELog.e(TAG, NELog.stackWriter(e));
                        doSendMessage(tid, 411, -1, e.toString());
                    }
                }
            }).start();
        }

        return tid;
    }

    /**
     * Checks first whether this message is the result of an init started for a waiting login or
     * ticket request. Example: login gets tid 5 and starts init with tid 6, so loginInitTid is 6.
     * Init reporting (6, 101) clears the flag and reissues the login with tid 7, and handlers
     * never see the 101. Init reporting (6, 401) becomes (6, 406) with the original arg1 and obj.
     * A following (6, 502) passes through unchanged, because the flag is already clear.
     */
    private void doSendMessage(int tid, int what, int code, Object obj) {
        // A pending login or ticket request waits for the automatic init; on init success it is issued now
        synchronized (this) {
            if (shouldRequestURSLoginAfterAutoInit && tid == loginInitTid) {
                shouldRequestURSLoginAfterAutoInit = false;
                if (what == 101) {
                    // Java locks are reentrant, so this call can take the this lock again inside
                    // requestURSLogin without blocking. The message for the init is then dropped
                    // by returning.
                    requestURSLogin(tempAccount, tempPasswd);
                    return;
                } else {
                    what = 406;
                }
            } else if (shouldRequestGetTicketsAfterAutoInit && tid == ticketsInitTid) {
                shouldRequestGetTicketsAfterAutoInit = false;
                if (what == 101) {
                    requestGetTickets();
                    return;
                } else {
                    what = 409;
                }
            }
        }

        // Copies the Handlers under the map lock and sends outside it. Handler registration on
        // other threads is not blocked, and the set can change during the loop without error.
        List<Handler> list = new LinkedList<Handler>();
        synchronized (mHandler) {
            list.addAll(mHandler.keySet());
        }
        for (Handler handler : list) {
            if (handler != null) {
                try {
                    // Each Handler gets its own Message. An exception from one is logged, and the
                    // remaining Handlers still receive theirs.
                    Message msg = handler.obtainMessage();
                    msg.what = what;
                    msg.arg1 = code;
                    msg.arg2 = tid;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    NELog.e(TAG, NELog.stackWriter(e));
                }
            }
        }
    }

    /**
     * Shorthand for a message with detail code 0 and no payload.
     */
    private void doSendMessage(int tid, int what) {
        doSendMessage(tid, what, 0, null);
    }

    /**
     * Online means there is an active network that reports both available and connected. With no
     * active network, getActiveNetworkInfo returns null and this returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Each request passes one timing line built after its HTTP call: the method name, a tab, the
     * elapsed milliseconds and a newline. An example is "requestLogout cost time:\t120\n".
     */
    public void appendLog(String log) {
    }
}
