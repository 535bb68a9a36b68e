package com.netease.iplay.mine;

import static com.netease.iplay.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.R;
import com.netease.iplay.common.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Signature: saving sends it to the stand-in and updates the stored user; leaving with an unsaved
 * edit asks first.
 */
@RunWith(RobolectricTestRunner.class)
public class MineSignatureTest {

    @Before
    public void setUp() {
        AppTestSupport.logout();
        AppTestSupport.login("player01@example");
    }

    private MineSignatureActivity open() {
        return Robolectric.buildActivity(MineSignatureActivity.class, new Intent()).setup().get();
    }

    @Test
    public void saveSendsSignature() throws Exception {
        final MineSignatureActivity activity = open();
        assertEquals("每天都在刷副本", ((EditText) activity.findViewById(R.id.editSignature)).getHint().toString());
        ((EditText) activity.findViewById(R.id.editSignature)).setText("周末开黑");
        activity.findViewById(R.id.BtnSave).performClick();
        await(activity::isFinishing);
        assertEquals("周末开黑", AppState.getUserInfo().getDescription());
        assertEquals("周末开黑", AppTestSupport.server().user("player01@example").get("description").getAsString());
    }

    @Test
    public void backWithoutTypingLeaves() {
        MineSignatureActivity activity = open();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unsavedBackAsksFirst() {
        MineSignatureActivity activity = open();
        ((EditText) activity.findViewById(R.id.editSignature)).setText("改了一半");
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertTrue(activity.isFinishing());
    }
}
