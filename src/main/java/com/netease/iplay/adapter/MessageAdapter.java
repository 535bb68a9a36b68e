/*
 * Shows one RecyclerView row per message category, with an icon, a title, the latest message
 * preview, its relative age and an unread dot. bindMessage reads the MsgItemEntity at a position:
 * its top message supplies the preview and time, the unread count drives the dot, and the type
 * code picks the icon and title. formatTime turns an epoch-seconds string into a relative time
 * span with a suffix appended.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.entity.MsgItemEntity;
import com.netease.iplay.util.DateUtils2;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageAdapter extends BaseRecyclerAdapter {
	static class MessageHolder extends RecyclerView.ViewHolder {

		private ImageView icon;
		private ImageView newMsgDrop;
		private BaseTextView timeText;
		private BaseTextView titleText;
		private BaseTextView contentText;

		public MessageHolder(View itemView, int viewType) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.msg_icon);
			newMsgDrop = (ImageView) itemView.findViewById(R.id.new_msg_drop);
			timeText = (BaseTextView) itemView.findViewById(R.id.msg_time);
			titleText = (BaseTextView) itemView.findViewById(R.id.msg_title);
			contentText = (BaseTextView) itemView.findViewById(R.id.msg_content);
		}
	}

	private LayoutInflater inflater;

	private final ImageLoader imageLoader = ImageLoader.getInstance();

	public MessageAdapter(Context context) {
		super(context);
		// Reads the context field set by the superclass constructor, so it must follow the super
		// call.
		inflater = LayoutInflater.from(this.context);
	}

	protected MessageHolder createMessageHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_all_msg, parent, false);
		MessageHolder holder = new MessageHolder(view, viewType);
		return holder;
	}

	/**
	 * Expects epoch seconds as a decimal string and multiplies by 1000, so "60" becomes 60000 ms.
	 * The value is formatted as yyyy-MM-dd HH:mm:ss in the default time zone, passed to
	 * DateUtils2.getTimeSpan, and a fixed suffix is appended. Non-numeric input throws
	 * NumberFormatException.
	 */
	public String formatTime(String time) {
		// Logs the millisecond value at error level on every call.
		Log.e("date", "" + Long.parseLong(time) * 1000);
		Date date = new Date(Long.parseLong(time) * 1000);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = format.format(date);

		return DateUtils2.getTimeSpan(strDate) + "前";

	}

	protected void bindMessage(MessageHolder holder, int pos) {

		MsgItemEntity entity = (MsgItemEntity) getItem(pos);

		// The time shows only when a top message exists with a non-empty create time. INVISIBLE
		// keeps the time's space in the layout, and the content falls back to the no-new-message
		// text.
		if (entity.getTopMsg() != null && !TextUtils.isEmpty(entity.getTopMsg().getCreateTime())) {
			holder.timeText.setVisibility(View.VISIBLE);
			holder.timeText.setText(formatTime(entity.getTopMsg().getCreateTime()));
			holder.contentText.setText(entity.getTopMsg().getTitle());

		} else {
			holder.timeText.setVisibility(View.INVISIBLE);
			holder.contentText.setText(context.getString(R.string.no_new_msg));
			

		}
		// Any positive unread count shows the dot. INVISIBLE rather than GONE keeps the row layout
		// the same either way.
		if(entity.getNotReadNum() > 0){
			holder.newMsgDrop.setVisibility(View.VISIBLE);
		}else {
			holder.newMsgDrop.setVisibility(View.INVISIBLE);
		}

		// Type codes 0, 1, 2, 4, 5 and 6 each set an icon and title. Any other code, such as 3,
		// reaches default and leaves the icon and title from the holder's previous bind.
		switch (entity.getType()) {
		case 1: // 评论消息
			holder.icon.setImageResource(R.drawable.pgmy2_review);
			holder.titleText.setText(context.getString(R.string.bbs_comment_msg));
			break;
		case 0: // 回复消息
			holder.icon.setImageResource(R.drawable.pgmy2_reply_message);
			holder.titleText.setText(context.getString(R.string.bbs_replay_msg));
			break;
		case 2: // 系统消息
			holder.icon.setImageResource(R.drawable.pgmy2_system_message);
			holder.titleText.setText(context.getString(R.string.bbs_sys_msg));
			break;
		case 6: // 用户消息
			holder.icon.setImageResource(R.drawable.pgmy2_my_message);
			holder.titleText.setText(context.getString(R.string.user_msg));
			break;

		case 4: // 运营消息
			holder.icon.setImageResource(R.drawable.pgmy2_welfare_message);
			holder.titleText.setText(context.getString(R.string.boon_msg));
			break;
			
		case 5: // 通知消息
			holder.icon.setImageResource(R.drawable.pgmy2_message);
			holder.titleText.setText(context.getString(R.string.sys_msg));
			break;
		
		default:
			break;
		}

		
	}

	@Override
	protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		return createMessageHolder(parent, viewType);

	}

	@Override
	protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int pos) {

		// The cast holds because every holder comes from createMessageHolder.
		bindMessage((MessageHolder) holder, pos);

	}

	@Override
	public void onActionStart() {

	}

	@Override
	public void onItemMove(int fromPosition, int toPosition) {

	}

	@Override
	public void onActionEnd() {

	}

	@Override
	public void onItemDismiss(int pos) {

	}






}
