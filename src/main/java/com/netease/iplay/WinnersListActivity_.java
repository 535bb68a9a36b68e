/*
 * Wraps WinnersListActivity so that the term id comes from the Intent, views are bound after the
 * layout is set, and work is split across threads. onViewChanged binds the title, grid, loading
 * and error views, wires close and retry, then calls initViews. loadPage runs the superclass's
 * page load on a BackgroundExecutor thread. showWinners and onRequestError are posted to the main
 * looper, so they can be called from that background work.
 */
package com.netease.iplay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.iplay.api.Response;
import com.netease.iplay.mine.card.RecordItem;
import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshGridView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WinnersListActivity_
  extends WinnersListActivity
  implements HasViews, OnViewChangedListener
{
  private Handler handler_ = new Handler(Looper.getMainLooper());
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The current notifier is swapped in so init_ registers this listener with it, then restored
    // after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout here fires onViewChanged through the overridden setContentView, so the
    // views exist only from this point on.
    setContentView(R.layout.activity_winners_list);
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
    // Each content change rebinds the view fields and calls initViews again.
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
    // Below API level 5 the back key is routed to onBackPressed() here.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4) && (event.getRepeatCount() == 0))
      onBackPressed();
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.titleText = ((TextView)hasViews.findViewById(R.id.titleText));
    this.gridView = ((PullToRefreshGridView)hasViews.findViewById(R.id.pullToRefreshGrid));
    this.loadingView = hasViews.findViewById(R.id.aboveView);
    this.errorView = hasViews.findViewById(R.id.tryAgainView);
    View closeView = hasViews.findViewById(R.id.closeBtn);
    if (closeView != null)
      closeView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          WinnersListActivity_.this.goBack();
        }
      });
    // The error view doubles as a retry button, and the listener is attached only when the layout
    // contains it.
    if (this.errorView != null)
      this.errorView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          WinnersListActivity_.this.reload();
        }
      });
    // initViews runs last, once every field and listener is in place.
    initViews();
  }

  private void readExtras()
  {
    Bundle extras = getIntent().getExtras();
    // termId changes only when a TERM_ID key is present, so an Intent without it keeps the
    // previous value.
    if ((extras != null) && (extras.containsKey("TERM_ID")))
      this.termId = extras.getString("TERM_ID");
  }

  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    readExtras();
  }

  @Override
  public void showWinners(final List<RecordItem> items, final int p)
  {
    // Posting moves the list update to the UI thread. items and p are final captures handed
    // unchanged to the superclass.
    this.handler_.post(new Runnable()
    {
      @Override
      public void run()
      {
        WinnersListActivity_.super.showWinners(items, p);
      }
    });
  }

  @Override
  public void onRequestError(final Response api)
  {
    // The error response is delivered on the main thread, even when the request failed on a
    // background thread.
    this.handler_.post(new Runnable()
    {
      @Override
      public void run()
      {
        WinnersListActivity_.super.onRequestError(api);
      }
    });
  }

  @Override
  public void loadPage(final int p)
  {
    // The call returns at once, and the page load runs on an executor thread. Any UI changes it
    // makes must therefore go through the posted methods above.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public void execute()
      {
        try
        {
          // The qualified super call runs WinnersListActivity's loadPage directly; calling
          // loadPage here would only schedule another task.
          WinnersListActivity_.super.loadPage(p);
        }
        catch (Throwable throwable)
        {
          // A throwable from the background load is passed to the process-wide default handler
          // with the executor thread, so it is reported rather than silently lost in the task.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
      }
    });
  }
}
