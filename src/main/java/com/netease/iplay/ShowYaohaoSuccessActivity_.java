/*
 * Wraps ShowYaohaoSuccessActivity in the same way: extras from the launching Intent are copied
 * into superclass fields before super.onCreate. Setting the layout triggers onViewChanged, which
 * binds views by id, wires the close, share and follow handlers and then calls setupShare.
 * bindGiftPackage and updateFollowState are re-posted to a main-looper Handler, so they can be
 * called from any thread and still touch views on the UI thread.
 */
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
import android.widget.TextView;

import com.netease.iplay.entity.GameEntity;
import com.netease.iplay.entity.GotGiftPackageEntity;
import com.netease.iplay.widget.ScaleAllImageView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowYaohaoSuccessActivity_
  extends ShowYaohaoSuccessActivity
  implements HasViews, OnViewChangedListener
{
  private Handler handler_ = new Handler(Looper.getMainLooper());
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The static current notifier is swapped for this instance's one so the registration in init_
    // lands here. It is restored once super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after super.onCreate, so view fields stay null during the
    // superclass's onCreate.
    setContentView(R.layout.activity_show_yaohao_success);
  }

  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Unlike the card screen, no system service is fetched here; only the extras are read before
    // super.onCreate.
    readExtras();
  }

  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Each setContentView variant notifies, so replacing the content rebinds the fields and reruns
    // setupShare.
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
    // A view missing from the layout leaves its field null, and a mismatched view type fails on
    // the cast.
    this.followLayout = ((LinearLayout)hasViews.findViewById(R.id.linearFollow));
    this.followIcon = ((ImageView)hasViews.findViewById(R.id.button1));
    this.dataContainer = ((LinearLayout)hasViews.findViewById(R.id.linearPw));
    this.coverImage = ((ScaleAllImageView)hasViews.findViewById(R.id.imageView1));
    this.endTimeText = ((TextView)hasViews.findViewById(R.id.showTime));
    this.gameName = ((TextView)hasViews.findViewById(R.id.gameTitleText));
    this.followProgress = hasViews.findViewById(R.id.progressBarArea);
    this.shareText = ((TextView)hasViews.findViewById(R.id.shareCode));
    this.seqsLayout = ((LinearLayout)hasViews.findViewById(R.id.linearyaohao));
    this.hintText = ((TextView)hasViews.findViewById(R.id.time));
    this.seqText = ((TextView)hasViews.findViewById(R.id.seq));
    View closeView = hasViews.findViewById(R.id.closeDialogBtn);
    // Handlers are attached only to views that exist in the layout.
    if (closeView != null)
      closeView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ShowYaohaoSuccessActivity_.this.finishWithResult();
        }
      });
    View shareSinaView = hasViews.findViewById(R.id.shareSina);
    if (shareSinaView != null)
      shareSinaView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ShowYaohaoSuccessActivity_.this.shareToWeibo();
        }
      });
    View shareQQView = hasViews.findViewById(R.id.shareQQ);
    if (shareQQView != null)
      shareQQView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ShowYaohaoSuccessActivity_.this.shareToQzone();
        }
      });
    View shareFriendView = hasViews.findViewById(R.id.shareFriend);
    if (shareFriendView != null)
      shareFriendView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ShowYaohaoSuccessActivity_.this.shareToWechatFriends();
        }
      });
    View shareWeixinView = hasViews.findViewById(R.id.shareWeixin);
    if (shareWeixinView != null)
      shareWeixinView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ShowYaohaoSuccessActivity_.this.shareToWechat();
        }
      });
    // The buttonArea view toggles the follow.
    View buttonAreaView = hasViews.findViewById(R.id.buttonArea);
    if (buttonAreaView != null)
      buttonAreaView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ShowYaohaoSuccessActivity_.this.toggleFollow();
        }
      });
    // setupShare runs after all views and listeners are bound.
    setupShare();
  }

  private void readExtras()
  {
    // With no extras the fields are left unchanged. Each key is read only when it is present, so
    // absent keys keep their earlier values.
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.containsKey("TERM_ID"))
        this.kaCode = extras.getString("TERM_ID");
      if (extras.containsKey("CARD_NAME"))
        this.shareDesc = extras.getString("CARD_NAME");
      if (extras.containsKey("GOT_GIFTPACKAGE"))
        this.giftPackage = ((GotGiftPackageEntity)extras.getSerializable("GOT_GIFTPACKAGE"));
      if (extras.containsKey("CARD_ID"))
        this.kaType = extras.getString("CARD_ID");
      if (extras.containsKey("GAME"))
        this.game = ((GameEntity)extras.getSerializable("GAME"));
    }
  }

  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    // Re-reading after setIntent applies a new Intent's extras over the current fields.
    readExtras();
  }

  @Override
  public void bindGiftPackage(final GotGiftPackageEntity giftPackage, final GameEntity game)
  {
    // The arguments are final captures, and the qualified super call inside the Runnable runs the
    // superclass method on the main thread rather than re-entering this override.
    this.handler_.post(new Runnable()
    {
      @Override
      public void run()
      {
        ShowYaohaoSuccessActivity_.super.bindGiftPackage(giftPackage, game);
      }
    });
  }

  @Override
  public void updateFollowState(final Boolean state)
  {
    // A Boolean rather than a primitive is passed through unchanged, so a null state reaches the
    // superclass as null.
    this.handler_.post(new Runnable()
    {
      @Override
      public void run()
      {
        ShowYaohaoSuccessActivity_.super.updateFollowState(state);
      }
    });
  }
}
