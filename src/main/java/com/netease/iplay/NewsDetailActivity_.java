package com.netease.iplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.iplay.api.Response;
import com.netease.iplay.entity.ArticleEntity;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.widget.ObserableWebView;
import com.netease.iplay.widget.SendCommedLayoutNewsDetail;
import com.netease.iplay.widget.loadingview.LoadingView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Final subclass of NewsDetailActivity: reads DOC_ID, news and isbanner, binds the views and the
 * close buttons, then runs init(); listens for login, logout and column-follow broadcasts while
 * created; runs onCollect in the background and the page updates on the main thread.
 */
public final class NewsDetailActivity_
  extends NewsDetailActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Handler handler_ = new Handler(Looper.getMainLooper());
  private final IntentFilter loginFilter_ = new IntentFilter();
  private final BroadcastReceiver onLoginStateChangeReceiver_ = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      NewsDetailActivity_.this.onLoginStateChange();
    }
  };
  private final IntentFilter collectFilter_ = new IntentFilter();
  private final BroadcastReceiver upodateDataReceiver_ = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      NewsDetailActivity_.this.upodateData();
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_news_detail);
  }

  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
    readExtras();
    loginFilter_.addAction("com.netease.iplay.EVENT_LOGIN");
    loginFilter_.addAction("com.netease.iplay.EVENT_LOGOUT");
    registerReceiver(onLoginStateChangeReceiver_, loginFilter_);
    collectFilter_.addAction("com.netease.iplay.EVENT_CATECOLL_CHANGE");
    registerReceiver(upodateDataReceiver_, collectFilter_);
  }

  @Override
  public void onDestroy()
  {
    unregisterReceiver(onLoginStateChangeReceiver_);
    unregisterReceiver(upodateDataReceiver_);
    super.onDestroy();
  }

  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public View findViewById(int id)
  {
    return super.findViewById(id);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0))
      onBackPressed();
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.sendCommedLayout = ((SendCommedLayoutNewsDetail) hasViews.findViewById(R.id.sendCommedLayout));
    this.loadingview = ((LoadingView) hasViews.findViewById(R.id.loadingview));
    this.webView1 = ((ObserableWebView) hasViews.findViewById(R.id.webView1));
    this.closeBtn1 = ((ImageView) hasViews.findViewById(R.id.closeBtn1));
    this.closeBtn2 = ((ImageView) hasViews.findViewById(R.id.closeBtn2));
    this.closeLayout = ((FrameLayout) hasViews.findViewById(R.id.closeLayout));
    View.OnClickListener close = new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        NewsDetailActivity_.this.onCloseBtnClick();
      }
    };
    if (this.closeBtn1 != null)
      this.closeBtn1.setOnClickListener(close);
    if (this.closeBtn2 != null)
      this.closeBtn2.setOnClickListener(close);
    init();
  }

  private void readExtras()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.containsKey("DOC_ID"))
        this.docId = extras.getString("DOC_ID");
      if (extras.containsKey("news"))
        this.news = ((IndexNewsEntity) extras.getSerializable("news"));
      if (extras.containsKey("isbanner"))
        this.isBanner = extras.getBoolean("isbanner");
    }
  }

  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    readExtras();
  }

  @Override
  public void showError(final Response response)
  {
    handler_.post(new Runnable() {

      @Override
      public void run() {
        NewsDetailActivity_.super.showError(response);
      }
    });
  }

  @Override
  public void showDetailSuccess(final ArticleEntity articleEntity, final String newBody)
  {
    handler_.post(new Runnable() {

      @Override
      public void run() {
        NewsDetailActivity_.super.showDetailSuccess(articleEntity, newBody);
      }
    });
  }

  @Override
  public void changeCateState(final int state)
  {
    handler_.post(new Runnable() {

      @Override
      public void run() {
        NewsDetailActivity_.super.changeCateState(state);
      }
    });
  }

  @Override
  public void onCollect()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

      @Override
      public void execute() {
        try {
          NewsDetailActivity_.super.onCollect();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
