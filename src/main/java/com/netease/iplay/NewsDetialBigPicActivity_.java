package com.netease.iplay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.iplay.api.Response;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.widget.SendCommedLayoutNewsDetail;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Final subclass of NewsDetialBigPicActivity: reads setid, imgUrls, imgAlts, index, news,
 * hideDesc, img_alt and imageSetFromBoon, binds the views and the close and save buttons, then
 * runs init(); loads a photo set in the background and shows it on the main thread.
 */
public final class NewsDetialBigPicActivity_
  extends NewsDetialBigPicActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readExtras();
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_news_detial_big_pic);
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
    this.textViewDig = ((TextView) hasViews.findViewById(R.id.textViewDig));
    this.textViewTotalNum = ((TextView) hasViews.findViewById(R.id.textViewTotalNum));
    this.textViewNowNum = ((TextView) hasViews.findViewById(R.id.textViewNowNum));
    this.imageDig = ((LinearLayout) hasViews.findViewById(R.id.linearlyoutDig));
    this.sendcommendlayout = ((SendCommedLayoutNewsDetail) hasViews.findViewById(R.id.sendcommendlayout));
    this.headLayout = ((RelativeLayout) hasViews.findViewById(R.id.home_center_head));
    this.LinearLayoutNum = ((LinearLayout) hasViews.findViewById(R.id.LinearLayoutNum));
    this.textViewTitle = ((TextView) hasViews.findViewById(R.id.textViewTitle));
    this.imgDownlosd = ((ImageView) hasViews.findViewById(R.id.imgDownlosd));
    View close = hasViews.findViewById(R.id.closeActivity);
    if (close != null) {
      close.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          NewsDetialBigPicActivity_.this.closeBtnClick();
        }
      });
    }
    if (this.imgDownlosd != null) {
      this.imgDownlosd.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          NewsDetialBigPicActivity_.this.imgDownlosdClick();
        }
      });
    }
    init();
  }

  @SuppressWarnings("unchecked")
  private void readExtras()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.containsKey("setid"))
        this.setid = extras.getString("setid");
      if (extras.containsKey("imgUrls"))
        this.imgUrls = ((ArrayList<String>) extras.getSerializable("imgUrls"));
      if (extras.containsKey("imgAlts"))
        this.imgAlts = ((ArrayList<String>) extras.getSerializable("imgAlts"));
      if (extras.containsKey("index"))
        this.index = extras.getInt("index");
      if (extras.containsKey("news"))
        this.news = ((IndexNewsEntity) extras.getSerializable("news"));
      if (extras.containsKey("hideDesc"))
        this.hideDesc = extras.getBoolean("hideDesc");
      if (extras.containsKey("img_alt"))
        this.imgAlt = extras.getString("img_alt");
      if (extras.containsKey("imageSetFromBoon"))
        this.isFromBoon = extras.getBoolean("imageSetFromBoon");
    }
  }

  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    readExtras();
  }

  @Override
  public void showError(final Response rn)
  {
    handler_.post(new Runnable() {

      @Override
      public void run() {
        NewsDetialBigPicActivity_.super.showError(rn);
      }
    });
  }

  @Override
  public void AddResourseToAdapter(final String strs)
  {
    handler_.post(new Runnable() {

      @Override
      public void run() {
        NewsDetialBigPicActivity_.super.AddResourseToAdapter(strs);
      }
    });
  }

  @Override
  public void LoadIamgeSet()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

      @Override
      public void execute() {
        try {
          NewsDetialBigPicActivity_.super.LoadIamgeSet();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
