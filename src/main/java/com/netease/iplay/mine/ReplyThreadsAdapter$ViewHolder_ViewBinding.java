/*
 * Binds the fields of ReplyThreadsAdapter.ViewHolder to the views of its row by id, and clears
 * them on unbind.
 */
package com.netease.iplay.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseTextView;

public class ReplyThreadsAdapter$ViewHolder_ViewBinding<T extends ReplyThreadsAdapter.ViewHolder> implements Unbinder {
	protected T target;

	@UiThread
	public ReplyThreadsAdapter$ViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		// Unlike the posts row the icon is bound as a plain ImageView; a missing id or wrong type
		// makes findRequiredViewAsType throw with the quoted field name.
		target.icon = Utils.findRequiredViewAsType(source, R.id.imgMsg, "field 'icon'", ImageView.class);
		target.name = Utils.findRequiredViewAsType(source, R.id.Name, "field 'name'", BaseTextView.class);
		target.time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'time'", BaseTextView.class);
		target.msg = Utils.findRequiredViewAsType(source, R.id.Msg, "field 'msg'", BaseTextView.class);
		target.subject = Utils.findRequiredViewAsType(source, R.id.subject, "field 'subject'", BaseTextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Unbinding twice throws, since the target is already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.icon = null;
		target.name = null;
		target.time = null;
		target.msg = null;
		target.subject = null;

		// Clearing the target arms the guard above against repeated unbinds.
		this.target = null;
	}
}
