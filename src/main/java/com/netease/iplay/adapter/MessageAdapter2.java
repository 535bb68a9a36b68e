package com.netease.iplay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.entity.MessageEntity;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;

/**
 * 一个分类里的消息，每行一条消息的文字；点击由 OtherMessageActivity 按消息类型打开
 */
public class MessageAdapter2 extends BaseRecyclerAdapter<MessageEntity, MessageAdapter2.Holder> {

	static class Holder extends RecyclerView.ViewHolder {

		private final BaseTextView contentText;

		Holder(View itemView) {
			super(itemView);
			contentText = (BaseTextView) itemView.findViewById(R.id.msg_content);
		}
	}

	public MessageAdapter2(Context context) {
		super(context);
	}

	@Override
	protected Holder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(context).inflate(R.layout.item_other_msg, parent, false));
	}

	@Override
	protected void onBindItemViewHolder(Holder holder, int pos) {
		holder.contentText.setText(getItem(pos).getText());
	}
}
