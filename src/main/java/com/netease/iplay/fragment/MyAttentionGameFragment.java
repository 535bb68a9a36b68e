/*
 * Lists the games the user follows and lets each one be unfollowed from its row. loadGames fetches
 * the list on a new thread and posts the outcome back through postRunnable. There, showGames
 * builds a fresh adapter over the games field and records in MyAttentionActivity.editableByPage
 * whether page 1 can be edited. A PositionEvent for position 1 from the event bus toggles the
 * adapter's delete mode, which shows a delete button on each row. Removing a game updates the
 * attention cache, the games list and the empty state.
 */
package com.netease.iplay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.iplay.MyAttentionActivity;
import com.netease.iplay.R;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.common.ToastUtil;
import com.netease.iplay.common.UserManager;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.data.AttentionCache;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.util.Util;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.widget.ScaleAllImageView;
import com.netease.iplay.widget.loadingview.LoadingView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;

public class MyAttentionGameFragment extends BaseRetainFragment {

	/**
	 * Reads the fragment's games field directly, so it reflects whatever list loadGames stored
	 * last.
	 */
	class AttentionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return games.size();
		}

		@Override
		public Object getItem(int arg0) {
			return getGame(arg0);
		}

		public AttentionEntity getGame(int pos) {
			return games.get(pos);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Starts off for each new adapter, so every reload leaves delete mode.
		 */
		private boolean deleteMode = false;

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each row is inflated anew, ignoring convertView, and its delete button follows the
			// current delete mode.
			View view = View.inflate(getActivity(), R.layout.item_my_coll_game, null);
			ScaleAllImageView image = (ScaleAllImageView) Util.get(view, R.id.imageView1);
			TextView gameTitle = (TextView) Util.get(view, R.id.gameTitleText);
			final TextView deleteBtn = (TextView) Util.get(view, R.id.del);
			
			ImageLoader.getInstance().displayImage(games.get(position).getCover_pic_url(), image, R.drawable.game_defult_pgcard);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			gameTitle.setText(games.get(position).getName());
			if (deleteMode) {
				deleteBtn.setVisibility(View.VISIBLE);
			} else {
				deleteBtn.setVisibility(View.GONE);
			}
			deleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The unfollow request runs off the calling thread. Its result goes through
					// the handler, which runs on the looper of the thread that created the
					// adapter. The game is taken at the tap, while position still names it.
					final AttentionEntity game = games.get(position);
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							Response response = null;
							// Mobile and PC games send their id under different parameter names;
							// both send type 2.
							if (game.getIs_mobile_game()) {
								response = Requests.user_follow_game.executePost("mobile_game_id",
										game.getId(), "type", "2");
							} else {
								response = Requests.user_follow_game.executePost("game_id",
										game.getId(), "type", "2");
							}
							switch (response.code) {
							case 0:
								Message msg = handler.obtainMessage();
								msg.what = 0;
								msg.obj = game;
								handler.sendMessage(msg);
								break;
							default:
								// A toast needs the main thread's looper.
								handler.post(new Runnable() {
									@Override
									public void run() {
										ToastUtil.show(R.string.loadError);
									}
								});
								break;
							}
						}
					}).start();
				}
			});

			return view;
		}

		public void toggleDeleteMode() {
			deleteMode = !deleteMode;
			notifyDataSetChanged();
		}

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// List removal matches the entry taken at tap time by equals; the cache and
					// the list are both updated before the empty check.
					if(games != null){
						AttentionEntity ef = (AttentionEntity) msg.obj;
						AttentionCache.remove(ef);
						games.remove(ef); 
						// Removing the last game switches to the no-content view and marks page 1
						// as not editable.
						if (games.size() == 0) {
							loadingView.showNoContent();
							MyAttentionActivity.editableByPage.put(1, false);
						}
						adapter.notifyDataSetChanged();
					}
					
					break;
				default:
					break;
				}
			}
		};
	}

	protected ListView listView;
	protected AttentionAdapter adapter;
	protected LoadingView loadingView;


	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_attention_games,
				null);
		listView = (ListView) view.findViewById(R.id.listView);
		loadingView = (LoadingView) view.findViewById(R.id.loadingview);
		loadingView.setNoContentTxt("你还未关注任何游戏");
		loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
			@Override
			public void onRetry() {
				loadGames();
			}
		});

		// reloadGames only calls loadGames, which does nothing while logged out.
		reloadGames();
		// Registered here and unregistered in onDestroy, so events arrive from the first view
		// build until the fragment is destroyed.
		EventBus.getDefault().register(this);
		return view;
	}

	List<AttentionEntity> games;

	protected void reloadGames() {
		loadGames();
	}

	protected void onIntentReceived(Intent data) {
		// Tells listeners the followed set changed before fetching it again.
		EventBus.getDefault().post(new MySelectFragment.CollectChangeEvent(false));
		loadGames();
	}

	protected void loadGames() {
		if (UserManager.isLoggedIn()) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					final Response response = Requests.user_follow_game.executeGet();
					postRunnable(new Runnable() {

						@Override
						public void run() {
							switch (response.code) {
							case 0:
								games = JSONUtil.toList((JSONArray) response.info, AttentionEntity.class);
								showGames(games);
								break;
							default:
								showError(response);
								break;
							}
						}
					});
				}
			}).start();
		}
	}

	protected void showError(Response response) {
		switch (response.code) {
		// Code 1001 gets the retry view; every other failure only shows the server message.
		case 1001:
			loadingView.showError();
			break;
		default:
			alert(response.getMsg());
			break;
		}
	}

	protected void showGames(List<AttentionEntity> games) {
		// Called with the games field, so the new adapter and this list are the same object.
		adapter = new AttentionAdapter();
		listView.setAdapter(adapter);
		if (games == null || games.size() == 0) {
			MyAttentionActivity.editableByPage.put(1, false);
			Handler h = new Handler();
			// The no-content view appears one second after an empty load, through a handler on the
			// current thread's looper.
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadingView.showNoContent();
				}
			}, 1000);
		} else {
			MyAttentionActivity.editableByPage.put(1, true);
			loadingView.hide();
		}
	}

	public void onEvent(MyAttentionActivity.PositionEvent event) {
		// Only events for position 1, the key this fragment uses in editableByPage, toggle delete
		// mode.
		if (event.position == 1) {
			adapter.toggleDeleteMode();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
