//
// Written by hand in the form of AndroidAnnotations 3.3.2 output.
//

package com.netease.iplay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.netease.iplay.widget.AutoAnimImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WritePostActivity_
  extends WritePostActivity
  implements HasViews, OnViewChangedListener
{
  public static final String LOCALPOST_EXTRA = "POST_TEXT";
  public static final String HINT_EXTRA = "HINT";
  public static final String DOC_ID_EXTRA = "DOC_ID";
  public static final String TYPE_EXTRA = "news_img";
  public static final String IMG_SET_ID_EXTRA = "setid";
  public static final String QUOTE_EXTRA = "QUOTE";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_writepost);
  }

  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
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
    this.progressBar1 = ((AutoAnimImageView) hasViews.findViewById(R.id.progressBar1));
    this.et_writepost = ((EditText) hasViews.findViewById(R.id.et_writepost));
    this.linearLayout1 = hasViews.findViewById(R.id.linearLayout1);
    this.viewEmpty = hasViews.findViewById(R.id.viewEmpty);
    this.imageinput = hasViews.findViewById(R.id.imageinput);
    this.buttonSend = ((Button) hasViews.findViewById(R.id.buttonSend));
    if (this.viewEmpty != null)
      this.viewEmpty.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          WritePostActivity_.this.onViewEmptyClick();
        }
      });
    if (this.buttonSend != null)
      this.buttonSend.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          WritePostActivity_.this.onButtonSendClick();
        }
      });
    init();
  }

  private void injectExtras_()
  {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null)
    {
      if (extras_.containsKey(LOCALPOST_EXTRA))
        this.localpost = extras_.getString(LOCALPOST_EXTRA);
      if (extras_.containsKey(HINT_EXTRA))
        this.hint = extras_.getString(HINT_EXTRA);
      if (extras_.containsKey(DOC_ID_EXTRA))
        this.docId = extras_.getString(DOC_ID_EXTRA);
      if (extras_.containsKey(TYPE_EXTRA))
        this.type = extras_.getInt(TYPE_EXTRA);
      if (extras_.containsKey(IMG_SET_ID_EXTRA))
        this.imgSetId = extras_.getString(IMG_SET_ID_EXTRA);
      if (extras_.containsKey(QUOTE_EXTRA))
        this.quote = extras_.getString(QUOTE_EXTRA);
    }
  }

  @Override
  public void showCommentFail(final String errMsg)
  {
    handler_.post(new Runnable() {

      @Override
      public void run() {
        WritePostActivity_.super.showCommentFail(errMsg);
      }
    });
  }

  @Override
  public void showNetWorkFail(final String errMsg)
  {
    handler_.post(new Runnable() {

      @Override
      public void run() {
        WritePostActivity_.super.showNetWorkFail(errMsg);
      }
    });
  }

  @Override
  public void showCommentSuccess(final String errMsg)
  {
    handler_.post(new Runnable() {

      @Override
      public void run() {
        WritePostActivity_.super.showCommentSuccess(errMsg);
      }
    });
  }

  @Override
  public void sendCommed()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

      @Override
      public void execute() {
        try {
          WritePostActivity_.super.sendCommed();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
