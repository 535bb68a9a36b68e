package com.netease.iplay.boon.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.iplay.R;
import com.netease.iplay.boon.entity.MyCardEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.widget.loadingview.LoadingView;

import java.util.List;

/**
 * 我的卡券的两页：0 礼包，1 福利（is_welfare）: the user's cards, gifts in MyCardAdapter rows, welfare in
 * MyBoonAdapter rows (a physical prize's code is exchanged from its row).
 */
public class CardPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"礼包", "福利"};

    public CardPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        MyCardListFragment fragment = new MyCardListFragment();
        Bundle args = new Bundle();
        args.putString("is_welfare", String.valueOf(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    /**
     * The first page (up to 50) of the user's cards of one kind, loaded on a background thread.
     */
    public static class MyCardListFragment extends Fragment {

        private ArrayAdapter<MyCardEntity> adapter;
        private LoadingView loadingView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_my_card_list, container, false);
            boolean welfare = "1".equals(getArguments().getString("is_welfare"));
            adapter = welfare ? new MyBoonAdapter(getActivity()) : new MyCardAdapter(getActivity());
            ((ListView) view.findViewById(R.id.listView)).setAdapter(adapter);
            loadingView = (LoadingView) view.findViewById(R.id.loadView);
            loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
                @Override
                public void onRetry() {
                    load();
                }
            });
            load();
            return view;
        }

        private void load() {
            loadingView.showLoading();
            final String welfare = getArguments().getString("is_welfare");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<MyCardEntity> cards = null;
                    try {
                        cards = API.execute(ApiServices.getKaService().getMyCardList(welfare, 1));
                    } catch (IplayException e) {
                        cards = null;
                    }
                    final List<MyCardEntity> result = cards;
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }
                            if (result == null) {
                                loadingView.showError();
                            } else if (result.isEmpty()) {
                                loadingView.showNoContent();
                            } else {
                                adapter.clear();
                                adapter.addAll(result);
                                loadingView.showContent();
                            }
                        }
                    });
                }
            }).start();
        }
    }
}
