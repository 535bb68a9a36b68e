/*
 * Lists forums in a ListView with three row kinds decided per item: tip rows, favorited forums
 * (those with a favid) and other forums. setData copies the given list into the adapter's own
 * list, but the caller still has to call notifyDataSetChanged. Each time a favorited row is shown,
 * its view is posted on the default EventBus as a GetViewEvent so subscribers can act on it.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.netease.iplay.R;
import com.netease.iplay.entity.bbs.FavForum;
import com.netease.iplay.util.Util;

import java.util.ArrayList;

public class Forum2Adapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<FavForum> mList = new ArrayList<FavForum>();
    private boolean isFolding = false;

    public Forum2Adapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<FavForum> list) {
        // Copies the items into mList, so later changes to the caller's list are not seen. A null
        // list throws from addAll.
        mList.clear();
        mList.addAll(list);
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from FavForum.hashCode, and the adapter declares them stable. So the
        // ListView treats equal hash codes across refreshes as the same row.
        return getItem(position).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout is chosen by view type only when inflating. Recycled views already match,
            // because the ListView recycles views per type.
            switch (getItemViewType(position)) {
            case 0:
                convertView = View.inflate(mContext, R.layout.item_forum2_more,
                        null);
                break;
            case 1:
                convertView = View.inflate(mContext, R.layout.item_forum2, null);
                break;
            case 2:
                convertView = View.inflate(mContext,
                        R.layout.item_forum2_tip, null);
                break;
            case 3:
                convertView = View.inflate(mContext,
                        R.layout.item_forum2_white, null);
                break;
            }
        }
        if (getItemViewType(position) == 0) {
            // Posted on every bind, not only on inflation, so subscribers may receive the same
            // view many times.
            EventBus.getDefault().post(new GetViewEvent(convertView));
        }
        switch (getItemViewType(position)) {
        case 0:
            TextView title = Util.get(convertView, R.id.title);
            title.setText(getItem(position).getTitle());
            TextView num1 = Util.get(convertView, R.id.num1);
            num1.setVisibility(View.VISIBLE);
            // The counts become text by concatenation with an empty string. Passing a bare int to
            // setText would be taken as a resource id.
            num1.setText(getItem(position).getPosts() + "");
            TextView num2 = Util.get(convertView, R.id.num2);
            num2.setVisibility(View.VISIBLE);
            num2.setText(getItem(position).getTodayposts()+ "");
            break;
        case 1:
            TextView title1 = Util.get(convertView, R.id.title);
            title1.setText(getItem(position).getTitle());
            TextView subtitle = Util.get(convertView, R.id.subtitle);
            subtitle.setVisibility(View.VISIBLE);
            // The description is parsed as HTML before display.
            subtitle.setText(Html.fromHtml(getItem(position).getDescription()));
            LinearLayout layout1 = Util.get(convertView, R.id.layout1);
            // Ids are compared as strings. Any id not listed here has its background cleared.
            if (getItem(position).getId().equals("352")) {
                layout1.setBackgroundResource(R.drawable.pic2_pgbbs);
            } else if (getItem(position).getId().equals("-1")) {
                layout1.setBackgroundResource(R.drawable.pic3_pgbbs);
            } else if (getItem(position).getId().equals("398")) {
                layout1.setBackgroundResource(R.drawable.pic1_pgbbs);
            } else if (getItem(position).getId().equals("400")) {
                layout1.setBackgroundResource(R.drawable.pic4_pgbbs);
            } else if (getItem(position).getId().equals("401")) {
                layout1.setBackgroundResource(R.drawable.pic5_pgbbs);
            } else {
                layout1.setBackgroundResource(0);
            }
            LinearLayout space = Util.get(convertView, R.id.space);
            // The space view shows only below the last item in the list.
            if (position == mList.size() - 1) {
                space.setVisibility(View.VISIBLE);
            } else {
                space.setVisibility(View.GONE);
            }
            break;
        case 2:
            TextView title2 = Util.get(convertView, R.id.title);
            title2.setText(getItem(position).getTitle());
            break;
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Tip rows are checked first, so a tip that also has a favid is still shown as a tip row.
        if (getItem(position).tip == 1) {
            return 2;
        }

        if (!TextUtils.isEmpty(getItem(position).getFavid())) {// 有favid的是收藏过的
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // The three types cover the values 0, 1 and 2 that getItemViewType returns.
        return 3;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public FavForum getItem(int position) {
        return mList.get(position);
    }

    /**
     * Carries the view of a favorited row, posted from getView on every bind.
     */
    public static class GetViewEvent {
        public View view;

        public GetViewEvent(View _view) {
            view = _view;
        }
    }
}
