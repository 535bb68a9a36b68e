package com.netease.iplay.legacy;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.ArticleListActivity_;
import com.netease.iplay.IndexTabActivity_;
import com.netease.iplay.R;
import com.netease.iplay.dao.CollCateDao;
import com.netease.iplay.dao.IndexNewsDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * The older home, started by intent: the news tab with its banner and list from the stand-in (kept
 * in the offline cache), the jingxuan tab offering columns to follow, then the followed one opening
 * its articles, the community and me tabs;
 * one back press only warns; "update now" hands the downloaded apk to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.logout();
        CollCateDao.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        forgetNewsAndFollows();
    }

    /** The home's cache and follows would outlive the test in the database other tests share. */
    static void forgetNewsAndFollows() {
        IndexNewsDao.clearColumnNews("T1427969835444");
        IndexNewsDao.clearColumnNews("T1430098515066");
        CollCateDao.clear();
    }

    @Test
    public void tabsShowTheirStandInData() throws Exception {
        final IndexTabActivity_ home = Robolectric.buildActivity(IndexTabActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), IndexTabActivity_.class)).setup().get();
        final View root = home.getWindow().getDecorView();
        await(() -> findText(root, "星海远征：第三赛季舰船平衡调整一览") != null);
        assertNotNull(findText(root, "《幻境传说》新资料片今日开启预约"));
        assertFalse(IndexNewsDao.findByTopicId("T1427969835444", 0, 20).isEmpty());
        assertEquals(3, IndexNewsDao.findByTopicId("T1430098515066", 0, 3).size());

        home.findViewById(R.id.jingxuanRadio).performClick();
        await(() -> findText(root, "每日一图") != null);
        // follow a column from the list offered: it becomes the list, a tap opens its articles
        View column = findText(root, "每日一图");
        ((View) column.getParent()).findViewById(R.id.collectArea).performClick();
        await(() -> !root.findViewById(R.id.noTopicHint).isShown() && findText(root, "每日一图") != null);
        AppTestSupport.tap(findText(root, "每日一图"));
        Intent columns = shadowOf(home).getNextStartedActivity();
        assertEquals(ArticleListActivity_.class.getName(), columns.getComponent().getClassName());
        assertEquals(0, columns.getBundleExtra("article_bundle").getInt("position"));

        home.findViewById(R.id.forumRadio).performClick();
        AppTestSupport.idle(300);

        home.findViewById(R.id.meRadio).performClick();
        AppTestSupport.idle(300);

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出爱玩", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void updateNowHandsTheDownloadedApkToTheInstaller() throws Exception {
        AppTestSupport.forgetFileProviderRoots();
        final IndexTabActivity_ home = Robolectric.buildActivity(IndexTabActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), IndexTabActivity_.class)).setup().get();
        // no external storage: the update was downloaded into the app's own files
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        File apk = new File(home.getFilesDir(), "update.apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        home.showUpdateDialog(false, "新版本");
        AppTestSupport.idle(100);
        shadowOf(home).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogbtn_right).performClick();
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the installer is another app: it reads the file through a uri granted to it
        assertEquals(ContentResolver.SCHEME_CONTENT, install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        InputStream in = home.getContentResolver().openInputStream(install.getData());
        assertEquals(3, in.read(new byte[8]));
        in.close();
    }
}
