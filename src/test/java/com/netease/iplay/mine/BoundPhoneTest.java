package com.netease.iplay.mine;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.R;
import com.netease.iplay.index.IndexTabActivity_;
import com.netease.iplay.mine.boundphone.BoundPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.MineRoutes;

/**
 * Binding a phone from my info: a malformed number is refused before any request, a code request
 * starts the 60 s countdown, a wrong code is refused with the server's message, the right one binds
 * the number and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class BoundPhoneTest {

    @Test
    public void phoneBoundWithTheCodeSent() throws Exception {
        final String account = "binder" + System.nanoTime() + "@example";
        AppTestSupport.login(account);
        IndexTabActivity_ home = AppTestSupport.launchHome().get();
        AppTestSupport.openTab(home, R.id.meRadio, MineFragment.class).findViewById(R.id.ll_user).performClick();
        final MyInfoActivity info = AppTestSupport.startNext(home);
        await(() -> findText(info.getWindow().getDecorView(), "绑定手机") != null);
        AppTestSupport.tap(findText(info.getWindow().getDecorView(), "绑定手机"));
        final BoundPhoneActivity bind = AppTestSupport.startNext(info);
        EditText phone = (EditText) bind.findViewById(R.id.editPhone);
        final TextView getCode = (TextView) bind.findViewById(R.id.tvGetCode);

        phone.setText("12345");
        getCode.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestSupport.server().received(standin.StandInServer.KA, "/ka/api/app/user/phone/verify_code").stream()
                .noneMatch(r -> account.equals(r.user)));

        phone.setText("13800138000");
        getCode.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("重新获取 ( 60 ) ", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        final MineRoutes routes = AppTestSupport.server().area(MineRoutes.class);
        await(() -> routes.phoneCode(account) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        EditText code = (EditText) bind.findViewById(R.id.editCode);
        code.setText("wrong");
        bind.findViewById(R.id.rlSure).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        code.setText(routes.phoneCode(account));
        bind.findViewById(R.id.rlSure).performClick();
        await(bind::isFinishing);
        assertEquals("13800138000", AppTestSupport.server().user(account).get("mobile").getAsString());
    }
}
