/*
 * Hosts the news column tabs: a ViewPager of column fragments whose tabs come from the added
 * columns in ColumnDao, with a TabPageIndicator bound to it. Each page selection reschedules a
 * delayed check that asks the visible tab's fragment to reload when ShUtil reports its column
 * needs updating. The more button opens the channel screen. On an OK result the column list is
 * reloaded, and the pager returns to the column that was last checked.
 */
package com.netease.iplay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.TabPageIndicator;
import com.lidroid.xutils.util.LogUtils;
import com.netease.iplay.ChannelActivity_;
import com.netease.iplay.R;
import com.netease.iplay.adapter.TabPageIndicatorAdapter;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.dao.ColumnDao;
import com.netease.iplay.entity.ColumnEntity;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;

@EFragment
public class NewsFragment extends BaseRetainFragment implements View.OnClickListener {

    private TabPageIndicatorAdapter adapter;

    private static final int CHANGE_COLUMN = 1;
    private ViewPager pager;
    private TabPageIndicator indicator;
    private ColumnEntity currentColumn;
    private Handler handler = new Handler();
    /**
     * Runs on the main thread through handler. Only fragments implementing ColumnFragment are
     * checked, and currentColumn changes only in that case, so it tracks the last column checked
     * rather than the last page shown.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int position = pager.getCurrentItem();
            Fragment fragment = adapter.findFragment(position);
            if (fragment != null && fragment instanceof ColumnFragment) {
                ColumnFragment columnFragment = (ColumnFragment) fragment;
                currentColumn = adapter.getDataAtPos(position);
                if (currentColumn != null &&
                        ShUtil.isColumnNeedUpdate(currentColumn.getId())) {
                    columnFragment.forceLoadData();
                }
            }
        }
    };

    /**
     * Implemented by tab fragments that can reload their content on demand.
     */
    public interface ColumnFragment {
        void forceLoadData();
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, null);
        view.findViewById(R.id.moreBtn).setOnClickListener(this);
        adapter = new TabPageIndicatorAdapter(getActivity().getSupportFragmentManager());
        List<ColumnEntity> columns = ColumnDao.getAddedColumns();
        adapter.setDatas(columns);
        pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int fragment) {
                        loadCurrentTabNews();
                        LogUtils.d("fragment=" + fragment);
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                }
        );
        // Schedules the same stale-column check for the tab shown first.
        loadCurrentTabNews();
        return view;
    }

    private void loadCurrentTabNews() {
        // Removing the pending run before posting debounces selections: swiping across three tabs
        // within 500 ms checks only the last one.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moreBtn:
                // The result returns through onChannelChange, which is matched by the
                // CHANGE_COLUMN request code.
                startActivityForResult(new Intent(getActivity(),
                        ChannelActivity_.class), CHANGE_COLUMN);
            default:
                break;
        }
    }

    @OnActivityResult(CHANGE_COLUMN)
    protected void onChannelChange(int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                List<ColumnEntity> columns = ColumnDao.getAddedColumns();
                // Falls back to the first tab when no column was checked yet or the checked column
                // was removed. For example, if the checked column's id is now fourth in the new
                // list, item becomes 3.
                int item = 0;
                if (currentColumn != null) {
                    for (int i = 0; i < columns.size(); i++) {
                        ColumnEntity column = columns.get(i);
                        if (currentColumn.getId().equals(column.getId())) {
                            item = i;
                            break;
                        }
                    }
                }
                // Both the pager adapter and the indicator are notified so that pages and tabs
                // follow the new list before item is selected.
                adapter.setDatas(columns);
                adapter.notifyDataSetChanged();
                indicator.notifyDataSetChanged();
                pager.setCurrentItem(item);
                break;
            default:
                break;
        }

    }
}
