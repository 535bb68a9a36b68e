package com.netease.iplay.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.netease.iplay.R;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.entity.TermDetailEntity;
import com.netease.iplay.entity.bbs.ThreadEntity;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that adds argument injection, the dialog_share layout, its view and click bindings and
 * the init call to ShareDialogImpl.
 */
public final class ShareDialogImpl_
        extends ShareDialogImpl
        implements HasViews, OnViewChangedListener {

    public static final String NEWS_ARG = "news";
    public static final String TERM_DETAIL_ARG = "CARD";
    public static final String SHORT_URL_ARG = "SHORT_URL";
    public static final String WEB_URL_ARG = "WEB_URL";
    public static final String THREAD_ENTITY_ARG = "thread";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_share, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        gridViewShare = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(NEWS_ARG)) {
                news = (IndexNewsEntity) args_.getSerializable(NEWS_ARG);
            }
            if (args_.containsKey(TERM_DETAIL_ARG)) {
                termDetail = (TermDetailEntity) args_.getSerializable(TERM_DETAIL_ARG);
            }
            if (args_.containsKey(SHORT_URL_ARG)) {
                short_url = args_.getString(SHORT_URL_ARG);
            }
            if (args_.containsKey(WEB_URL_ARG)) {
                web_url = args_.getString(WEB_URL_ARG);
            }
            if (args_.containsKey(THREAD_ENTITY_ARG)) {
                threadEntity = (ThreadEntity) args_.getSerializable(THREAD_ENTITY_ARG);
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gridViewShare = (GridView) hasViews.findViewById(R.id.gridViewShare);
        View closeButton = hasViews.findViewById(R.id.ib_close_share_dialog);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareDialogImpl_.this.onBtnCloseClick();
                }
            });
        }
        if (gridViewShare != null) {
            gridViewShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onGrideViewShareItemClick(position);
                }
            });
        }
        init();
    }
}
