package com.netease.loginapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.netease.iplay.AppTestSupport;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The account SDK against the account stand-in: init and login, a refused password, token check,
 * update and logout, and the login with another product's ticket.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {

    private final List<Message> messages = new CopyOnWriteArrayList<>();
    private INELoginAPI api;
    /** The SDK holds handlers weakly. */
    private Handler handler;

    @Before
    public void setUp() {
        AppTestSupport.server();
        api = NELoginAPIFactory.getInstance();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        api.registerHandler(handler);
    }

    private Message await(int... whats) throws Exception {
        AppTestSupport.await(() -> {
            for (Message m : messages) {
                for (int w : whats) {
                    if (m.what == w) {
                        return true;
                    }
                }
            }
            return false;
        });
        for (Message m : messages) {
            for (int w : whats) {
                if (m.what == w) {
                    messages.clear();
                    return m;
                }
            }
        }
        throw new AssertionError();
    }

    @Test
    public void loginCheckUpdateAndLogout() throws Exception {
        api.requestURSLogin("player01@example", "wrong");
        Message refused = await(106, 406);
        assertEquals(406, refused.what);
        assertEquals(460, refused.arg1);
        assertEquals(null, NEConfig.getToken());

        api.requestURSLogin("player01@example", "pass1234");
        assertEquals(106, await(106, 406).what);
        assertEquals("player01@example", NEConfig.getUserName());
        String token = NEConfig.getToken();

        api.requestCheckToken();
        assertEquals(107, await(107, 407).what);

        api.requestUpdateToken(NEConfig.getId(), NEConfig.getKey(), token);
        assertEquals(111, await(111, 411).what);
        assertNotEquals(token, NEConfig.getToken());

        api.requestLogout();
        assertEquals(108, await(108, 408).what);
        api.requestCheckToken();
        assertEquals(407, await(107, 407).what);
    }

    @Test
    public void ticketOfAnotherProductGivesAToken() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PRIVILEGED_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c41d07be815");
        api.requestGetTickets();
        Message tickets = await(109, 409);
        assertEquals(String.valueOf(tickets.obj), 109, tickets.what);
        JSONArray list = new JSONArray((String) tickets.obj);
        assertEquals("player02@example", list.getJSONObject(0).getString("username"));

        api.requestExchangeToken(list.getJSONObject(0).getString("ticket"));
        assertEquals(110, await(110, 410).what);
        assertEquals("player02@example", NEConfig.getUserName());
        assertFalse(NEConfig.getToken().isEmpty());

        api.requestExchangeToken(list.getJSONObject(0).getString("ticket"));
        assertEquals(410, await(110, 410).what);
        assertTrue(NEConfig.getToken().length() > 0);
    }
}
