package com.netease.iplay.mine.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.widget.loadingview.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's collections: the server's list, a page at a time as the list is
 * scrolled to its end; a tap opens the item; in edit mode each row's delete removes it on the
 * server and then from the list.
 */
public abstract class BaseCollectFragment<T> extends BaseRetainFragment implements EditableFragment {

    protected static final int PAGE_SIZE = 20;

    private final List<T> items = new ArrayList<>();
    private ListView listView;
    private LoadingView loadingView;
    private boolean editing;
    private boolean loading;
    private boolean hasMore = true;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_article, parent, false);
                convertView.findViewById(R.id.drag_handle).setVisibility(View.GONE);
            }
            final T item = items.get(position);
            ((TextView) convertView.findViewById(R.id.title)).setText(getTitle(item));
            View del = convertView.findViewById(R.id.del);
            del.setVisibility(editing ? View.VISIBLE : View.GONE);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(item, new Runnable() {
                        @Override
                        public void run() {
                            // the row itself: the items' equals may match another one
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i) == item) {
                                    items.remove(i);
                                    break;
                                }
                            }
                            showItems();
                        }
                    });
                }
            });
            return convertView;
        }
    };

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_imgset_col, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        loadingView = (LoadingView) view.findViewById(R.id.loadingview);
        loadingView.setNoContentTxt(getNoContentText());
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadNextPage();
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(items.get(position));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });
        loadingView.showLoading();
        loadNextPage();
        return view;
    }

    private void loadNextPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // deletions shift the server's pages: ask for the page holding the next item, skip those already shown
        final int skip = items.size() % PAGE_SIZE;
        final int next = items.size() / PAGE_SIZE + 1;
        request(next, new ApiCallback<List<T>>() {
            @Override
            public void onSuccess(List<T> data) {
                loading = false;
                hasMore = data != null && data.size() >= PAGE_SIZE;
                if (data != null) {
                    items.addAll(data.subList(Math.min(skip, data.size()), data.size()));
                }
                showItems();
            }

            @Override
            public void onFailure(IplayException exception) {
                loading = false;
                if (items.isEmpty()) {
                    loadingView.showError();
                }
            }
        });
    }

    private void showItems() {
        adapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            loadingView.showNoContent();
        } else {
            loadingView.showContent();
        }
    }

    @Override
    public boolean isEditing() {
        return editing;
    }

    @Override
    public void toggleEdit() {
        editing = !editing;
        adapter.notifyDataSetChanged();
    }

    /** A success callback that runs then. */
    protected static <R> ApiCallback<R> then(final Runnable then) {
        return new ApiCallback<R>() {
            @Override
            public void onSuccess(R data) {
                then.run();
            }
        };
    }

    /** Asks for the given 1-based page of PAGE_SIZE items. */
    protected abstract void request(int page, ApiCallback<List<T>> callback);

    /** Removes the item on the server and runs onDeleted once it is gone. */
    protected abstract void delete(T item, Runnable onDeleted);

    protected abstract String getTitle(T item);

    protected abstract void open(T item);

    protected abstract String getNoContentText();
}
