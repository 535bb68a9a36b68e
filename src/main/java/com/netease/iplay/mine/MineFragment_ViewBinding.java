/*
 * Connects the views of the "mine" fragment's layout to fields and click methods on a
 * MineFragment, using ButterKnife. The constructor looks up each view in the source view, assigns
 * the typed ones to the target's fields and attaches debounced click listeners that call the
 * target's handler methods. unbind() reverses this: it nulls the target's fields, detaches every
 * listener and drops the target. The constructor must run before unbind(), and unbind() may run
 * only once.
 */
package com.netease.iplay.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseTextView;

/**
 * The target field also serves as the "still bound" flag. Each private View field keeps a view
 * that has a click listener, so unbind() can detach that listener later, including views that have
 * no field on the target.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  protected T target;

  private View viewIconHead;

  private View viewHonor;

  private View viewMedal;

  private View viewLevel;

  private View viewSignIn;

  private View viewSetting;

  private View viewUser;

  private View viewIntegral;

  private View viewTask;

  private View viewMsg;

  private View viewCollection;

  private View viewArticle;

  private View viewPost;

  private View viewBrowse;

  private View viewCardCollection;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    // The target is stored before any lookup, so unbind() can rely on it being non-null until
    // bindings are cleared.
    this.target = target;

    View view;
    // Looks up and casts in one call. If the id is missing or has another type, ButterKnife
    // throws, and the quoted description names the field in its message.
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    // This view is found once and then used twice: it is cast into the target's field and it also
    // gets a click listener. That is why the description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.iv_icon_head, "field 'ivIconHead' and method 'toChangePhoto'");
    target.ivIconHead = Utils.castView(view, R.id.iv_icon_head, "field 'ivIconHead'", ImageView.class);
    // Kept only so unbind() can remove the listener. The target's own field is nulled separately.
    viewIconHead = view;
    // The listener captures the final target and passes the clicked view to the handler. The
    // debouncing base class drops rapid repeat clicks, so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toChangePhoto(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", BaseTextView.class);
    view = Utils.findRequiredView(source, R.id.tvHonor, "field 'mTvHonor' and method 'toHonorList'");
    target.mTvHonor = Utils.castView(view, R.id.tvHonor, "field 'mTvHonor'", BaseTextView.class);
    viewHonor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toHonorList(v);
      }
    });
    target.tvGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'tvGoldNum'", BaseTextView.class);
    target.tvTaskSup = Utils.findRequiredViewAsType(source, R.id.tv_task_sup, "field 'tvTaskSup'", BaseTextView.class);
    target.tvMsgUnread = Utils.findRequiredViewAsType(source, R.id.tv_msg_unread, "field 'tvMsgUnread'", BaseTextView.class);
    target.mBoonShopDes = Utils.findRequiredViewAsType(source, R.id.tvBoonShopDes, "field 'mBoonShopDes'", BaseTextView.class);
    view = Utils.findRequiredView(source, R.id.llMedal, "field 'llMedal' and method 'toMedal'");
    target.llMedal = Utils.castView(view, R.id.llMedal, "field 'llMedal'", LinearLayout.class);
    viewMedal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMedal(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLevel, "field 'tvLevel' and method 'toMyLevel'");
    target.tvLevel = Utils.castView(view, R.id.tvLevel, "field 'tvLevel'", BaseTextView.class);
    viewLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMyLevel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.signIn, "field 'tvSignIn' and method 'toSignIn'");
    target.tvSignIn = Utils.castView(view, R.id.signIn, "field 'tvSignIn'", BaseTextView.class);
    viewSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSignIn(v);
      }
    });
    // Views bound only for clicks get no field on the target. The private reference below is the
    // only handle unbind() has on them.
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'toSetting'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user, "method 'toUser'");
    viewUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toUser(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_integral, "method 'toIntegral'");
    viewIntegral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toIntegral(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_task, "method 'toTask'");
    viewTask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toTask(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_msg, "method 'toMsg'");
    viewMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMsg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_collection, "method 'toCollection'");
    viewCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCollection(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_article, "method 'toArticle'");
    viewArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toArticle(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_post, "method 'toPost'");
    viewPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toPost(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_browse, "method 'toBrowse'");
    viewBrowse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBrowse(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_card_collection, "method 'toCardList'");
    viewCardCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCardList(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws here before touching anything, because this.target is nulled at the
    // end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // These eleven assignments clear every view field that the constructor set on the fragment, so
    // the fragment no longer holds views after its layout is gone.
    target.rlTop = null;
    target.ivIconHead = null;
    target.tvName = null;
    target.mTvHonor = null;
    target.tvGoldNum = null;
    target.tvTaskSup = null;
    target.tvMsgUnread = null;
    target.mBoonShopDes = null;
    target.llMedal = null;
    target.tvLevel = null;
    target.tvSignIn = null;

    // Each anonymous listener holds the target. Removing the listener before dropping the view
    // reference stops the views from keeping the fragment reachable. All fifteen clickable views
    // are handled this way.
    viewIconHead.setOnClickListener(null);
    viewIconHead = null;
    viewHonor.setOnClickListener(null);
    viewHonor = null;
    viewMedal.setOnClickListener(null);
    viewMedal = null;
    viewLevel.setOnClickListener(null);
    viewLevel = null;
    viewSignIn.setOnClickListener(null);
    viewSignIn = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewUser.setOnClickListener(null);
    viewUser = null;
    viewIntegral.setOnClickListener(null);
    viewIntegral = null;
    viewTask.setOnClickListener(null);
    viewTask = null;
    viewMsg.setOnClickListener(null);
    viewMsg = null;
    viewCollection.setOnClickListener(null);
    viewCollection = null;
    viewArticle.setOnClickListener(null);
    viewArticle = null;
    viewPost.setOnClickListener(null);
    viewPost = null;
    viewBrowse.setOnClickListener(null);
    viewBrowse = null;
    viewCardCollection.setOnClickListener(null);
    viewCardCollection = null;

    // Nulling target last marks the binding as cleared, so the check at the top rejects any later
    // call.
    this.target = null;
  }
}
