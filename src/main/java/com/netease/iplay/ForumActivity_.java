//
// Written by hand in the form of AndroidAnnotations 3.3.2 output.
//

package com.netease.iplay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.TabPageIndicator;
import com.netease.iplay.api.Response;
import com.netease.iplay.entity.ForumsHallEntity;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForumActivity_
  extends ForumActivity
  implements HasViews, OnViewChangedListener
{
  public static final String FORUM_PLATE_EXTRA = "forum_plate";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_forum);
  }

  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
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
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0))
      onBackPressed();
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.aboveView = hasViews.findViewById(R.id.aboveView);
    this.tryAgainView = hasViews.findViewById(R.id.tryAgainView);
    this.pager = ((ViewPager) hasViews.findViewById(R.id.pager));
    this.indicator = ((TabPageIndicator) hasViews.findViewById(R.id.indicator));
    if (this.tryAgainView != null)
      this.tryAgainView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ForumActivity_.this.tryAgainViewClick();
        }
      });
    View close = hasViews.findViewById(R.id.close);
    if (close != null)
      close.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ForumActivity_.this.clickCloseBtn();
        }
      });
    afterViews();
  }

  private void injectExtras_()
  {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null && extras_.containsKey(FORUM_PLATE_EXTRA))
      this.forumPlate = extras_.getString(FORUM_PLATE_EXTRA);
  }

  @Override
  public void getDatasSuccess(final ForumsHallEntity entity)
  {
    handler_.post(new Runnable() {

      @Override
      public void run() {
        ForumActivity_.super.getDatasSuccess(entity);
      }
    });
  }

  @Override
  public void getDatasFail(final Response response)
  {
    handler_.post(new Runnable() {

      @Override
      public void run() {
        ForumActivity_.super.getDatasFail(response);
      }
    });
  }

  @Override
  public void getDatas()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

      @Override
      public void execute() {
        try {
          ForumActivity_.super.getDatas();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
