package com.netease.bugease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.netease.bugease.view.SketchView;
import com.netease.bugease.view.TagView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Sketching on a screenshot: a brush stroke drawn, undone and redone; a tag edited, turned and
 * deleted through its options.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SketchTest {

    @Test
    public void strokeIsUndoneAndRedone() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        File shot = new File(page.getCacheDir(), "shot.png");
        Bitmap white = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SketchView sketch = new SketchView(page, null);
        page.setContentView(sketch);
        sketch.setBackgroundByPath(shot.getPath());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        sketch.setStrokeType(1);
        sketch.setOpenDrawing(true);
        long now = SystemClock.uptimeMillis();
        sketch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 100, 0));
        for (int x = 30; x <= 180; x += 10) {
            sketch.dispatchTouchEvent(MotionEvent.obtain(now, now + x, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        sketch.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 180, 100, 0));
        assertEquals(1, sketch.getPaintRecordCount());
        assertEquals(Color.BLACK, pixel(sketch, 100, 100));

        sketch.undo();
        assertEquals(0, sketch.getPaintRecordCount());
        assertEquals(1, sketch.getPaintRedoCount());
        assertEquals(Color.WHITE, pixel(sketch, 100, 100));

        sketch.redo();
        assertEquals(1, sketch.getPaintRecordCount());
        assertEquals(Color.BLACK, pixel(sketch, 100, 100));
    }

    @Test
    public void tagIsEditedTurnedAndDeleted() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout parent = new RelativeLayout(page);
        page.setContentView(parent);
        TagView tag = new TagView(page, parent);
        parent.addView(tag, new RelativeLayout.LayoutParams(-2, -2));
        tag.setText("按钮错位");

        tap(tag);
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.tag_option_edit).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) edit.findViewById(android.R.id.custom)).getChildAt(0)).setText("文字被截断");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("文字被截断", tag.getText().toString());

        tap(tag);
        ShadowDialog.getLatestDialog().findViewById(R.id.tag_option_rotate).performClick();
        assertFalse(tag.tagState.pointOnLeft);

        tap(tag);
        ShadowDialog.getLatestDialog().findViewById(R.id.tag_option_delete).performClick();
        assertNull(tag.getParent());
        assertEquals(0, parent.getChildCount());
    }

    private static int pixel(SketchView view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private static void tap(TagView tag) {
        long now = SystemClock.uptimeMillis();
        tag.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tag.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
