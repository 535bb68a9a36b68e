/*
 * Connects a setting-row holder to its views. The constructor looks up each view by resource id
 * inside the inflated row and assigns it to the holder's matching public field, and unbind clears
 * those fields again.
 */
package com.netease.iplay.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.iplay.R;

public class BaseSettingActivity$ViewHolder_ViewBinding<T extends BaseSettingActivity.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BaseSettingActivity$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the row or the view has another
    // type; the string names the field in that error message.
    target.key = Utils.findRequiredViewAsType(source, R.id.key, "field 'key'", BaseTextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.checkBtn = Utils.findRequiredViewAsType(source, R.id.checkBtn, "field 'checkBtn'", CheckBox.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", BaseTextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.authorInfo = Utils.findRequiredViewAsType(source, R.id.authorInfo, "field 'authorInfo'", BaseTextView.class);
    target.centerText = Utils.findRequiredViewAsType(source, R.id.centerText, "field 'centerText'", BaseTextView.class);
    target.cacheSize = Utils.findRequiredViewAsType(source, R.id.cacheSize, "field 'cacheSize'", BaseTextView.class);
    target.rightArea = Utils.findRequiredViewAsType(source, R.id.rightArea, "field 'rightArea'", LinearLayout.class);
    target.splitLine = Utils.findRequiredView(source, R.id.splitLine, "field 'splitLine'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.key = null;
    target.icon = null;
    target.checkBtn = null;
    target.value = null;
    target.arrow = null;
    target.authorInfo = null;
    target.centerText = null;
    target.cacheSize = null;
    target.rightArea = null;
    target.splitLine = null;

    // Clearing target marks this binding as used, which the check above relies on.
    this.target = null;
  }
}
