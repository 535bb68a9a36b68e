package com.netease.iplay;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.iplay.common.AppState;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.dao.CollCateDao;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.index.IndexTabActivity_;
import com.netease.iplay.preferMgr.IplayPrefHelper;
import com.netease.iplay.retrofit.PersistentCookieJar;
import com.netease.iplay.util.HttpUtil;
import com.netease.loginapi.NEConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import standin.StandInServer;

/**
 * Shared by the tests: one stand-in server per JVM with the app pointed at it, the home screen
 * launched as the launcher starts it, and waiting for background work under the paused looper.
 */
public class AppTestSupport {

    private static StandInServer server;

    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.startAndPoint();
        }
        return server;
    }

    /**
     * Starts the launcher activity (the Application first, as Android does), the user having
     * granted the permissions it asks for, and waits until the
     * requests of its start are answered.
     */
    public static ActivityController<IndexTabActivity_> launchHome(Intent intent) {
        server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<IndexTabActivity_> controller = Robolectric.buildActivity(IndexTabActivity_.class, intent).setup();
        idle(500);
        return controller;
    }

    public static ActivityController<IndexTabActivity_> launchHome() {
        return launchHome(new Intent(Intent.ACTION_MAIN));
    }

    /**
     * Logs the account in on the stand-in and in the app: session cookie and stored user.
     */
    public static void login(String account) {
        String session = server().login(account);
        HttpUrl url = HttpUrl.parse(server().url());
        PersistentCookieJar.getInstance().saveFromResponse(url,
                Collections.singletonList(Cookie.parse(url, StandInServer.SESSION_COOKIE + "=" + session)));
        AppState.setUserInfo(new Gson().fromJson(server().user(account), UserInfoEntity.class));
        // the older screens: the stored session, token and user
        IplayPrefHelper.putSession(RuntimeEnvironment.getApplication(), session);
        NEConfig.setToken("token-" + session);
        NEConfig.setId("iplay");
        ShUtil.saveUserInfo(new Gson().fromJson(server().user(account), UserInfoEntity.class));
    }

    /**
     * Forgets the user of an earlier test: statics and the database outlive a test (its follows
     * too), preferences don't.
     */
    public static void logout() {
        CollCateDao.clear();
        AppState.setUserInfo(null);
        PersistentCookieJar.getInstance().clearCookies();
        HttpUtil.cleanLoginState(true);
    }

    /**
     * FileProvider keeps the folders of the test that first used it; each test has its own, so a
     * test handing out file uris makes it read them again.
     */
    public static void forgetFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Runs the main looper while background threads work, for about the given time.
     */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds; fails after 10 s.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Switches to a home tab by its radio button and returns the view of its fragment.
     */
    public static View openTab(IndexTabActivity_ activity, int radioId, Class<? extends Fragment> type) {
        activity.findViewById(radioId).performClick();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no view of " + type.getSimpleName());
    }

    /**
     * The shown TextView under root whose text is the given one, or null.
     */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the nearest view at or above v that has a click listener, as a tap on it would.
     */
    public static void tap(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Starts the activity that from asked Android to start last, with its intent, as Android does.
     */
    @SuppressWarnings("unchecked")
    public static <T extends android.app.Activity> T startNext(android.app.Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
        }
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return started;
    }
}
