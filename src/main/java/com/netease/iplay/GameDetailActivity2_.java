package com.netease.iplay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.iplay.entity.AttentionEntity;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wraps GameDetailActivity2: reads GAME, GAME_ID and IS_MOBILE_GAME into fields, binds the views
 * and then runs init().
 */
public final class GameDetailActivity2_
  extends GameDetailActivity2
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Triggers onViewChanged, which binds the views and runs init().
    setContentView(R.layout.activity_game_detail2);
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
    this.titleText = ((TextView)hasViews.findViewById(R.id.titleText));
    this.cardList = ((RecyclerView)hasViews.findViewById(R.id.cardList));
    init();
  }

  private void readExtras()
  {
    // Only keys present in the extras overwrite fields.
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.containsKey("GAME"))
        this.game = ((AttentionEntity)extras.getSerializable("GAME"));
      if (extras.containsKey("GAME_ID"))
        this.gameId = extras.getString("GAME_ID");
      if (extras.containsKey("IS_MOBILE_GAME"))
        this.isMobileGame = extras.getBoolean("IS_MOBILE_GAME");
    }
  }

  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    readExtras();
  }
}
