/*
 * List footer that switches between a loading row and an idle row, each with its own label. The
 * constructor calls initViews, which inflates the layout into the footer and caches both rows and
 * labels. setState can therefore be called right after construction.
 */
package com.netease.bugease.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.bugease.R;

public class LoadMoreFooter extends LinearLayout {

    private LinearLayout loadingView;
    private TextView loadingLabel;
    private LinearLayout notLoadingView;
    private TextView notLoadingLabel;

    public enum State {
        LOADING, NOT_LOADING
    }

    public LoadMoreFooter(Context context) {
        this(context, null);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The hidden row is made INVISIBLE rather than GONE, so it keeps its space in the layout. Only
     * the label of the row being shown is updated, and a null state changes nothing.
     */
    public void setState(State state, String text) {
        if (state == State.LOADING) {
            loadingView.setVisibility(VISIBLE);
            notLoadingView.setVisibility(INVISIBLE);
            loadingLabel.setText(text);
        } else if (state == State.NOT_LOADING) {
            loadingView.setVisibility(INVISIBLE);
            notLoadingView.setVisibility(VISIBLE);
            notLoadingLabel.setText(text);
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.bugease_view_list_footer, this);
        loadingView = (LinearLayout) findViewById(R.id.pulListViewFooter_loading);
        loadingLabel = (TextView) findViewById(R.id.pulListViewFooter_loadingLabel);
        notLoadingView = (LinearLayout) findViewById(R.id.pulListViewFooter_notLoading);
        notLoadingLabel = (TextView) findViewById(R.id.pulListViewFooter_notLoadingLabel);
    }

}
