package com.netease.iplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.netease.iplay.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * In-app browser: loads WEBVIEW_URL, with WEBVIEW_TITLE (or the page's own title) on top.
 */
@EActivity(R.layout.activity_web_view)
public class WebViewActivity extends BaseActivity {

    @Extra("WEBVIEW_URL")
    protected String url;
    @Extra("WEBVIEW_TITLE")
    protected String title;

    @ViewById
    protected TextView titleText;
    @ViewById
    protected WebView webView;

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity_.class);
        intent.putExtra("WEBVIEW_URL", url);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @AfterViews
    protected void init() {
        titleText.setText(TextUtils.isEmpty(title) ? url : title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String loadedUrl) {
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(view.getTitle())) {
                    titleText.setText(view.getTitle());
                }
            }
        });
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
