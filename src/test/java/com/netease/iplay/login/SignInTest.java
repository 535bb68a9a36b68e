package com.netease.iplay.login;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.launchHome;
import static com.netease.iplay.AppTestSupport.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.EmptyActivity;
import com.netease.iplay.LoginActivity_;
import com.netease.iplay.R;
import com.netease.iplay.common.AppState;
import com.netease.iplay.index.IndexTabActivity_;
import com.netease.iplay.mine.MineFragment;
import com.netease.iplay.util.HttpUtil;
import com.netease.iplay.util.LoginChecker;
import com.netease.iplay.util.LoginUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Sign-in from the me tab through the login screen (account SDK, the app's login, the forum login),
 * with another product's account of the device, a refused password, and logout after which the
 * gates ask for login again.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private IndexTabActivity_ home;
    private View mine;

    @Before
    public void setUp() {
        AppTestSupport.logout();
        AppTestSupport.server().clearReceived();
        home = launchHome().get();
        mine = openTab(home, R.id.meRadio, MineFragment.class);
    }

    private LoginActivity_ openLogin() {
        mine.findViewById(R.id.ll_user).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity_.class, next).setup().get();
    }

    private static void submit(LoginActivity_ login, String account, String password) {
        ((EditText) login.findViewById(R.id.accountEdit)).setText(account);
        ((EditText) login.findViewById(R.id.passwordEdit)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void loginShowsNicknameOnMeTab() throws Exception {
        LoginActivity_ login = openLogin();
        submit(login, "player01@example", "pass1234");
        await(login::isFinishing);
        await(() -> "风行者".equals(text(mine, R.id.tv_name)));
        assertTrue(AppState.isLoggedIn());
        assertEquals(1, AppTestSupport.server().received(StandInServer.BBS, "/plugin.php").size());
    }

    @Test
    public void accountOfAnotherProductLogsIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PRIVILEGED_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c41d07be815");
        LoginActivity_ login = openLogin();
        ListView accounts = (ListView) login.findViewById(R.id.accountList);
        await(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 1);
        accounts.performItemClick(null, 0, 0);
        await(login::isFinishing);
        await(() -> "夜雨听竹".equals(text(mine, R.id.tv_name)));
    }

    @Test
    public void wrongPasswordShowsErrorAndStays() throws Exception {
        LoginActivity_ login = openLogin();
        submit(login, "player01@example", "nope");
        await(() -> text(login.getWindow().getDecorView(), R.id.errorText).length() > 0);
        assertEquals("帐号或密码错误", text(login.getWindow().getDecorView(), R.id.errorText));
        assertFalse(login.isFinishing());
        assertFalse(AppState.isLoggedIn());
        assertTrue(AppTestSupport.server().received("ka.play.example", "/ka/api/app/user/mobile_urs_login").isEmpty());
    }

    @Test
    public void logoutMakesGatesAskAgain() throws Exception {
        LoginActivity_ login = openLogin();
        submit(login, "player01@example", "pass1234");
        await(login::isFinishing);
        assertTrue(LoginChecker.checkLogin(home));
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        HttpUtil.cleanLoginState(true);
        assertFalse(AppState.isLoggedIn());
        assertFalse(LoginUtil.isLogined(home));
        assertEquals(EmptyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LoginChecker.checkLogin(home));
        assertEquals(LoginActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
