package com.netease.iplay.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.netease.iplay.entity.ForumsHallEntity;
import com.netease.iplay.forum.detail.ForumDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The forum hall's tabs: one page per group, a grid of its boards; a board opens its page.
 */
public class ForumTabPageIndicatorAdapter extends FragmentStatePagerAdapter {

    private List<ForumsHallEntity.Group> datas = new ArrayList<ForumsHallEntity.Group>();

    public ForumTabPageIndicatorAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setDatas(List<ForumsHallEntity.Group> datas) {
        this.datas = datas == null ? new ArrayList<ForumsHallEntity.Group>() : datas;
    }

    @Override
    public Fragment getItem(int position) {
        GroupFragment fragment = new GroupFragment();
        Bundle args = new Bundle();
        args.putSerializable("group", datas.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return datas.get(position).getName();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public static class GroupFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ForumsHallEntity.Group group = (ForumsHallEntity.Group) getArguments().getSerializable("group");
            final ForumsGridAdapter adapter = new ForumsGridAdapter(getActivity());
            if (group.getForums() != null) {
                adapter.addAll(group.getForums());
            }
            GridView grid = new GridView(getActivity());
            grid.setNumColumns(3);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ForumDetailActivity.launch(getActivity(), adapter.getItem(position).getFid());
                }
            });
            return grid;
        }
    }
}
