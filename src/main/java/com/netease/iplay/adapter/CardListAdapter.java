/*
 * Lists other cards of a game, each row with a title and a status box. Rows are recycled through a
 * ViewHolder stored in the view tag. The title is the card name alone for welfare lists and the
 * game name plus card name otherwise. The status box shows the label from listStatus or, for
 * unmapped codes, the percent.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.entity.OtherCardOfThisGameEntity;

public class CardListAdapter extends ArrayAdapter<OtherCardOfThisGameEntity> {
    private boolean mIsWelfare;

    public CardListAdapter(Context context, boolean isWelfare) {
        super(context, 0);
        mIsWelfare = isWelfare;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new view gets its holder built and stored in the tag, and a recycled view reuses that
        // holder, so findViewById runs once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                R.layout.item_gift_list, null);
            vh = new ViewHolder();
            vh.textViewTitle = (TextView) convertView
                .findViewById(R.id.textViewTitle);
            vh.textViewPer = (TextView) convertView
                .findViewById(R.id.textViewPer);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        OtherCardOfThisGameEntity e = getItem(position);
        if (mIsWelfare) {
            vh.textViewTitle.setText(e.getCard_name());
        } else {
            vh.textViewTitle.setText(e.getGame_name() + "  " + e.getCard_name());
        }

        String listStatus = listStatus(e.getList_status());
        if (TextUtils.isEmpty(listStatus)) {
            // An unmapped code shows the percent on the box1 background; for example, 45 becomes
            // 45%.
            vh.textViewPer.setText(e.getPercent() + "%");
            vh.textViewPer.setBackgroundResource(R.drawable.box1_pgcard);
        } else {
            vh.textViewPer.setText(listStatus);
            // Labels matching the yaohao or taohao string resources get their own backgrounds. Any
            // other label, such as 100%, uses box1.
            if (getContext().getString(R.string.yaohao).equals(listStatus)) {
                vh.textViewPer.setBackgroundResource(R.drawable.box2_pgcard);
            } else if (getContext().getString(R.string.taohao).equals(
                listStatus)) {
                vh.textViewPer.setBackgroundResource(R.drawable.box3_pgcard);
            } else {
                vh.textViewPer.setBackgroundResource(R.drawable.box1_pgcard);
            }
        }
        return convertView;
    }

    /**
     * Same code table as in CardIndex2Adapter: 602 and 614 give 淘号, 610 to 613 give 摇号, and 600
     * gives 100%. Any other code returns null.
     */
    public String listStatus(int list_status) {
        String listStatus = null;
        switch (list_status) {
        case 602:
            listStatus = "淘号";
            break;
        case 610:
            listStatus = "摇号";
            break;
        case 611:
            listStatus = "摇号";
            break;
        case 612:
            listStatus = "摇号";
            break;
        case 613:
            listStatus = "摇号";
            break;
        case 614:
            listStatus = "淘号";
            break;
        case 600:
        	listStatus = "100%";
        	break;
        }
        return listStatus;
    }
    /**
     * Holds the row's views so the lookups happen only when the row is inflated.
     */
    public static class ViewHolder {
        public TextView textViewTitle;
        public TextView textViewPer;
    }
}
