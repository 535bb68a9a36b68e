/*
 * Draws forum reply rows for MyReplyThreadsActivity using the same item_forummsg layout as article
 * replies. Each row shows the signed-in user's avatar and nickname, the reply time formatted from
 * a seconds value, the reply message and the thread subject filled in by the activity. A tap opens
 * the thread detail screen at the reply's tid, fid and pid.
 */
package com.netease.iplay.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.common.AppState;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.forum.detail.ForumThreadDetailActivity;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReplyThreadsAdapter extends BaseRecyclerAdapter {

	private LayoutInflater inflater;

	public ReplyThreadsAdapter(Context context) {
		super(context);

		inflater = LayoutInflater.from(context);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.imgMsg)
		ImageView icon;

		@BindView(R.id.Name)
		BaseTextView name;

		@BindView(R.id.Time)
		BaseTextView time;

		@BindView(R.id.Msg)
		BaseTextView msg;

		@BindView(R.id.subject)
		BaseTextView subject;

		public ViewHolder(View itemView) {
			super(itemView);

			ButterKnife.bind(this, itemView);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

		return inflateHolder(parent, viewType);
	}

	@Override
	public void onBindItemViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

		bindPost((ViewHolder) viewHolder, position);
	}

	public ViewHolder inflateHolder(ViewGroup parent, int viewType) {

		View view = inflater.inflate(R.layout.item_forummsg, parent, false);
		return new ViewHolder(view);
	}

	public void bindPost(ViewHolder holder, int position) {
		// Items must be ReplyThreadsEntity, or the cast throws ClassCastException.
		ReplyThreadsEntity entity = (ReplyThreadsEntity) getItem(position);
		UserInfoEntity user = AppState.getUserInfo();
		// The avatar loads only for a non-empty url, and with no placeholder; otherwise the icon
		// is left as it was.
		if (user != null && !TextUtils.isEmpty(user.getLarge_logo_url())) {
			ImageLoader.getInstance().displayImage(user.getLarge_logo_url(), holder.icon);
		}
		// Unlike the avatar, the name is always reset, to empty text when nobody is signed in.
		holder.name.setText(user != null ? user.getNickname() : "");

		// dateline is a seconds count held as a string; times 1000 gives milliseconds, so "1500"
		// becomes 1500000 ms. A non-numeric value throws NumberFormatException.
		Date d = new Date(Long.valueOf(entity.dateline) * 1000);

		// Built anew for each row and uses the device's default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		holder.time.setText(sdf.format(d));

		holder.msg.setText(context.getString(R.string.replythread, entity.message));
		holder.subject.setText(entity.subject);
	}

	@Override
	public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {

		openPost((ViewHolder) viewHolder, position);
	}

	public void openPost(ViewHolder holder, int position) {

		ReplyThreadsEntity entity = (ReplyThreadsEntity) getItem(position);
		// The tid, fid and pid of the reply are passed so the detail screen can open at that
		// thread and post.
		ForumThreadDetailActivity.launch(context, entity.tid, entity.fid, entity.pid, true);
	}
}
