package com.netease.iplay.index;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.netease.iplay.R;
import com.netease.iplay.forum.community.mainPage.CommunityFragment;
import com.netease.iplay.jingxuan.JingxuanFragment;
import com.netease.iplay.news.main.NewsFragment;
import com.netease.iplay.start.Advertisement;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wraps IndexTabActivity so that the advertisement extra, the system service and the tab
 * fragments are set before the base onCreate, and the views are bound before initViews() runs.
 */
public final class IndexTabActivity_
  extends IndexTabActivity
  implements HasViews, OnViewChangedListener
{
  public static final String ADVERTISEMENT_EXTRA = "advertisement";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_index_tab);
  }

  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.activityManager = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE));
    this.newsFragment = new NewsFragment();
    this.jingxuanFragment = new JingxuanFragment();
    this.forumFragment = new CommunityFragment();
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
    this.tabRadioGroup = ((RadioGroup)hasViews.findViewById(R.id.radioGroup));
    initViews();
  }

  private void injectExtras_()
  {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null && extras_.containsKey(ADVERTISEMENT_EXTRA)) {
      this.advertisement = ((Advertisement)extras_.getSerializable(ADVERTISEMENT_EXTRA));
    }
  }

  @Override
  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    injectExtras_();
  }
}
