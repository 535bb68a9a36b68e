/*
 * Lists favourite forum threads, each row showing the author, the title, the reply count and an
 * avatar fetched by uid, with an optional delete control on every row. The data arrives through
 * setData. setShowDel and toggleDel only change mShowDel and redraw. A delete click removes the
 * entry through IplayPrefHelper, reloads the full list from it, swaps that list in and reports the
 * new size to the listener inherited from BaseColAdapter.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.entity.bbs.FavThreadEntity;
import com.netease.iplay.preferMgr.IplayPrefHelper;
import com.netease.iplay.util.Util;
import com.netease.iplay.util.picasso.ImageLoader;

import java.util.ArrayList;

public class ThreadColAdapter extends BaseColAdapter {

    /**
     * Must be set through setData before the adapter is asked for rows, because getCount and
     * getView read it directly.
     */
    private ArrayList<FavThreadEntity> mArrayList;
    private Context mContext;
    private boolean mShowDel = false;

    public ThreadColAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<FavThreadEntity> arrayList) {
        mArrayList = arrayList;
    }

    public void setShowDel(boolean b) {
        mShowDel = b;
        notifyDataSetChanged();
    }

    public void toggleDel() {
        mShowDel = !mShowDel;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public FavThreadEntity getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every text field below is rewritten for the new
        // position.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_col_thread, null);
        }

        RelativeLayout rl = Util.get(convertView, R.id.item_layout);

        TextView nickName = Util.get(convertView, R.id.nickName);
        nickName.setText(mArrayList.get(position).getAuthor());

        TextView postName = Util.get(convertView, R.id.postName);
        postName.setText(mArrayList.get(position).getTitle());

        TextView replyNum = Util.get(convertView, R.id.replyNum);
        replyNum.setText(mArrayList.get(position).getReplies() + "回复");

        ImageView imageView = Util.get(convertView, R.id.icon);
        Log.e("getUid()", mArrayList.get(position).getUid() + "");
        // The avatar address is built from the entry's uid with a fixed size parameter, and
        // noavatar_big is handed to loadImage along with it.
        String iconUrl = "http://uc.bbs.forum.example/avatar.php?uid="
                + mArrayList.get(position).getUid() + "&size=middle";
        ImageLoader.getInstance(mContext).loadImage(iconUrl, imageView,
                R.drawable.noavatar_big);

        final TextView del = Util.get(convertView, R.id.del);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        del.measure(w, h);
        int delW = del.getWidth();

        // Visibility is set on every call so that recycled rows follow the current delete mode.
        if (mShowDel) {
            del.setVisibility(View.VISIBLE);
        } else {
            del.setVisibility(View.GONE);
        }

        // Captures position, so the click removes the entry this row showed when it was bound. The
        // list is then reloaded from IplayPrefHelper rather than edited in place, so the adapter
        // mirrors what is stored.
        del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IplayPrefHelper.removeThreadFav(mContext, getItem(position));
                ArrayList<FavThreadEntity> arrayList = IplayPrefHelper.getThreadFav(mContext);
                setData(arrayList);
                notifyDataSetChanged();
                if (mListener != null) {
                    // Reports the size of the reloaded list, e.g. 3 after one of 4 entries is
                    // deleted.
                    mListener.onItemDelete(arrayList.size());
                }
            }
        });

        return convertView;
    }

}
