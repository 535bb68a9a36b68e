package com.netease.iplay.legacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.netease.iplay.ChannelActivity_;
import com.netease.iplay.R;
import com.netease.iplay.dao.ColumnDao;
import com.netease.iplay.entity.ColumnEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Editing the news columns: a tap moves a column out of "my columns" (a fixed one stays), another
 * tap adds one, and closing saves the new order.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

    @Test
    public void columnsMovedAndSavedOnClose() {
        ColumnDao.insertColumn(column("T1", "头条", false, true, 0));
        ColumnDao.insertColumn(column("T2", "手游", true, true, 1));
        ColumnDao.insertColumn(column("T3", "电竞", true, false, 0));
        ChannelActivity_ activity = Robolectric.buildActivity(ChannelActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), ChannelActivity_.class)).setup().get();
        GridView added = (GridView) activity.findViewById(R.id.addedGrid);
        GridView others = (GridView) activity.findViewById(R.id.otherGrid);
        added.performItemClick(added.getChildAt(0), 0, 0);
        added.performItemClick(added.getChildAt(1), 1, 0);
        others.performItemClick(others.getChildAt(1), 1, 0);
        activity.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<ColumnEntity> columns = ColumnDao.getAddedColumns();
        assertEquals(2, columns.size());
        assertEquals("T1", columns.get(0).getId());
        assertEquals("T3", columns.get(1).getId());
        assertEquals("T2", ColumnDao.getNotAddedColumns().get(0).getId());
    }

    private static ColumnEntity column(String id, String name, boolean canEdit, boolean added, int index) {
        ColumnEntity c = new ColumnEntity();
        c.setId(id);
        c.setName(name);
        c.setCanEdit(canEdit);
        c.setAdded(added);
        c.setIndex(index);
        return c;
    }
}
