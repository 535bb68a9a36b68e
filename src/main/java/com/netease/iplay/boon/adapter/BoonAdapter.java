/*
 * Renders each CardEntity as a list row with a cover image, title, subtitle, and either a progress
 * bar or a status label. The title colour depends on whether the card's id is in a list of read
 * card ids. That list comes from IplayUtils and is cached in cardIdList the first time getView
 * runs after a reset. notifyDataSetChanged clears the cache so that the next bind reloads it.
 * listStatus turns the entity's list_status code into label text, and a null result makes the row
 * show the progress bar instead.
 */
package com.netease.iplay.boon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.entity.CardEntity;
import com.netease.iplay.util.IplayUtils;
import com.netease.iplay.util.Util;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.ScaleAllImageView;
import com.netease.iplay.widget.progressbar.BoonProgressBar;

import java.util.List;

public class BoonAdapter extends ArrayAdapter<CardEntity> {

    /**
     * Read card ids as strings, or null when not loaded yet; it is reloaded lazily in getView
     * after each reset.
     */
    private List<String> cardIdList;

    public BoonAdapter(Context context) {
        super(context, 0);
    }

    /**
     * Clearing the cache before super makes the rows redrawn by this change see a freshly fetched
     * read list, so titles read since the last load switch colour.
     */
    public void notifyDataSetChanged() {
        // 重置已读列表
        cardIdList = null;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CardEntity item = getItem(position);
        if (convertView == null) {
            // A recycled convertView is reused as is, so every branch below sets both text and
            // visibility; otherwise a row would keep the previous item's state.
            convertView = View.inflate(getContext(), R.layout.activation_boon_item, null);
        }
        ScaleAllImageView image = (ScaleAllImageView) Util.get(convertView, R.id.imageViewPic);
        image.setScaleType(ImageView.ScaleType.FIT_XY);//设置图片缩放样式
        // A null or empty cover URL skips the loader and shows the placeholder directly.
        if (!TextUtils.isEmpty(item.getCard_cover_pic_url())) {
            ImageLoader.getInstance(getContext()).loadImage(item.getCard_cover_pic_url(), image,
                    R.drawable.game_defult_pgcard);
        } else {
            image.setImageResource(R.drawable.game_defult_pgcard);
        }

        //要赋值的控件
        TextView textViewTitle = (TextView) Util.get(convertView, R.id.textViewTitle);
        TextView textViewsubTitle = (TextView) Util.get(convertView, R.id.textViewsubTitle);
        TextView textViewPer = (TextView) Util.get(convertView, R.id.textViewPer);
        BoonProgressBar textViewBar = (BoonProgressBar) Util.get(convertView, R.id.textViewBar);
        // If IplayUtils returns null, the fetch is retried on every row and all titles get
        // main_color_2.
        if (cardIdList == null) {
            cardIdList = IplayUtils.getReadedCardIdList(getContext());
        }
        textViewTitle.setText(item.getCard_name());
        textViewsubTitle.setText(item.getSimple_description());
        // Ids are stored as strings, so the numeric id is turned into text by concatenation before
        // the lookup.
        if (cardIdList != null && cardIdList.contains("" + item.getId())) {
            textViewTitle.setTextColor(getContext().getResources().getColor(R.color.readed));
        } else {
            textViewTitle.setTextColor(getContext().getResources().getColor(R.color.main_color_2));
        }
        String listStatus = listStatus(item.getList_status());
        // A null label (any code listStatus does not map) shows the progress bar filled to the
        // item's percent; otherwise the label replaces the bar.
        if (TextUtils.isEmpty(listStatus)) {
            textViewPer.setVisibility(View.GONE);
            textViewBar.setVisibility(View.VISIBLE);
            textViewBar.setProgress(item.getPercent());
        } else {
            textViewBar.setVisibility(View.GONE);
            textViewPer.setVisibility(View.VISIBLE);
            textViewPer.setText(listStatus);
            // The background is picked by comparing the label text with the resource strings:
            // yaohao gets box2, taohao gets box3, and anything else, which from listStatus is only
            // "100%", gets box1.
            if (getContext().getString(R.string.yaohao).equals(listStatus)) {
                textViewPer.setBackgroundResource(R.drawable.box2_pgcard);
            } else if (getContext().getString(R.string.taohao).equals(listStatus)) {
                textViewPer.setBackgroundResource(R.drawable.box3_pgcard);
            } else {
                textViewPer.setBackgroundResource(R.drawable.box1_pgcard);
            }
        }
        return convertView;
    }

    /**
     * Maps a list status code to label text: 600 gives the literal "100%", 602, 611 and 614 give
     * the taohao string, and 610, 612 and 613 give the yaohao string. Any other code, such as 601,
     * returns null.
     */
    public String listStatus(int suml) {
        String listStatus = null;

        switch (suml) {
            case 600:
                listStatus = "100%";
                break;
            case 602:
                listStatus = getContext().getString(R.string.taohao);
                break;
            case 610:
                listStatus = getContext().getString(R.string.yaohao);
                break;
            case 611:
                listStatus = getContext().getString(R.string.taohao);
                break;
            case 612:
                listStatus = getContext().getString(R.string.yaohao);
                break;
            case 613:
                listStatus = getContext().getString(R.string.yaohao);
                break;
            case 614:
                listStatus = getContext().getString(R.string.taohao);
                break;
        }
        return listStatus;
    }
}
