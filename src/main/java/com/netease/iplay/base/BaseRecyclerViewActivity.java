package com.netease.iplay.base;

import android.os.Bundle;
import android.view.View;

import com.netease.iplay.R;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.widget.headerbar.BaseHeadBar;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;
import com.netease.iplay.widget.recyclerview.CompositeRecyclerView;

import java.util.List;

/**
 * Screen with a head bar over a paged list. Subclasses give the adapter and load the pages
 * (page from 0); the first page is loaded when the screen is created.
 */
public abstract class BaseRecyclerViewActivity<T> extends BaseActivity {

    protected BaseHeadBar mHeadBar;
    protected View mLineBlock;
    protected CompositeRecyclerView mCompositeReyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_recyclerview);
        mHeadBar = (BaseHeadBar) findViewById(R.id.headBar);
        mLineBlock = findViewById(R.id.lineBlock);
        mCompositeReyclerView = (CompositeRecyclerView) findViewById(R.id.compositeRecyclerView);
        mHeadBar.setOnBackBtnClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCompositeReyclerView.setAdapter(createAdapter());
        mCompositeReyclerView.setLoadListener(new CompositeRecyclerView.DefaultLoadListener<T>() {
            private int page;

            @Override
            public List<T> loadPage(int page, int pageSize, int offset, boolean refresh) throws IplayException {
                this.page = page;
                return BaseRecyclerViewActivity.this.loadData(page, pageSize, offset, refresh);
            }

            @Override
            public void onLoadFinished(boolean successful) {
                BaseRecyclerViewActivity.this.onLoadFinished(page > 0);
            }
        });
        mCompositeReyclerView.startLoad();
    }

    protected abstract BaseRecyclerAdapter createAdapter();

    /**
     * Loads one page on a background thread; curSize is the number of rows already shown.
     */
    protected List<T> loadData(int page, int pageSize, int curSize, boolean forceRefresh) throws IplayException {
        return null;
    }

    /**
     * Called after each load; isLoadMore is true for pages after the first.
     */
    protected void onLoadFinished(boolean isLoadMore) {
    }
}
