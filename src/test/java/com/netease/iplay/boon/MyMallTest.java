package com.netease.iplay.boon;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.R;
import com.netease.iplay.entity.PushMessageEntity;
import com.netease.iplay.receiver.PushIntentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CardRoutes;
import standin.StandInServer;

/**
 * A mall push of subtype 5 opens my mall on its welfare page, listing the welfare code the user
 * holds on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMallTest {

    @Test
    public void welfarePushOpensTheWelfarePageWithTheUsersCode() throws Exception {
        AppTestSupport.login("player02@example");
        String code = AppTestSupport.server().area(CardRoutes.class).claim("player02@example", "101");
        Application app = RuntimeEnvironment.getApplication();
        PushIntentHelper.startMallOrLiBao(app, StandInServer.GSON.fromJson("{type:1,subtype:5}", PushMessageEntity.class));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MyMallActivity.class.getName(), intent.getComponent().getClassName());
        final MyMallActivity mall = Robolectric.buildActivity(MyMallActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) mall.findViewById(R.id.pager)).getCurrentItem());
        final String keyNo = code.split(" ")[0];
        await(() -> findText(mall.getWindow().getDecorView(), keyNo) != null);
    }
}
