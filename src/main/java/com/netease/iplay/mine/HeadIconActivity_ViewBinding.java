/*
 * Wires HeadIconActivity's views from the given root view. The constructor looks up each required
 * view by id, casts it to its field's type, and attaches a debouncing listener that calls the
 * activity's onClick. unbind undoes all of this.
 */
package com.netease.iplay.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.widget.headerbar.BaseHeadBar;
import com.netease.iplay.widget.imageview.FixProportionImageView;

// Generated code from Butter Knife. Do not modify!
public class HeadIconActivity_ViewBinding<T extends HeadIconActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  private View viewChangeHeadIconBtn;

  @UiThread
  public HeadIconActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mHeadBar = Utils.findRequiredViewAsType(source, R.id.headBar, "field 'mHeadBar'", BaseHeadBar.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", FixProportionImageView.class);
    viewChangeHeadIconBtn = Utils.findRequiredView(source, R.id.changeHeadIconBtn, "field 'mChangeHeadIconBtn' and method 'onClick'");
    target.mChangeHeadIconBtn = Utils.castView(viewChangeHeadIconBtn, R.id.changeHeadIconBtn, "field 'mChangeHeadIconBtn'", BaseTextView.class);
    viewChangeHeadIconBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeadBar = null;
    target.mIcon = null;
    target.mChangeHeadIconBtn = null;

    // Removing the listener drops its reference to the activity, so the button no longer keeps the
    // activity reachable.
    viewChangeHeadIconBtn.setOnClickListener(null);
    viewChangeHeadIconBtn = null;

    this.target = null;
  }
}
