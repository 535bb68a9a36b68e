package com.sina.yixin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.sina.framework.Platform;
import com.sina.framework.PlatformActionListener;
import com.sina.framework.Sina;
import com.sina.yixin.friends.Yixin;
import com.sina.yixin.moments.YixinMoments;
import com.sina.yixin.utils.YixinClientNotExistException;
import com.sina.yixin.utils.YixinImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sharing to Yixin friends and moments through the share SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class YixinShareTest {

    private final List<String> outcomes = new ArrayList<String>();
    private final PlatformActionListener listener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            outcomes.add(platform.getName() + " done " + action);
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            outcomes.add(platform.getName() + " " + t.getClass().getSimpleName());
        }

        @Override
        public void onCancel(Platform platform, int action) {
            outcomes.add(platform.getName() + " cancel " + action);
        }
    };

    @Test
    public void shareReachesYixinFriendsAndMoments() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo yixinApp = new PackageInfo();
        yixinApp.packageName = YixinImpl.CLIENT_PACKAGE;
        shadowOf(context.getPackageManager()).installPackage(yixinApp);
        Sina.initSDK(context, "app-key");
        HashMap<String, Object> devInfo = new HashMap<String, Object>();
        devInfo.put("AppId", "yx0123");
        Sina.setPlatformDevInfo(Yixin.NAME, devInfo); // moments borrows it

        int before = YixinImpl.a().sent().size();
        share(context, Yixin.NAME);
        share(context, YixinMoments.NAME);

        List<YixinImpl.Message> sent = YixinImpl.a().sent();
        assertEquals(before + 2, sent.size());
        YixinImpl.Message friends = sent.get(before);
        assertEquals("新游戏上线", friends.text);
        assertEquals("http://news.example/1.html", friends.url);
        assertEquals("yx0123", friends.appId);
        assertEquals(0, friends.scene);
        YixinImpl.Message moments = sent.get(before + 1);
        assertEquals("yx0123", moments.appId);
        assertEquals(1, moments.scene);
        assertEquals("[Yixin done 9, YixinMoments done 9]", outcomes.toString());
    }

    @Test
    public void withoutTheYixinAppBothReportItMissing() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).deletePackage(YixinImpl.CLIENT_PACKAGE);
        int before = YixinImpl.a().sent().size();
        share(context, Yixin.NAME);
        share(context, YixinMoments.NAME);
        assertEquals(before, YixinImpl.a().sent().size());
        String missing = YixinClientNotExistException.class.getSimpleName();
        assertEquals("[Yixin " + missing + ", YixinMoments " + missing + "]", outcomes.toString());
    }

    private void share(Context context, String platformName) {
        Platform platform = Sina.getPlatform(context, platformName);
        platform.setPlatformActionListener(listener);
        Platform.ShareParams params = new Platform.ShareParams();
        params.set("title", "游戏快讯");
        params.set("text", "新游戏上线");
        params.set("url", "http://news.example/1.html");
        platform.share(params);
    }
}
