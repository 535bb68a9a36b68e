package com.netease.iplay.widget.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.exception.IplayException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A RecyclerView with pull-to-refresh, header views and a load-more footer. Pages are loaded
 * through a LoadListener on a background thread, starting at page 0, and the results go into the
 * BaseRecyclerAdapter: page 0 replaces the items, later pages are appended. When the footer comes
 * into view and more data is expected, the next page is loaded.
 * <p>
 * loadData receives (page, pageSize, offset, refresh): offset is the number of items already in
 * the adapter; refresh is true for refresh() (reload that replaces the list and skips caches),
 * and for startLoad() when no cache is wanted (setNeedCache(false)); pull-down, autoRefresh()
 * and load-more pass false.
 */
public class CompositeRecyclerView extends SwipeRefreshLayout {

    private static final String TAG = "CompositeRecyclerView";

    /**
     * Page loader. hasMore returns null to let the list decide: more data when the page was
     * full. onLoadFinished(successful) ends every load, after onLoadFailed for a failed one.
     */
    public interface LoadListener<T> {
        List<T> loadData(int page, int pageSize, int offset, boolean refresh) throws IplayException;

        void onLoadFailed();

        void onLoadFinished(boolean successful);

        Boolean hasMore(int pageSize, List<T> list);
    }

    /**
     * Loader with binding hooks, run on the UI thread around putting a page into the adapter:
     * onDataLoaded and beforeBindData before (the adapter may still be swapped there),
     * afterBindData after.
     */
    public interface LoadCallback<T> extends LoadListener<T> {
        void onDataLoaded();

        void beforeBindData();

        void afterBindData(boolean isFirstPage);
    }

    /**
     * LoadListener with empty hooks; the page comes from loadPage unless loadData is overridden.
     */
    public static class DefaultLoadListener<T> implements LoadListener<T> {
        @Override
        public List<T> loadData(int page, int pageSize, int offset, boolean refresh) throws IplayException {
            return loadPage(page, pageSize, offset, refresh);
        }

        public List<T> loadPage(int page, int pageSize, int offset, boolean refresh) throws IplayException {
            return null;
        }

        @Override
        public void onLoadFailed() {
        }

        @Override
        public void onLoadFinished(boolean successful) {
        }

        @Override
        public Boolean hasMore(int pageSize, List<T> list) {
            return hasMoreData(pageSize, list);
        }

        public Boolean hasMoreData(int pageSize, List<T> list) {
            return null;
        }
    }

    /**
     * LoadCallback with empty hooks. The page comes from loadData, onLoad or load (override
     * one); onLoadFinished(boolean) also runs onLoadFinished() and onLoadFinish(boolean).
     */
    public static class BaseLoadCallback<T> implements LoadCallback<T> {
        @Override
        public List<T> loadData(int page, int pageSize, int offset, boolean refresh) throws IplayException {
            return onLoad(page, pageSize, offset, refresh);
        }

        public List<T> onLoad(int page, int pageSize, int offset, boolean refresh) throws IplayException {
            return load(page, pageSize, offset, refresh);
        }

        public List<T> load(int page, int pageSize, int offset, boolean refresh) throws IplayException {
            return null;
        }

        @Override
        public void onDataLoaded() {
        }

        @Override
        public void beforeBindData() {
        }

        @Override
        public void afterBindData(boolean isFirstPage) {
        }

        @Override
        public void onLoadFailed() {
        }

        @Override
        public void onLoadFinished(boolean successful) {
            onLoadFinished();
            onLoadFinish(successful);
        }

        public void onLoadFinished() {
        }

        public void onLoadFinish(boolean successful) {
        }

        @Override
        public Boolean hasMore(int pageSize, List<T> list) {
            return null;
        }
    }

    private static final int FOOTER_LOADING = 0;
    private static final int FOOTER_NO_MORE = 1;
    private static final int FOOTER_ERROR = 2;

    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE + 1;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "CompositeRecyclerView-load");
            t.setDaemon(true);
            return t;
        }
    });

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private final List<View> headerViews = new ArrayList<View>();
    private LinearLayout footerLayout;
    private ProgressBar footerProgress;
    private TextView footerText;
    private final WrapperAdapter wrapperAdapter = new WrapperAdapter();
    private BaseRecyclerAdapter adapter;
    private LoadListener loadListener;

    private int pageSize = 20;
    private boolean needCache = false;
    private int currentPage = -1;
    private boolean hasMore = true;
    private boolean loading = false;
    private boolean loadedOnce = false;
    private boolean lastLoadFailed = false;
    private int failedPage = 0;
    private int footerState = FOOTER_LOADING;
    /**
     * Incremented by each page-0 load, so results of a superseded load are dropped.
     */
    private int loadToken = 0;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapperAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapperAdapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (itemCount == 1) {
                wrapperAdapter.notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
            } else {
                wrapperAdapter.notifyDataSetChanged();
            }
        }
    };

    public CompositeRecyclerView(Context context) {
        this(context, null);
    }

    public CompositeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            // Header views are single instances, so they must not get a second holder for a
            // change animation.
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        addView(recyclerView);
        createFooter(context);
        init();
        recyclerView.setAdapter(wrapperAdapter);
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (layoutManager.findLastVisibleItemPosition() >= wrapperAdapter.getItemCount() - 1) {
                    loadMoreIfNeeded();
                }
            }
        });
        setColorSchemeColors(getResources().getColor(R.color.ui_refresh_red));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(0, false);
            }
        });
    }

    private void createFooter(Context context) {
        footerLayout = new LinearLayout(context);
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        footerLayout.setGravity(Gravity.CENTER);
        footerLayout.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.ui_footer_height));
        footerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int progressSize = getResources().getDimensionPixelSize(R.dimen.ui_footer_progress_size);
        footerProgress = new ProgressBar(context, null, 0, R.style.ui_progress);
        footerProgress.setIndeterminate(true);
        footerLayout.addView(footerProgress, new LinearLayout.LayoutParams(progressSize, progressSize));
        footerText = new TextView(context);
        footerText.setTextColor(getResources().getColor(R.color.ui_hint_text));
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        footerText.setPadding(progressSize / 2, 0, 0, 0);
        footerLayout.addView(footerText);
        footerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (footerState == FOOTER_ERROR && !loading) {
                    load(failedPage, false);
                }
            }
        });
        setFooterState(FOOTER_LOADING);
    }

    private void setFooterState(int state) {
        footerState = state;
        footerProgress.setVisibility(state == FOOTER_LOADING ? View.VISIBLE : View.GONE);
        if (state == FOOTER_LOADING) {
            footerText.setText(R.string.ui_footer_loading);
        } else if (state == FOOTER_NO_MORE) {
            footerText.setText(R.string.ui_footer_no_more);
        } else {
            footerText.setText(R.string.ui_footer_error);
        }
    }

    /**
     * Sets up the list: vertical layout and the paging state of a list that has not loaded yet.
     */
    public void init() {
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        currentPage = -1;
        hasMore = true;
        loadedOnce = false;
        lastLoadFailed = false;
        setFooterState(FOOTER_LOADING);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setGrayHeader() {
        setColorSchemeColors(getResources().getColor(R.color.ui_refresh_gray));
        setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.ui_refresh_gray_bg));
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public void setCommonBackGroundColor(int color) {
        recyclerView.setBackgroundColor(color);
    }

    public void setPullToRefreshEnable(boolean enable) {
        setEnabled(enable);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * Adds a view above the data. With matchParent the view takes the list's full width.
     */
    public void addHeaderView(View view, boolean matchParent) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        RecyclerView.LayoutParams rlp;
        if (lp == null) {
            rlp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (lp instanceof MarginLayoutParams) {
            rlp = new RecyclerView.LayoutParams((MarginLayoutParams) lp);
        } else {
            rlp = new RecyclerView.LayoutParams(lp);
        }
        if (matchParent) {
            rlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(rlp);
        headerViews.add(view);
        if (adapter != null) {
            adapter.positionOffset = headerViews.size();
        }
        wrapperAdapter.notifyDataSetChanged();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void addDecoration(RecyclerView.ItemDecoration decoration) {
        addItemDecoration(decoration);
    }

    public void setAdapter(BaseRecyclerAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.positionOffset = headerViews.size();
            adapter.registerAdapterDataObserver(dataObserver);
        }
        // set again, so rows made by the previous adapter (same view type numbers) are not reused
        recyclerView.setAdapter(wrapperAdapter);
    }

    public BaseRecyclerAdapter getAdapter() {
        return adapter;
    }

    /**
     * 首次加载第 0 页
     */
    public void startLoad() {
        load(0, !needCache);
    }

    /**
     * Reloads page 0 from the source, replacing the list.
     */
    public void refresh() {
        setRefreshing(true);
        load(0, true);
    }

    /**
     * Shows the pull-down indicator and reloads page 0, as a user pull would.
     */
    public void autoRefresh() {
        setRefreshing(true);
        load(0, false);
    }

    public boolean isRefreshNeeded() {
        return lastLoadFailed || isDataEmpty();
    }

    public boolean shouldRefresh() {
        return isRefreshNeeded();
    }

    public boolean isDataEmpty() {
        return adapter == null || adapter.getItemCount() == 0;
    }

    public void setNoMoreData() {
        hasMore = false;
        setFooterState(FOOTER_NO_MORE);
    }

    public View getFooterLoadingLayout() {
        return footerLayout;
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Scrolls so that the row at position (headers included) starts offset pixels below the top.
     */
    public void setSelection(int position, int offset) {
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    private void loadMoreIfNeeded() {
        if (loadedOnce && hasMore && !loading && !lastLoadFailed && loadListener != null && adapter != null) {
            load(currentPage + 1, false);
        }
    }

    private void load(final int page, final boolean refresh) {
        final LoadListener listener = loadListener;
        if (listener == null) {
            setRefreshing(false);
            return;
        }
        if (page > 0 && loading) {
            return;
        }
        if (page == 0) {
            loadToken++;
        }
        final int token = loadToken;
        loading = true;
        if (footerState == FOOTER_ERROR) {
            setFooterState(FOOTER_LOADING);
        }
        final int offset = page == 0 || adapter == null ? 0 : adapter.getItemCount();
        final int size = pageSize;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List result = null;
                Exception error = null;
                try {
                    result = listener.loadData(page, size, offset, refresh);
                } catch (Exception e) {
                    error = e;
                }
                final List list = result;
                final Exception failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (token != loadToken) {
                            return;
                        }
                        onPageLoaded(listener, page, list, failure);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void onPageLoaded(LoadListener listener, int page, List list, Exception failure) {
        loading = false;
        setRefreshing(false);
        if (failure != null) {
            Log.w(TAG, "load page " + page + " failed", failure);
            lastLoadFailed = true;
            failedPage = page;
            setFooterState(FOOTER_ERROR);
            listener.onLoadFailed();
            listener.onLoadFinished(false);
            return;
        }
        lastLoadFailed = false;
        if (listener instanceof LoadCallback) {
            ((LoadCallback) listener).onDataLoaded();
            ((LoadCallback) listener).beforeBindData();
        }
        if (adapter != null) {
            if (page == 0) {
                adapter.setItems(list);
            } else {
                adapter.addItems(list);
            }
        }
        currentPage = page;
        loadedOnce = true;
        Boolean more = listener.hasMore(pageSize, list);
        hasMore = more != null ? more : (list != null && list.size() >= pageSize);
        setFooterState(hasMore ? FOOTER_LOADING : FOOTER_NO_MORE);
        if (listener instanceof LoadCallback) {
            ((LoadCallback) listener).afterBindData(page == 0);
        }
        listener.onLoadFinished(true);
    }

    /**
     * Puts the header views before and the footer after the items of the adapter.
     */
    private class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int dataCount() {
            return adapter == null ? 0 : adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + dataCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int headers = headerViews.size();
            if (position < headers) {
                return TYPE_HEADER_BASE + position;
            }
            if (position >= headers + dataCount()) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - headers);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new FixedViewHolder(detach(footerLayout));
            }
            int headerIndex = viewType - TYPE_HEADER_BASE;
            if (headerIndex >= 0 && headerIndex < headerViews.size()) {
                return new FixedViewHolder(detach(headerViews.get(headerIndex)));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        private View detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FixedViewHolder) {
                if (getItemViewType(position) == TYPE_FOOTER) {
                    loadMoreIfNeeded();
                }
                return;
            }
            adapter.onBindViewHolder(holder, position - headerViews.size());
        }
    }

    /**
     * Long-press drag and side swipe of the adapter's rows, when the adapter enables them: the
     * adapter hears onActionStart, onItemMove, onItemDismiss and onActionEnd, with its own
     * positions.
     */
    private class DragCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder holder) {
            if (holder instanceof FixedViewHolder || adapter == null || !adapter.isItemDragEnabled()) {
                return 0;
            }
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        @Override
        public boolean canDropOver(RecyclerView rv, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            return !(target instanceof FixedViewHolder);
        }

        @Override
        public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
            adapter.onItemMove(holder.getAdapterPosition() - headerViews.size(),
                    target.getAdapterPosition() - headerViews.size());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            adapter.onItemDismiss(holder.getAdapterPosition() - headerViews.size());
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
            super.onSelectedChanged(holder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                adapter.onActionStart();
            }
        }

        @Override
        public void clearView(RecyclerView rv, RecyclerView.ViewHolder holder) {
            super.clearView(rv, holder);
            if (adapter != null) {
                adapter.onActionEnd();
            }
        }
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
