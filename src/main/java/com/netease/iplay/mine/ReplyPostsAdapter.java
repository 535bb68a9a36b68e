/*
 * Draws the user's article replies in a recycler list from ReplyPostsEntity items. Every row uses
 * the item_forummsg layout and shows the signed-in user's avatar and nickname with the reply text,
 * its time and the article title. A tap opens the article by its docId. Creation and binding are
 * split into inflateHolder and bindPost so they can be overridden.
 */
package com.netease.iplay.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.common.AppState;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.NewsDetailActivity;
import com.netease.iplay.widget.RoundCornerMaskImageView;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;

public class ReplyPostsAdapter extends BaseRecyclerAdapter {

	/**
	 * Created once from the constructor's context and reused for every row.
	 */
	private LayoutInflater inflater;

	public ReplyPostsAdapter(Context context) {
		super(context);

		inflater = LayoutInflater.from(context);
	}

	/**
	 * Its view fields are filled by ButterKnife.bind as soon as the holder is built.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.imgMsg)
		RoundCornerMaskImageView icon;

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
	protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

		// viewType is ignored; all rows share one layout.
		return inflateHolder(parent, viewType);
	}

	@Override
	protected void onBindItemViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

		bindPost((ViewHolder) viewHolder, position);
	}

	protected ViewHolder inflateHolder(ViewGroup parent, int viewType) {

		View view = inflater.inflate(R.layout.item_forummsg, parent, false);
		return new ViewHolder(view);
	}

	protected void bindPost(ViewHolder holder, int position) {
		// The list must hold ReplyPostsEntity items; any other type throws ClassCastException
		// here.
		ReplyPostsEntity entity = (ReplyPostsEntity) getItem(position);
		UserInfoEntity user = AppState.getUserInfo();
		// With no signed-in user the avatar and name are not set, so a recycled holder keeps what
		// it showed before.
		if (user != null) {
			ImageLoader.getInstance().displayImage(user.getLarge_logo_url(), holder.icon, R.drawable.ic_default_circle_conner);
			holder.name.setText(user.getNickname());
		}

		// The reply text is inserted into the replypost string resource rather than shown raw.
		holder.msg.setText(context.getString(R.string.replypost, entity.content));
		// The time string is shown exactly as the server sent it, with no formatting.
		holder.time.setText(entity.createTime);
		holder.subject.setText(entity.title);
	}

	@Override
	protected void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {

		openPost((ViewHolder) viewHolder, position);
	}

	protected void openPost(ViewHolder holder, int position) {

		ReplyPostsEntity entity = (ReplyPostsEntity) getItem(position);
		String docId = entity.docId;
		// The docId goes to the article screen unchecked, even if it is null.
		NewsDetailActivity.launch(context, docId);
	}
}
