package com.netease.iplay.legacy;

import static com.netease.iplay.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.iplay.AppTestSupport;
import com.netease.iplay.R;
import com.netease.iplay.TermActivity_;
import com.netease.iplay.entity.TermEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Picking a gift term: the terms passed in are listed by number and state, and the picked one's
 * id goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class TermActivityTest {

    @Test
    public void pickedTermGoesBack() {
        ArrayList<TermEntity> terms = new Gson().fromJson("[{\"id\":71,\"seq\":1,\"time_status\":502,\"gotten_status\":511},"
                + "{\"id\":72,\"seq\":12,\"time_status\":501,\"gotten_status\":510}]", new TypeToken<ArrayList<TermEntity>>() {}.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermActivity_.class)
                .putExtra("CARD_NAME", "新手礼包").putExtra("TERMS", terms);
        TermActivity_ activity = Robolectric.buildActivity(TermActivity_.class, intent).setup().get();
        AppTestSupport.idle(100);
        assertNotNull(findText(activity.getWindow().getDecorView(), "第十二期"));
        assertNotNull(findText(activity.getWindow().getDecorView(), "已领"));
        assertNotNull(findText(activity.getWindow().getDecorView(), "进行中"));
        ListView list = (ListView) activity.findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(72, shadowOf(activity).getResultIntent().getIntExtra("TERM_ID", 0));
    }
}
