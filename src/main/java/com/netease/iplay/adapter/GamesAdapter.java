/*
 * Shows a game list that mixes three row kinds in one ArrayAdapter: AttentionEntity items as
 * single rows, String items as section titles, and lists of AttentionEntity drawn as grids through
 * a nested GamesGridAdapter. getState derives each game's follow state from two collections:
 * progresses holds games with a save request in flight, and attentions holds games already
 * followed. A tap on the follow button calls toggleState, which enforces a limit of 10, starts
 * SaveAttentionTask when the user is logged in and marks the game pending. The task's result
 * updates attentions and rebinds the rows. Each grid adapter is given this adapter through
 * setAddInterface.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.GameDetailActivity2_;
import com.netease.iplay.R;
import com.netease.iplay.api.Response;
import com.netease.iplay.common.ToastHelper;
import com.netease.iplay.dialog.AlertDialogImpl;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.entity.GameListEntity;
import com.netease.iplay.leaf.lib.util.AdapterUtil;
import com.netease.iplay.leaf.lib.widget.MyGridView;
import com.netease.iplay.task.SaveAttentionTask;
import com.netease.iplay.util.LoginUtil;
import com.netease.iplay.util.picasso.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GamesAdapter extends ArrayAdapter<Object> implements GamesGridAdapter.AddInterface {

	private Context context;
	/**
	 * Games whose save request has not yet returned; getState reports 0 for them, and toggleState
	 * ignores further taps on them.
	 */
	private Set<AttentionEntity> progresses;
	/**
	 * Followed games, supplied by setDatas or setAttentions and changed in place when a save
	 * succeeds; getAttentions returns this same list.
	 */
	private List<AttentionEntity> attentions;
	/**
	 * Set by each accepted toggle and cleared whenever the attentions list is replaced; callers
	 * read it through isChanged.
	 */
	private boolean changed = false;
	private static final int VIEW_TYPE_LIST = 0;
	private static final int VIEW_TYPE_GRID_TITLE = 1;
	private static final int VIEW_TYPE_GRID = 2;

	public GamesAdapter(Context context) {
		super(context, 0);
		this.context = context;
		progresses = new HashSet<AttentionEntity>();
	}

	@Override
	public int getViewTypeCount() {
		// Must match the three values getItemViewType returns, so that ListView only reuses a row
		// view for a row of the same kind.
		return 3;
	}

	public boolean isChanged() {
		return changed;
	}

	public List<AttentionEntity> getAttentions() {
		return attentions;
	}

	@Override
	public int getItemViewType(int position) {
		Object data = getItem(position);
		if (data instanceof AttentionEntity) {
			return VIEW_TYPE_LIST;
		} else if (data instanceof String) {
			return VIEW_TYPE_GRID_TITLE;
		} else {
			// Anything else is taken to be a List of AttentionEntity and drawn as a grid row.
			return VIEW_TYPE_GRID;
		}
	}

	@Override
	public int toggleState(AttentionEntity aItem, View view) {
		if (progresses.contains(aItem)) {
			return 0;
		} else {
			boolean isAdd = false;
			if (attentions.contains(aItem)) {
				isAdd = false;
			} else {
				// The limit applies only to adding; a removal is allowed at any count.
				if (attentions.size() >= 10) {
					new AlertDialogImpl.Builder((FragmentActivity) getContext())
							.setContent("你可前往“我的游戏”进行管理").setTitle("最多关注10个游戏")
							.setBtn("确定", new AlertDialogImpl.AlertDialogBtnClick() {
								@Override
								public void onClick(AlertDialogImpl dialog) {
									dialog.dismiss();
								}
							}).show();
					return -1;
				}
				isAdd = true;
			}
			if (LoginUtil.isLogined(context)) {
				new SaveAttentionTask(getContext(), aItem, isAdd) {
					@Override
					protected void onPostExecute(Response response) {
						// Code 0 applies the change to attentions and redraws the tapped view.
						// Every branch reaches progresses.remove below.
						switch (response.code) {
						// Code 0 applies the change to attentions and redraws the tapped view.
						case 0:
							if (this.isAdd) {
								attentions.add(attentionEntity);
								showState(view, 1);
							} else {
								attentions.remove(attentionEntity);
								showState(view, -1);
							}
							break;
						// The server-side limit shows the same dialog as the local check, shows
						// the game as not followed and leaves attentions unchanged.
						case 2001:
							new AlertDialogImpl.Builder(
									(FragmentActivity) GamesAdapter.this.getContext())
									.setContent("你可前往“我的游戏”进行管理")
									.setTitle("最多关注10个游戏")
									.setBtn("确定", new AlertDialogImpl.AlertDialogBtnClick() {
										@Override
										public void onClick(
												AlertDialogImpl dialog) {
											dialog.dismiss();
										}
									}).show();
							showState(view, -1);
							break;
						// Any other code shows the server's message and puts the icon back to how
						// it looked before the tap.
						default:
							ToastHelper.alert(GamesAdapter.this.getContext(),
									response.getMsg());
							if (this.isAdd) {
								showState(view, -1);
							} else {
								showState(view, 1);
							}
							break;
						}
						// Every branch reaches this removal.
						progresses.remove(attentionEntity);
						// The tapped view may have been recycled for another game meanwhile, so the
						// rows are bound again from getState.
						notifyDataSetChanged();
					};

					// Uses the same mapping as getView: -1 shows the add icon, 0 the progress bar,
					// and 1 the followed icon.
					private void showState(View v, int state) {
						ImageView button1 = (ImageView) v
								.findViewById(R.id.button1);
						View progressBarArea = v
								.findViewById(R.id.progressBarArea);
						TextView view = (TextView) v.findViewById(R.id.countText);
						
						switch (state) {
						case -1:
							progressBarArea.setVisibility(View.GONE);
							button1.setVisibility(View.VISIBLE);
							button1.setImageResource(R.drawable.add3_pgcard);
							break;
						case 0:
							progressBarArea.setVisibility(View.VISIBLE);
							button1.setVisibility(View.GONE);
							break;
						case 1:
							progressBarArea.setVisibility(View.GONE);
							button1.setVisibility(View.VISIBLE);
							button1.setImageResource(R.drawable.succed3_pgcard);
							break;
						}
					}
				}.execute();
			}
			// Marks the game pending, so getState returns 0 and the progress bar shows until the
			// result removes it.
			progresses.add(aItem);
			changed = true;
			return 0;
		}
	}

	@Override
	public int getState(AttentionEntity aItem) {
		// Pending takes priority over followed: a followed game with a removal in flight reports
		// 0, not 1.
		return progresses.contains(aItem) ? 0 : attentions.contains(aItem) ? 1
				: -1;
	}

	public void setAttentions(List<AttentionEntity> attentions) {
		this.attentions = attentions;
		changed = false;
	}

	/**
	 * Rebuilds the rows in this order: special-zone games as single rows, then a 网易游戏 title and
	 * one grid row, then a 精选游戏 title and grid row. The 网易游戏 section appears whenever its list is
	 * non-null, even if empty, but the 精选游戏 section needs a non-empty list. Each whole list is
	 * added as a single item, which getItemViewType then treats as a grid.
	 */
	public void setDatas(GameListEntity gameListEntity,
			List<AttentionEntity> attentions) {
		clear();
		if (gameListEntity.getSpecial_zone_games() != null) {
			AdapterUtil.addAll(this, gameListEntity.getSpecial_zone_games());
		}
		if (gameListEntity.getNtes_games() != null) {
			add("网易游戏");
			add(gameListEntity.getNtes_games());
		}
		if (gameListEntity.getChosen_games() != null
				&& gameListEntity.getChosen_games().size() > 0) {
			add("精选游戏");
			add(gameListEntity.getChosen_games());
		}
		this.attentions = attentions;
		changed = false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		if (item instanceof AttentionEntity) {
			ViewHolder1 viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder1();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.item_games_list, null);
				viewHolder.gameTitleText = (TextView) convertView
						.findViewById(R.id.gameTitleText);
				viewHolder.countText = (TextView) convertView.findViewById(R.id.countText);
				viewHolder.imageView1 = (ImageView) convertView
						.findViewById(R.id.imageView1);
				viewHolder.buttonArea = convertView
						.findViewById(R.id.buttonArea);
				viewHolder.progressBarArea = convertView
						.findViewById(R.id.progressBarArea);
				viewHolder.button1 = (ImageView) convertView
						.findViewById(R.id.button1);
				viewHolder.imageView1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag holds the position from the last bind, so a recycled view opens
						// the game it currently shows.
						int position = (Integer) v.getTag();
						AttentionEntity entity = (AttentionEntity) getItem(position);
						getContext().startActivity(
								new Intent(getContext(),
										GameDetailActivity2_.class).putExtra(
										"GAME", entity));
					}
				});
				viewHolder.buttonArea.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Taps made while logged out do nothing.
						if (LoginUtil.isLogined(context)) {
							int position = (Integer) v.getTag();
							AttentionEntity entity = (AttentionEntity) getItem(position);
							ImageView button1 = (ImageView) v
									.findViewById(R.id.button1);
							View progressBarArea = v
									.findViewById(R.id.progressBarArea);
							// The icon changes at once from the returned state; 0 switches to the
							// progress bar until the request ends.
							int state = toggleState(entity, v);
							switch (state) {
							case -1:
								progressBarArea.setVisibility(View.GONE);
								button1.setVisibility(View.VISIBLE);
								button1.setImageResource(R.drawable.add3_pgcard);
								break;
							case 0:
								progressBarArea.setVisibility(View.VISIBLE);
								button1.setVisibility(View.GONE);
								break;
							case 1:
								progressBarArea.setVisibility(View.GONE);
								button1.setVisibility(View.VISIBLE);
								button1.setImageResource(R.drawable.succed3_pgcard);
								break;
							}
						}
					}
				});
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder1) convertView.getTag();
			}
			AttentionEntity gItem = (AttentionEntity) item;
			viewHolder.gameTitleText.setText(gItem.getName());

			if (gItem.getFollower_num() != null) {
				viewHolder.countText.setText("" + gItem.getFollower_num());
			} else {
				viewHolder.countText.setText("0");
			}

			// The icon is redrawn from getState on every bind, so a row reused while a request was
			// in flight still shows the correct game's state.
			int state = getState(gItem);
			switch (state) {
			case -1:
				viewHolder.progressBarArea.setVisibility(View.GONE);
				viewHolder.button1.setVisibility(View.VISIBLE);
				viewHolder.button1.setImageResource(R.drawable.add3_pgcard);
				break;
			case 0:
				viewHolder.progressBarArea.setVisibility(View.VISIBLE);
				viewHolder.button1.setVisibility(View.GONE);
				break;
			case 1:
				viewHolder.progressBarArea.setVisibility(View.GONE);
				viewHolder.button1.setVisibility(View.VISIBLE);
				viewHolder.button1.setImageResource(R.drawable.succed3_pgcard);
				break;
			}
			// Tags are refreshed on every bind, including for reused views, so click handlers that
			// were set up only once read the current position.
			viewHolder.imageView1.setTag(position);
			viewHolder.buttonArea.setTag(position);
			if (gItem.getCover_pic_url() != null) {
				ImageLoader.getInstance(context).loadImage(
						gItem.getCover_pic_url(), viewHolder.imageView1,
						R.drawable.defult_game180);
			} else {
				viewHolder.imageView1.setImageResource(R.drawable.defult_game180);
			}
		} else if (item instanceof String) {
			ViewHolder2 viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder2();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.item_games_grid_title, null);
				viewHolder.titleText = (TextView) convertView
						.findViewById(R.id.titleText);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder2) convertView.getTag();
			}

			viewHolder.titleText.setText((String) item);
		} else {
			ViewHolder3 viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder3();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.item_games_grid, null);
				viewHolder.gridView1 = (MyGridView) convertView
						.findViewById(R.id.gridView1);
				GamesGridAdapter gAdapter = new GamesGridAdapter(getContext());
				viewHolder.gridView1.setAdapter(gAdapter);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder3) convertView.getTag();
			}
			// The grid adapter created with the view is reused, cleared and refilled with this
			// row's list on every bind.
			GamesGridAdapter adapter = (GamesGridAdapter) viewHolder.gridView1
					.getAdapter();
			adapter.clear();
			AdapterUtil.addAll(adapter, (List<AttentionEntity>) item);
			adapter.notifyDataSetChanged();
			// Gives the grid adapter this adapter's toggleState and getState, so follow state is
			// shared between grid cells and single rows.
			adapter.setAddInterface(this);
		}
		return convertView;
	}

	public static class ViewHolder1 {
		TextView countText;
		ImageView button1;
		View progressBarArea, buttonArea;
		ImageView imageView1;
		TextView gameTitleText;
	}

	public static class ViewHolder2 {
		TextView titleText;
	}

	public static class ViewHolder3 {
		MyGridView gridView1;
	}
}
