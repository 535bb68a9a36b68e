package com.netease.iplay.mine;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.R;
import com.netease.iplay.common.AppState;
import com.netease.iplay.constants.ConfigRefresher;
import com.netease.iplay.index.IndexTabActivity_;
import com.netease.iplay.mine.medal.MyMedalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import standin.MineRoutes;

/**
 * My info from the me tab: its rows open the signature and medal screens; a new avatar is picked,
 * cropped, uploaded to the file service and set on the user.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

    @Before
    public void setUp() {
        AppTestSupport.logout();
        AppTestSupport.login("player01@example");
    }

    private MyInfoActivity openMyInfo() throws Exception {
        IndexTabActivity_ home = AppTestSupport.launchHome().get();
        final View tab = AppTestSupport.openTab(home, R.id.meRadio, MineFragment.class);
        await(() -> ((android.view.ViewGroup) tab.findViewById(R.id.llMedal)).getChildCount() > 1);
        tab.findViewById(R.id.ll_user).performClick();
        final MyInfoActivity info = AppTestSupport.startNext(home);
        await(() -> findText(info.getWindow().getDecorView(), "个性签名") != null);
        return info;
    }

    @Test
    public void rowsOpenSignatureAndMedals() throws Exception {
        MyInfoActivity info = openMyInfo();
        AppTestSupport.tap(findText(info.getWindow().getDecorView(), "个性签名"));
        assertEquals(MineSignatureActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.tap(findText(info.getWindow().getDecorView(), "佩戴勋章"));
        final Activity medals = AppTestSupport.startNext(info);
        assertEquals(MyMedalActivity.class, medals.getClass());
        await(() -> findText(medals.getWindow().getDecorView(), "连续签到7天") != null);
        // the medals and the total handed on from the me tab
        assertNotNull(findText(medals.getWindow().getDecorView(), "已获得 2 / 8"));
    }

    @Test
    public void newAvatarIsUploadedAndSet() throws Exception {
        MyInfoActivity info = openMyInfo();
        AppTestSupport.tap(findText(info.getWindow().getDecorView(), "头像"));
        HeadIconActivity head = AppTestSupport.startNext(info);
        head.findViewById(R.id.changeHeadIconBtn).performClick();
        ShadowActivity shadow = shadowOf(head);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        File picked = new File(head.getCacheDir(), "chosen.jpg");
        byte[] bytes = {1, 2, 3, 4, 5};
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(bytes);
        }
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("PIC_PATH", picked.getPath()));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        try (FileOutputStream out = new FileOutputStream(ConfigRefresher.getString("avatarPath"))) {
            out.write(bytes);
        }
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        await(() -> AppTestSupport.server().user("player01@example").get("large_logo_url").getAsString()
                .startsWith("http://fp.ps.example/iplay/file/"));
        String url = AppTestSupport.server().user("player01@example").get("large_logo_url").getAsString();
        assertEquals(url, AppState.getUserInfo().getLarge_logo_url());
        byte[] stored = AppTestSupport.server().area(MineRoutes.class).file(url);
        assertNotNull(stored);
        assertArrayEquals(bytes, stored);
    }
}
