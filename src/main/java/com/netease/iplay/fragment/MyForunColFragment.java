/*
 * Shows the forums the user follows, read from IplayPrefHelper, in a drag-sortable list that forms
 * one tab of MyAttentionActivity. onInitView wires the views, then iniData loads the list,
 * fillData binds it and picks the loaded or empty state, and the fragment registers on EventBus.
 * iniData must run before setShow, because it creates mAdapter. Dropping a row rewrites the stored
 * favourites in the new order and posts a change string, which this fragment's own onEvent
 * receives and answers by reloading from storage.
 */
package com.netease.iplay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;
import com.netease.iplay.MyAttentionActivity;
import com.netease.iplay.R;
import com.netease.iplay.adapter.ForumColAdapter;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.entity.bbs.FavForum;
import com.netease.iplay.forum.detail.ForumDetailActivity;
import com.netease.iplay.preferMgr.IplayPrefHelper;
import com.netease.iplay.util.IplayUtils;
import com.netease.iplay.widget.draglistview.DragSortListView;
import com.netease.iplay.widget.loadingview.LoadingView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public class MyForunColFragment extends BaseRetainFragment implements AdapterView.OnItemClickListener, DragSortListView.DropListener {
    private ForumColAdapter mAdapter;
    private ArrayList<FavForum> mArrayList = new ArrayList<FavForum>();
    private LoadingView mLoadingView;
    private DragSortListView mListView;
     /**
      * Banner counter read from IplayUtils.getForunAtten; values up to 2 keep rlMes shown.
      * fillData stores num + 1, but this field keeps the value read at start-up.
      */
     private int num;
    private RelativeLayout rlMes;

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_my_forum_col, null);
        mLoadingView = (LoadingView) view.findViewById(R.id.loadingview);
        mListView = (DragSortListView) view.findViewById(R.id.listView);
        rlMes = (RelativeLayout) view.findViewById(R.id.rlMes);
        mLoadingView.setNoContentTxt("你还未关注任何论坛版块");
       num = IplayUtils.getForunAtten(getActivity());
        mListView.setDividerHeight(0);
        mListView.setDropListener(this);
        mListView.setOnItemClickListener(this);
        init();
        iniData();
        fillData();
        EventBus.getDefault().register(this);
        // The adapter decides when the banner should appear or disappear, and this callback
        // applies that to rlMes.
        mAdapter.setShow(new ForumColAdapter.IsShow() {
            @Override
            public void isShow(boolean isShow) {
                if (isShow) {
                    rlMes.setVisibility(View.VISIBLE);
                } else {
                    rlMes.setVisibility(View.GONE);

                }

            }
        });
        // Only while the banner is still in its shown period (num of 2 or less): it is hidden
        // while mDragState is true and shown again when it turns false.
        mListView.setDragIsShow(new DragSortListView.OnDragShowListener() {
            @Override
            public void onDragShow(boolean mDragState) {
                if (num <= 2) {
                    if (!mDragState){
                        rlMes.setVisibility(View.VISIBLE);
                    }else{
                        rlMes.setVisibility(View.GONE);

                    }
                }

            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Has no body, so the direct call from onInitView does nothing.
     */
    @AfterViews
    protected void init() {
    }

    /**
     * Copies the stored favourites into mArrayList, which starts empty, so a null result just
     * leaves the list empty; a new adapter is then given that list.
     */
    private void iniData() {
        ArrayList<FavForum> list = IplayPrefHelper.getForumFav(getActivity());
        if (list != null) {
            for (FavForum entity : list) {
                mArrayList.add(entity);
            }
        }
        mAdapter = new ForumColAdapter(getActivity());
        mAdapter.setData(mArrayList);
    }

    private void fillData() {
        mListView.setAdapter(mAdapter);
        // Key 2 in MyAttentionActivity.editableByPage is this tab's has-content flag. The empty view
        // appears one second later, on the looper of the calling thread.
        if (mArrayList == null || mArrayList.size() == 0) {
            MyAttentionActivity.editableByPage.put(2, false);
            rlMes.setVisibility(View.GONE);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.noContent();
                }
            }, 1000);

        } else {
            MyAttentionActivity.editableByPage.put(2, true);
            // Counts of 0, 1 or 2 show the banner, and each such load stores one more. For
            // example, a stored 2 shows it once and saves 3, so later loads with content hide it.
            if (num > 2) {
                rlMes.setVisibility(View.GONE);
            } else {
                rlMes.setVisibility(View.VISIBLE);
                IplayUtils.saveForunAtten(getActivity(), num + 1);
            }
            mLoadingView.loadComplete();
        }
    }

    /**
     * Position 2 is this tab, so only events for it toggle the adapter's delete mode.
     */
    public void onEvent(MyAttentionActivity.PositionEvent event) {
        if (event.position == 2) {
            mAdapter.toggleDel();
        }
    }

    public void onEvent(String msg) {
        // Full reload: rebuilds mArrayList from storage, switches the loading view between empty
        // and loaded, updates this tab's editable flag, then hands the list to the adapter. drop
        // posts this same string.
        if ("com.netease.iplay.EVENT_ATTENTIONCHANGES_CHANGE".equals(msg)) {
            mArrayList.clear();
            ArrayList<FavForum> list = IplayPrefHelper.getForumFav(getActivity());
            if (list != null) {
                for (FavForum entity : list) {
                    mArrayList.add(entity);
                }
            }

            if (list == null || list.size() == 0) {
                mLoadingView.noContent();
                MyAttentionActivity.editableByPage.put(2, false);
                  } else {
                mLoadingView.loadComplete();
                MyAttentionActivity.editableByPage.put(2, true);
            }


            mAdapter.setData(mArrayList);

        } else if ("com.netease.iplay.EVENT_ATTENTION_BBS_CHANGE".equals(msg)) {
            mArrayList.clear();
            ArrayList<FavForum> list = IplayPrefHelper.getForumFav(getActivity());
            if (list != null) {
                for (FavForum entity : list) {
                    mArrayList.add(entity);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ForumDetailActivity.class);
        // position indexes mArrayList directly, and the forum id is passed as the forum_fid extra.
        intent.putExtra("forum_fid", mArrayList.get(position).getId());
        startActivity(intent);
    }


    @Override
    public void drop(int from, int to) {
        // The item is read before removal, and to is then applied to the shortened list. With [A,
        // B, C], drop(0, 2) removes A to give [B, C], then inserts it at 2 to give [B, C, A].
        FavForum item = mAdapter.getItem(from);
        mArrayList.remove(from);
        mArrayList.add(to, item);
        mAdapter.notifyDataSetChanged();
        // Stored favourites are cleared and re-added one by one, so storage keeps the new order.
        IplayPrefHelper.clearForumFav(getActivity());
        for (FavForum entity : mArrayList) {
            IplayPrefHelper.addForumFav(getActivity(), entity);
        }
        EventBus.getDefault().post("com.netease.iplay.EVENT_ATTENTIONCHANGES_CHANGE");
    }
}
