package com.netease.iplay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.netease.iplay.api.Response;
import com.netease.iplay.widget.loadingview.LoadingView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wraps CardDetailActivity2: reads TERM_ID and CARD_ID into fields, binds the views and runs
 * initView(); loadDetail() runs on a background thread, showDetail() and handleRequestError() on
 * the main thread.
 */
public final class CardDetailActivity2_
  extends CardDetailActivity2
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Triggers onViewChanged, which binds the views and runs initView().
    setContentView(R.layout.activity_card_detail2);
  }

  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readExtras();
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
    // HasViews needs the plain View form; Activity's own is generic since API 26.
    return super.findViewById(id);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Below API level 5 the back key is routed to onBackPressed() here.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0))
      onBackPressed();
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.viewPager = ((ViewPager)hasViews.findViewById(R.id.viewPager));
    this.tabLayout = ((TabLayout)hasViews.findViewById(R.id.tabLayout));
    this.bottomLayout = ((RelativeLayout)hasViews.findViewById(R.id.bottomLayout));
    this.loadingView = ((LoadingView)hasViews.findViewById(R.id.loadingView));
    this.contentView = hasViews.findViewById(R.id.contentView);
    this.tabContainer = ((RelativeLayout)hasViews.findViewById(R.id.tabContainer));
    View closeView = hasViews.findViewById(R.id.closeBtn);
    if (closeView != null)
      closeView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          CardDetailActivity2_.this.closePage();
        }
      });
    View shareView = hasViews.findViewById(R.id.shareBtn);
    if (shareView != null)
      shareView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          CardDetailActivity2_.this.share();
        }
      });
    initView();
  }

  private void readExtras()
  {
    // Only keys present in the extras overwrite fields.
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.containsKey("TERM_ID"))
        this.termId = extras.getString("TERM_ID");
      if (extras.containsKey("CARD_ID"))
        this.cardId = extras.getString("CARD_ID");
    }
  }

  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    readExtras();
  }

  @Override
  public void loadDetail()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public void execute()
      {
        try
        {
          CardDetailActivity2_.super.loadDetail();
        }
        catch (Throwable e)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void showDetail()
  {
    handler_.post(new Runnable()
    {
      @Override
      public void run()
      {
        CardDetailActivity2_.super.showDetail();
      }
    });
  }

  @Override
  public void handleRequestError(final Response resp)
  {
    handler_.post(new Runnable()
    {
      @Override
      public void run()
      {
        CardDetailActivity2_.super.handleRequestError(resp);
      }
    });
  }
}
