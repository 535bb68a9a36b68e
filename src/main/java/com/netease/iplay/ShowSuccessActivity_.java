/*
 * Wraps ShowSuccessActivity so that its fields are filled from the launching Intent and its views
 * are bound from the layout. onCreate reads the extras before super.onCreate runs, then sets the
 * layout. Setting the layout makes the notifier call onViewChanged, which looks up each view by
 * id, attaches the click handlers and finally calls setupCard. showToast and showGiftInfo are
 * re-posted to a main-looper Handler, so a caller on any thread reaches the superclass UI code on
 * the main thread.
 */
package com.netease.iplay;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.iplay.entity.GameEntity;
import com.netease.iplay.entity.GotGiftPackageEntity;
import com.netease.iplay.widget.DClick2FullScreenLayout;
import com.netease.iplay.widget.ScaleAllImageView;
import com.netease.iplay.widget.textview.autofittextview.AutofitTextView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowSuccessActivity_
  extends ShowSuccessActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Bound to the main looper, so every posted Runnable runs on the UI thread. A post made from the
   * UI thread is still deferred until the current message has finished.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Makes this activity's notifier the current one while init_ and super.onCreate run, so
    // registerOnViewChangedListener attaches this listener to it. The previous notifier is
    // restored afterwards, so an outer one is left as it was.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This runs after super.onCreate, and the overridden setContentView then fires
    // notifyViewChanged. The view fields are therefore null until this line completes.
    setContentView(R.layout.activity_show_success);
  }

  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The clipboard service is fetched before super.onCreate runs, so the superclass can use
    // clipboardManager from its own onCreate onward.
    this.clipboardManager = ((ClipboardManager)getSystemService("clipboard"));
    // Extras are read here, ahead of super.onCreate, so superclass code sees the card and game
    // fields already set.
    readExtras();
  }

  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Every content-view change notifies listeners. Replacing the content again rebinds all view
    // fields and runs setupCard once more.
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
    // findViewById returns null for an id that is missing from the layout, so any of these fields
    // may be null. A view whose type does not match its cast throws ClassCastException here.
    this.cardPasswordText = ((AutofitTextView)hasViews.findViewById(R.id.giftPw));
    this.followHintLayout = ((LinearLayout)hasViews.findViewById(R.id.linearFollow));
    this.cardBackLayout = ((DClick2FullScreenLayout)hasViews.findViewById(R.id.dfPwd));
    this.cardLabel = ((TextView)hasViews.findViewById(R.id.giftNumLabel));
    this.codeDataLayout = ((LinearLayout)hasViews.findViewById(R.id.lineartaohao));
    this.followText = ((TextView)hasViews.findViewById(R.id.att_text));
    this.cardCodeText = ((AutofitTextView)hasViews.findViewById(R.id.giftNum));
    this.cardPasswordLayout = ((LinearLayout)hasViews.findViewById(R.id.linearPw));
    this.emptyDataLayout = ((LinearLayout)hasViews.findViewById(R.id.linearyaohao));
    this.addressHintText = ((TextView)hasViews.findViewById(R.id.tvDelay));
    this.shareText = ((TextView)hasViews.findViewById(R.id.shareCode));
    this.gameNameText = ((TextView)hasViews.findViewById(R.id.gameTitleText));
    this.actionButton = ((Button)hasViews.findViewById(R.id.copyNumBtn));
    this.gameCoverImage = ((ScaleAllImageView)hasViews.findViewById(R.id.imageView1));
    this.followButton = ((LinearLayout)hasViews.findViewById(R.id.att));
    this.cardFrontLayout = ((DClick2FullScreenLayout)hasViews.findViewById(R.id.dfCard));
    this.statusText = ((TextView)hasViews.findViewById(R.id.successSaved));
    this.followIcon = ((ImageView)hasViews.findViewById(R.id.att_img));
    this.exchangingProgress = hasViews.findViewById(R.id.autoAnimImg);
    View shareFriendView = hasViews.findViewById(R.id.shareFriend);
    // Each listener is attached only when its view exists, so a layout without a given button
    // simply loses that action instead of crashing.
    if (shareFriendView != null)
      shareFriendView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ShowSuccessActivity_.this.shareCardToPlatform0();
        }
      });
    View copyPwView = hasViews.findViewById(R.id.copyPwBtn);
    if (copyPwView != null)
      copyPwView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ShowSuccessActivity_.this.onCopyPasswordClick();
        }
      });
    // The copy button is looked up once into actionButton above, and that field is reused here
    // rather than searching the layout again.
    if (this.actionButton != null)
      this.actionButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ShowSuccessActivity_.this.onActionClick();
        }
      });
    View closeView = hasViews.findViewById(R.id.closeDialogBtn);
    if (closeView != null)
      closeView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ShowSuccessActivity_.this.finishWithResult();
        }
      });
    View buttonAreaView = hasViews.findViewById(R.id.buttonArea);
    if (buttonAreaView != null)
      buttonAreaView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ShowSuccessActivity_.this.toggleFollow();
        }
      });
    View shareQQView = hasViews.findViewById(R.id.shareQQ);
    if (shareQQView != null)
      shareQQView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ShowSuccessActivity_.this.shareCardToPlatform1();
        }
      });
    View shareWeixinView = hasViews.findViewById(R.id.shareWeixin);
    if (shareWeixinView != null)
      shareWeixinView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ShowSuccessActivity_.this.shareCardToPlatform2();
        }
      });
    View shareSinaView = hasViews.findViewById(R.id.shareSina);
    if (shareSinaView != null)
      shareSinaView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ShowSuccessActivity_.this.shareCardToPlatform4();
        }
      });
    // setupCard is called last, after every field and listener has been assigned, so it can rely
    // on the bound views.
    setupCard();
  }

  private void readExtras()
  {
    // getExtras returns null for an Intent with no extras. In that case every field keeps its
    // current value.
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      // Each key is checked first, so a missing key leaves the earlier value in place. A key that
      // is present but mapped to null does overwrite the field with null.
      if (extras.containsKey("GOT_GIFTPACKAGE"))
        this.giftPackage = ((GotGiftPackageEntity)extras.getSerializable("GOT_GIFTPACKAGE"));
      if (extras.containsKey("CARD_ID"))
        this.cardKey = extras.getString("CARD_ID");
      if (extras.containsKey("welfare_type"))
        this.boonType = extras.getString("welfare_type");
      if (extras.containsKey("is_welfare"))
        this.savedToBoon = extras.getBoolean("is_welfare");
      if (extras.containsKey("GAME"))
        this.game = ((GameEntity)extras.getSerializable("GAME"));
      if (extras.containsKey("delay"))
        this.activateDeadline = extras.getString("delay");
      if (extras.containsKey("CARD_NAME"))
        this.cardNumber = extras.getString("CARD_NAME");
    }
  }

  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    // A new Intent is merged over the old one: keys it carries replace the fields, while keys it
    // lacks keep the previous values.
    readExtras();
  }

  @Override
  public void showToast(final String msg)
  {
    // msg is captured as final so the deferred Runnable can pass it to the superclass on the main
    // thread.
    this.handler_.post(new Runnable()
    {
      @Override
      public void run()
      {
        ShowSuccessActivity_.super.showToast(msg);
      }
    });
  }

  @Override
  public void showGiftInfo(final GotGiftPackageEntity giftPackage, final GameEntity game)
  {
    this.handler_.post(new Runnable()
    {
      @Override
      public void run()
      {
        // The qualified super call reaches ShowSuccessActivity's implementation and skips this
        // override, which would otherwise post again without end.
        ShowSuccessActivity_.super.showGiftInfo(giftPackage, game);
      }
    });
  }
}
