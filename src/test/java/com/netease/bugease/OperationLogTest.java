package com.netease.bugease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.netease.bugease.capture.SensitiveViewFinder;
import com.netease.bugease.track.TrackEvent;
import com.netease.bugease.util.FloatConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The operation log of a page (a click, a password typed) and the page's sensitive views.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationLogTest {

    @Test
    public void clickAndMaskedPasswordAreLoggedAndThePasswordFieldIsFound() {
        FloatConfig.init(RuntimeEnvironment.getApplication());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity page = controller.get();
        LinearLayout content = new LinearLayout(page);
        Button send = new Button(page);
        send.setId(R.id.text);
        send.setText("提交");
        EditText password = new EditText(page);
        password.setId(R.id.email);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        content.addView(send, 300, 120);
        content.addView(password, 300, 120);
        page.setContentView(content);
        controller.start().resume().visible();

        int[] at = new int[2];
        send.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        View decor = page.getWindow().getDecorView();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
        password.setText("secret");

        List<TrackEvent> log = FloatConfig.recorder.getEvents();
        TrackEvent click = log.get(log.size() - 2);
        assertEquals("Click", click.action);
        assertEquals(Activity.class.getName(), click.page);
        assertEquals("text", click.viewId);
        assertEquals("提交", click.text);
        TrackEvent input = log.get(log.size() - 1);
        assertEquals("Input", input.action);
        assertEquals("email", input.viewId);
        assertEquals("******", input.text);

        SensitiveViewFinder.getInstance().clearMatchedViews();
        SensitiveViewFinder.getInstance().scanCurrentPage();
        assertEquals(1, SensitiveViewFinder.getInstance().getMatchedViews().size());
        assertTrue(SensitiveViewFinder.getInstance().getMatchedViews().contains(password));
    }

    @Test
    public void aPinTypedIsLoggedMasked() {
        FloatConfig.init(RuntimeEnvironment.getApplication());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        EditText pin = new EditText(controller.get());
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        controller.get().setContentView(pin);
        controller.start().resume().visible();
        pin.setText("1234");

        List<TrackEvent> log = FloatConfig.recorder.getEvents();
        assertEquals("Input", log.get(log.size() - 1).action);
        assertEquals("******", log.get(log.size() - 1).text);
    }

    @Test
    public void swipesAreLoggedByDirectionAndATwoFingerRightSwipeStartsRecording() {
        FloatConfig.init(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = page.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 300, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 360, 0));
        List<TrackEvent> log = FloatConfig.recorder.getEvents();
        assertEquals("Swipe Left", log.get(log.size() - 1).action);

        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        decor.dispatchTouchEvent(twoFingers(now, MotionEvent.ACTION_POINTER_DOWN, 100, 500));
        decor.dispatchTouchEvent(twoFingers(now, MotionEvent.ACTION_POINTER_UP, 400, 800));
        assertTrue(FloatConfig.recording);
        FloatConfig.onSnapBarClick(true, false);
    }

    /** Two fingers at (x0, 300) and (x1, 600), the second one going down or up. */
    private static MotionEvent twoFingers(long downTime, int action, float x0, float x1) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = i == 0 ? x0 : x1;
            at[i].y = i == 0 ? 300 : 600;
        }
        return MotionEvent.obtain(downTime, downTime + 300, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2,
                ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
