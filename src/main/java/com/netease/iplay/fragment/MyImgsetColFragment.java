/*
 * Lists the user's favourite image sets, fetched from the server (page 1, 20 items) when logged in
 * and from IplayPrefHelper otherwise. When init finds data, iniData builds the adapter with its
 * delete callback, and fillData binds it and sets key 1 of MyCollectActivity.isMap to show there
 * is content. Deleting an entry removes it on the server or in storage, depending on login state,
 * and then drops it from the list. Tapping an entry opens the big-picture viewer. EditEvents for
 * tab 1 toggle delete mode.
 */
package com.netease.iplay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import de.greenrobot.event.EventBus;
import com.netease.iplay.MyCollectActivity;
import com.netease.iplay.NewsDetialBigPicActivity_;
import com.netease.iplay.R;
import com.netease.iplay.adapter.BaseColAdapter;
import com.netease.iplay.adapter.ImgsetColAdapter;
import com.netease.iplay.api.IplayCallBack;
import com.netease.iplay.api.RequestManager;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.entity.FavImgSetEntity;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.preferMgr.IplayPrefHelper;
import com.netease.iplay.widget.loadingview.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class MyImgsetColFragment extends BaseRetainFragment implements AdapterView.OnItemClickListener, View.OnClickListener{
	private ImgsetColAdapter mAdapter;
	private ArrayList<FavImgSetEntity> mArrayList = new ArrayList<FavImgSetEntity>();
	private ListView mListView;
	protected LoadingView mLoadingView;

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_imgset_col, null);
		mListView = (ListView) view.findViewById(R.id.listView);
		mLoadingView = (LoadingView) view.findViewById(R.id.loadingview);
		mLoadingView.setNoContentTxt("好图集，要收藏！");
		// Retry re-runs the whole load and chooses the server or storage path again by login
		// state.
		mLoadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
			@Override
			public void OnRetry() {
				init();
			}
		});
		mListView.setOnItemClickListener(this);
		init();
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	protected void init() {
		// 登录与未登录的请求不同
		boolean logined = ShUtil.isLogined();
		if (logined) {
			RequestManager.getInstance().doGetImgSetCollection(1, 20, new IplayCallBack<List<FavImgSetEntity>>() {
				@Override
				public void onFailure(Exception e, String s) {
					mLoadingView.loadError();
				}

				@Override
				public void onResult(List<FavImgSetEntity> result) {
					if (result == null || result.size() == 0) {
						mLoadingView.noContent();
					} else {
						mLoadingView.loadComplete();
						// Results are added to mArrayList before the adapter is built, so on this
						// path the adapter starts with a non-empty list.
						mArrayList.addAll(result);
						iniData();
						fillData();
					}
				}
			});
		} else {
			// Here the stored list replaces mArrayList. null is treated as a load error and an
			// empty list as no content.
			mArrayList = IplayPrefHelper.getImgsetFav(getActivity());
			if (mArrayList == null) {
				mLoadingView.loadError();;
			} else if (mArrayList.size() == 0) {
				mLoadingView.noContent();
			} else {
				mLoadingView.loadComplete();
				iniData();
				fillData();
			}
		}
	}


	private void iniData() {
		mAdapter = new ImgsetColAdapter(getActivity());
		mAdapter.setData(mArrayList);
		mAdapter.setOnItemDeleteListener(new BaseColAdapter.OnItemDeleteListener() {
			@Override
			public void onItemDelete(int sum) {
				// sum is used as the row position, and the id is read before that row is removed.
				final String id = mArrayList.get(sum).picSetId; // 删除时候需要的参数
                final boolean logined = ShUtil.isLogined();
                // Logged-in deletes go to the server on a separate thread. The row is removed from
                // the list at once, without waiting for that request.
                if (logined){
                    new Thread() {
                        @Override
                        public void run() {
                            Requests.collect_imgset_cancel.executePostReplaceParams("picSetId", id);
                        }
                    }.start();
                } else {
					IplayPrefHelper.removeImgsetFav(getActivity(), id);
                }
				mArrayList.remove(sum);
				mAdapter.notifyDataSetChanged();
				// When the last row goes, the tab is marked as having no content and the empty
				// view is shown.
				if (mArrayList.size() == 0) {
					MyCollectActivity.isMap.put(1, false);
					mLoadingView.noContent();
				}
			}
		});
	}

	private void fillData() {
		mListView.setAdapter(mAdapter);
		if (mArrayList == null || mArrayList.size() == 0) {
			MyCollectActivity.isMap.put(1, false);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mLoadingView.noContent();
				}
			}, 1000);
		} else {
			MyCollectActivity.isMap.put(1, true);
			mLoadingView.loadComplete();
		}

	}

	public void onEvent (MyCollectActivity.EditEvent event) {
		// mAdapter stays null until a non-empty list has loaded, so the toggle is skipped before
		// then.
		if (event.position == 1 && mAdapter != null) {
			mAdapter.toggleDel();
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FavImgSetEntity entity = mArrayList.get(position);
		IndexNewsEntity news = new IndexNewsEntity();
		news.setDocid(entity.docid);

		Bundle b = new Bundle();
		b.putSerializable("news",news);
		// The viewer receives the set id prefixed with a vertical bar, a start index of 0, and a
		// news entity that carries only the docid.
		startActivity(new Intent(getActivity(), NewsDetialBigPicActivity_.class)
				.putExtra("setid","|"+entity.picSetId).putExtra("index", 0).putExtras(b));
	}
}
