package com.netease.iplay.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.netease.iplay.R;
import com.netease.iplay.entity.IndexNewsEntity;
import com.sina.yixin.utils.YixinImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The share dialog sends a news item to Yixin moments through the share SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void newsIsSharedToTheYixinPlatformPicked() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PackageInfo yixinApp = new PackageInfo();
        yixinApp.packageName = YixinImpl.CLIENT_PACKAGE;
        shadowOf(page.getPackageManager()).installPackage(yixinApp);
        IndexNewsEntity news = new IndexNewsEntity();
        news.setTitle("新版本今日上线");
        news.setDigest("更新内容一览");
        ShareDialogImpl_ dialog = new ShareDialogImpl_();
        Bundle args = new Bundle();
        args.putSerializable("news", news);
        dialog.setArguments(args);
        dialog.show(page.getSupportFragmentManager(), "ShareNews");
        ShadowLooper.idleMainLooper();

        GridView grid = (GridView) dialog.getDialog().findViewById(R.id.gridViewShare);
        assertEquals(2, grid.getAdapter().getCount());
        int before = YixinImpl.a().sent().size();
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        ShadowLooper.idleMainLooper();

        YixinImpl.Message sent = YixinImpl.a().sent().get(before);
        assertEquals(1, sent.scene);
        assertEquals("新版本今日上线", sent.title);
        assertEquals("更新内容一览", sent.text);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
