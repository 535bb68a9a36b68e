/*
 * Connects the signature screen's layout to MineSignatureActivity with ButterKnife. The
 * constructor fills the activity's four view fields and wires the Save view to onClick and the
 * back view to ClickBack with debounced listeners. unbind() nulls those fields, detaches both
 * listeners and then clears the target, so a second call throws.
 */
package com.netease.iplay.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseEditText;
import com.netease.iplay.base.BaseTextView;

public class MineSignatureActivity_ViewBinding<T extends MineSignatureActivity> implements Unbinder {
  protected T target;

  private View viewBtnSave;

  private View viewBackBtn;

  @UiThread
  public MineSignatureActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEditSignature = Utils.findRequiredViewAsType(source, R.id.editSignature, "field 'mEditSignature'", BaseEditText.class);
    target.mTvLimit = Utils.findRequiredViewAsType(source, R.id.tvLimit, "field 'mTvLimit'", BaseTextView.class);
    // One lookup serves both the mBtnSave field and the listener. A missing or wrongly typed view
    // makes ButterKnife throw with this description.
    view = Utils.findRequiredView(source, R.id.BtnSave, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = Utils.castView(view, R.id.BtnSave, "field 'mBtnSave'", BaseTextView.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Save's handler takes no view argument, so the clicked view is ignored.
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'mBackBtn' and method 'ClickBack'");
    target.mBackBtn = Utils.castView(view, R.id.backBtn, "field 'mBackBtn'", ImageView.class);
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditSignature = null;
    target.mTvLimit = null;
    target.mBtnSave = null;
    target.mBackBtn = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the activity.
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;

    this.target = null;
  }
}
