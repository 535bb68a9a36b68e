package com.netease.iplay.jingxuan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.common.UserManager;
import com.netease.iplay.entity.JingXuanEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;

import java.util.List;

/**
 * 没有关注栏目时显示的默认栏目，每行带关注按钮；数据末尾的 null 条目是“更多栏目”。
 * 关注/取消先写入本地 SubscribedTopics，登录时同时提交服务器；每次变化后通过
 * CollectListener 告知本地关注列表是否为空。
 */
public class CategoryAdapter extends BaseRecyclerAdapter<JingXuanEntity, RecyclerView.ViewHolder> {

	private static final int TYPE_CATEGORY = 0;
	private static final int TYPE_MORE = 1;

	public interface CollectListener {
		void onCollectStateChanged(boolean isEmpty);
	}

	private LayoutInflater mInflater;
	private CollectListener collectListener;

	public CategoryAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	public void setCollectListener(CollectListener listener) {
		this.collectListener = listener;
	}

	public boolean isMoreItem(int position) {
		return getItem(position) == null;
	}

	@Override
	protected int getViewType(int position) {
		return isMoreItem(position) ? TYPE_MORE : TYPE_CATEGORY;
	}

	@Override
	protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_MORE) {
			return new MoreHolder(mInflater.inflate(R.layout.item_jingxuan_more, parent, false));
		}
		return new CategoryHolder(mInflater.inflate(R.layout.jingxuan_add_item, parent, false));
	}

	@Override
	protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (!(holder instanceof CategoryHolder)) {
			return;
		}
		final CategoryHolder h = (CategoryHolder) holder;
		final JingXuanEntity entity = getItem(position);
		ImageLoader.getInstance(context).loadImage(entity.getTopicIconRectangleUrl(), h.bg,
				R.drawable.jx_load_image);
		h.title.setText(entity.getTopicName());
		h.focusNum.setText(context.getString(R.string.focus_num, entity.getFollowUserCount()));
		h.progress.setVisibility(View.GONE);
		adjustCollectBtn(h, isCollected(entity));
		h.collectArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean collected = isCollected(entity);
				entity.setCollectState(collected ? 0 : 1);
				List<JingXuanEntity> topics = SubscribedTopics.getTopics();
				if (collected) {
					SubscribedTopics.removeTopic(entity);
					entity.setFollowUserCount(entity.getFollowUserCount() - 1);
					topics = SubscribedTopics.getTopics();
				} else {
					topics.add(0, entity);
					SubscribedTopics.saveTopics(topics);
					entity.setFollowUserCount(entity.getFollowUserCount() + 1);
				}
				// logged in, the listener hears of the change once the server has it
				final boolean isEmpty = topics.isEmpty();
				if (UserManager.isLoggedIn()) {
					if (collected) {
						API.enqueueResponse(ApiServices.getIplayService().unCollect(entity.getSourceType(),
								entity.getTopicId()), new LogCallback(isEmpty));
					} else {
						API.enqueueResponse(ApiServices.getIplayService().collect(entity.getTopicId(),
								entity.getSourceType(), ""), new LogCallback(isEmpty));
					}
				} else if (collectListener != null) {
					collectListener.onCollectStateChanged(isEmpty);
				}
				adjustCollectBtn(h, !collected);
				h.focusNum.setText(context.getString(R.string.focus_num, entity.getFollowUserCount()));
			}
		});
	}

	private static boolean isCollected(JingXuanEntity entity) {
		for (JingXuanEntity topic : SubscribedTopics.getTopics()) {
			if (topic.getTopicId() != null && topic.getTopicId().equals(entity.getTopicId())) {
				return true;
			}
		}
		return false;
	}

	private void adjustCollectBtn(CategoryHolder holder, boolean isCollect) {
		if (isCollect) {
			holder.collectArea.setBackgroundResource(R.drawable.pgrecommend_added_line);
			holder.ivColl.setText(R.string.action_focused);
		} else {
			holder.collectArea.setBackgroundResource(R.drawable.pgrecommend_add_solid);
			holder.ivColl.setText(R.string.action_do_focus);
		}
	}

	private class LogCallback extends ApiCallback<String> {
		private final boolean isEmpty;

		LogCallback(boolean isEmpty) {
			this.isEmpty = isEmpty;
		}

		@Override
		public void onFailed(IplayException exception) {
			exception.printStackTrace();
			onSuccess(null);
		}

		@Override
		public void onSuccess(String data) {
			if (collectListener != null) {
				collectListener.onCollectStateChanged(isEmpty);
			}
		}
	}

	static class CategoryHolder extends RecyclerView.ViewHolder {
		ImageView bg;
		TextView title;
		TextView focusNum;
		TextView ivColl;
		ProgressBar progress;
		View collectArea;

		CategoryHolder(View itemView) {
			super(itemView);
			bg = (ImageView) itemView.findViewById(R.id.bgImg);
			title = (TextView) itemView.findViewById(R.id.title);
			focusNum = (TextView) itemView.findViewById(R.id.focusNum);
			ivColl = (TextView) itemView.findViewById(R.id.ivColl);
			progress = (ProgressBar) itemView.findViewById(R.id.progress);
			collectArea = itemView.findViewById(R.id.collectArea);
		}
	}

	static class MoreHolder extends RecyclerView.ViewHolder {
		MoreHolder(View itemView) {
			super(itemView);
		}
	}
}
