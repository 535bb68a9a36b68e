package com.netease.bugease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerImpl;

import com.netease.bugease.util.FloatConfig;
import com.netease.bugease.view.FloatHelper;
import com.netease.bugease.view.FloatWindowManager;
import com.netease.bugease.view.FloatWindowManager2;
import com.netease.bugease.view.RoundProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * The bug-report tool's float bar (snap / cancel) and its older float button with send progress,
 * as the README example starts them on a page of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatBarTest {

    @Test
    public void snapBarShowsAndItsTapsReachFloatConfig() throws Exception {
        Activity page = startPage();
        FloatHelper.getInstance(page).show(page);
        View bar = window(R.id.btn_float_snap);
        assertEquals(View.VISIBLE, bar.getVisibility());

        tap(bar.findViewById(R.id.btn_float_snap));
        assertEquals(1, FloatConfig.snapshots.size());
        assertTrue(new File(FloatConfig.snapshots.get(0)).length() > 0);
        assertEquals("the bar comes back after a snap", View.VISIBLE, bar.getVisibility());

        Thread.sleep(1000); // taps within a second of the last one are dropped
        tap(bar.findViewById(R.id.btn_float_cancel));
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(FloatConfig.floatActive);
    }

    @Test
    public void aShortDragOfTheSnapBarIsNoTap() throws Exception {
        Activity page = startPage();
        Field instance = FloatWindowManager2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // a bar of this test's app
        FloatHelper.getInstance(page).show(page);
        View bar = window(R.id.btn_float_snap);
        ShadowLooper.idleMainLooper();
        View snap = bar.findViewById(R.id.btn_float_snap);
        int[] at = new int[2];
        snap.getLocationOnScreen(at);
        int shots = FloatConfig.snapshots.size();

        long now = SystemClock.uptimeMillis();
        snap.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 30, 0));
        snap.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, at[0] + 25, at[1] + 30, 0));
        snap.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, at[0] + 25, at[1] + 30, 0));
        instance.set(null, null);
        assertEquals(shots, FloatConfig.snapshots.size());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void olderFloatButtonShowsTheSendProgress() {
        Activity page = startPage();
        FloatConfig.floatActive = true;
        FloatWindowManager manager = new FloatWindowManager(page);
        manager.show(page);
        View button = window(R.id.float_rp);
        assertEquals("hidden while the snap bar is up", View.GONE, button.getVisibility());

        FloatConfig.floatActive = false;
        manager.show(page);
        assertEquals(View.VISIBLE, button.getVisibility());
        RoundProgress progress = (RoundProgress) button.findViewById(R.id.float_rp);
        manager.callback.onSendStart();
        assertTrue(progress.animate);
        manager.callback.onSendFail(null);
        assertFalse(progress.animate);
        assertEquals(R.drawable.bugease_bug_send_fail_selector, shadowOf(progress.getBackground()).getCreatedFromResId());
        manager.callback.onSendSuccess(null);
        assertEquals(R.drawable.bugease_ic_send_succ, shadowOf(progress.getBackground()).getCreatedFromResId());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(R.drawable.bugease_bug_send_def_selector, shadowOf(progress.getBackground()).getCreatedFromResId());
    }

    static Activity startPage() {
        FloatConfig.init(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The root of the float window holding the view id. */
    static View window(int id) {
        WindowManagerImpl wm = (WindowManagerImpl) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (root.findViewById(id) != null) {
                return root;
            }
        }
        throw new AssertionError("no window holds the view");
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
