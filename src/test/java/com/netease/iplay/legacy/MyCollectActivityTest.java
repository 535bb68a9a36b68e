package com.netease.iplay.legacy;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.MyCollectActivity_;
import com.netease.iplay.R;
import com.netease.iplay.api.IplayCallBack;
import com.netease.iplay.api.RequestManager;
import com.netease.iplay.preferMgr.IplayPrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The older favourites screen: its article page lists the favourites kept in the preferences, and
 * the edit button's delete removes one there; a logged-in user's picture sets come from the
 * server, and a delete there goes to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.logout();
    }

    @Test
    public void articleFavouritesShownAndDeleted() throws Exception {
        IplayPrefHelper.addNewsFav(RuntimeEnvironment.getApplication(), "D1", "新版本上线公告");
        IplayPrefHelper.addNewsFav(RuntimeEnvironment.getApplication(), "D2", "秋季赛程一览");
        MyCollectActivity_ activity = Robolectric.buildActivity(MyCollectActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity_.class)).setup().get();
        final View root = activity.getWindow().getDecorView();
        await(() -> findText(root, "秋季赛程一览") != null);
        View edit = activity.findViewById(R.id.rightBtn);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        AppTestSupport.idle(100);
        View title = findText(root, "新版本上线公告");
        View row = (View) title.getParent().getParent();
        row.findViewById(R.id.del).performClick();
        AppTestSupport.idle(100);
        assertNull(findText(root, "新版本上线公告"));
        assertEquals(1, IplayPrefHelper.getNewsFav(RuntimeEnvironment.getApplication()).size());
    }

    @Test
    public void loggedInPictureSetsFromTheServer() throws Exception {
        AppTestSupport.login("player01@example");
        final String[] saved = new String[1];
        RequestManager.getInstance().doFavImgSetBatch("[{\"picSetId\":\"S1\",\"docid\":\"D1\",\"title\":\"机体图鉴\",\"picNum\":6},"
                + "{\"picSetId\":\"S2\",\"docid\":\"D2\",\"title\":\"舰船涂装\",\"picNum\":4}]", new IplayCallBack<String>() {
            @Override
            public void onResult(String resp) {
                saved[0] = resp;
            }
        });
        await(() -> saved[0] != null);
        MyCollectActivity_ activity = Robolectric.buildActivity(MyCollectActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity_.class)).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        final View root = activity.getWindow().getDecorView();
        await(() -> findText(root, "机体图鉴") != null && findText(root, "舰船涂装") != null);
        View edit = activity.findViewById(R.id.rightBtn);
        edit.performClick();
        View row = (View) findText(root, "舰船涂装").getParent().getParent();
        row.findViewById(R.id.del).performClick();
        await(() -> !AppTestSupport.server().received(StandInServer.IPLAY, "/user/collectionPictureSet/delete/S2").isEmpty());
        assertNull(findText(root, "舰船涂装"));
    }
}
