package com.netease.bugease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.netease.bugease.entity.MatchItem;
import com.netease.bugease.view.CustomDialog;
import com.netease.bugease.view.HighlightTextHolder;
import com.netease.bugease.view.LoadMoreFooter;
import com.netease.bugease.view.PullUpLoadListView;
import com.netease.bugease.view.WaitingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tool's dialogs (message with two buttons, waiting) and lists (load more at the bottom,
 * matches coloured).
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsAndListsTest {

    @Test
    public void dialogButtonsReachTheirListenersAndTheWaitingDialogShows() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicks = new ArrayList<Integer>();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicks.add(which);
            }
        };
        CustomDialog dialog = new CustomDialog.Builder(page).setMessage("提交这份报告？", 0xFF1E6FD9)
                .setPositiveButton("提交", listener).setNegativeButton("取消", listener).create();
        dialog.show();
        assertEquals("提交这份报告？", ((TextView) dialog.findViewById(R.id.bugease_dialog_msg)).getText().toString());
        dialog.findViewById(R.id.tv_positive).performClick();
        dialog.findViewById(R.id.tv_negative).performClick();
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks);
        assertTrue("the listener closes it, not the click", dialog.isShowing());

        WaitingDialog waiting = new WaitingDialog(page);
        waiting.show();
        assertTrue(waiting.isShowing());
    }

    @Test
    public void listLoadsMoreAtTheBottomAndColoursMatches() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PullUpLoadListView list = new PullUpLoadListView(page);
        final int[] loads = new int[1];
        list.setOnPullUpLoadListener(new PullUpLoadListView.OnPullUpLoadListener() {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        list.setAdapter(new ArrayAdapter<String>(page, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        page.setContentView(list);
        ShadowLooper.idleMainLooper();
        assertEquals(1, loads[0]);
        LoadMoreFooter footer = (LoadMoreFooter) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("Loading....", ((TextView) footer.findViewById(R.id.pulListViewFooter_loadingLabel)).getText().toString());
        list.finishLoading(true);
        assertEquals(View.INVISIBLE, footer.getVisibility());

        View row = LayoutInflater.from(page).inflate(R.layout.bugease_item_match, null);
        MatchItem item = new MatchItem();
        item.text = "zhangsan";
        item.hasSuffix = true;
        item.suffix = "测试组";
        new HighlightTextHolder(row).bind(item, "san");
        Spanned text = (Spanned) ((TextView) row.findViewById(R.id.text)).getText();
        assertEquals("zhangsan  （测试组）", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(5, text.getSpanStart(spans[0]));
        assertEquals(page.getResources().getColor(R.color.bugease_primary), spans[0].getForegroundColor());
        assertEquals(8, text.getSpanStart(spans[1]));
    }
}
