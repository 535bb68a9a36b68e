/*
 * Renders card entries in one of two row layouts, chosen once per adapter by type. A type of 0
 * gives a picture with a hot or new flag; any other value gives a scaled cover picture. Both
 * layouts share a title, a subtitle and a status area holding either a progress bar or a status
 * label. The ids of already-read cards are loaded from IplayUtils on the first getView and cached
 * until notifyDataSetChanged clears them, so read rows are greyed using fresh data after each
 * refresh.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.entity.CardEntity;
import com.netease.iplay.entity.GameInfoEntity;
import com.netease.iplay.util.IplayUtils;
import com.netease.iplay.util.Util;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.ScaleAllImageView;
import com.netease.iplay.widget.progressbar.BoonProgressBar;

import java.util.List;

public class CardIndex2Adapter extends ArrayAdapter<CardEntity> {
    /**
     * Fixed for the adapter's lifetime, so every recycled convertView already has the layout this
     * adapter inflates. That is why a single view type is enough.
     */
    private int type;
    private boolean isWelfare;

    public CardIndex2Adapter(Context context, int type, boolean isWelfare) {
        super(context, 0);
        this.type = type;
        this.isWelfare = isWelfare;
    }

    @Override
    public void notifyDataSetChanged() {
        cardIdList = null;
        super.notifyDataSetChanged();
    }
    private List<String> cardIdList;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CardEntity entity = getItem(position);
        GameInfoEntity game = entity.getGame();
        if (type == 0) {
            if (convertView == null) {
                convertView = View.inflate(getContext(),
                    R.layout.item_cardindex, null);
            }
            ImageView image = Util.get(convertView, R.id.imageViewPic);
            ImageView ivFlag = Util.get(convertView, R.id.flag);
            // ifhot "1" shows the hot flag, "2" shows the new flag, and anything else, including
            // null, hides the flag.
            if ("1".equals(entity.getIfhot())) {
                ivFlag.setVisibility(View.VISIBLE);
                ivFlag.setBackgroundResource(R.drawable.img_pgcard_hot);
            } else if ("2".equals(entity.getIfhot())) {
                ivFlag.setVisibility(View.VISIBLE);
                ivFlag.setBackgroundResource(R.drawable.new_pgcard);
            } else {
                ivFlag.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(entity.getImg())) {
                ImageLoader.getInstance(getContext()).loadImage(
                    entity.getImg(), image, R.drawable.game_defult_pgcard);
            } else {
                image.setImageResource(R.drawable.game_defult_pgcard);
            }
        } else {
            if (convertView == null){               
             convertView = View.inflate(getContext(), R.layout.activation_list_item, null);   
            }
            
             ScaleAllImageView image = Util.get(convertView, R.id.imageViewPic);
             image.setScaleType(ImageView.ScaleType.FIT_XY);             
             
            // The image comes from the card's own cover when isWelfare is set and that cover
            // exists, otherwise from the game's cover, otherwise from the default drawable.
            if (isWelfare && !TextUtils.isEmpty(entity.getCard_cover_pic_url())) {
                ImageLoader.getInstance(getContext()).loadImage(
                    entity.getCard_cover_pic_url(), image, R.drawable.game_defult_pgcard);
            } else if (game != null
                && !TextUtils.isEmpty(game.getCover_pic_url())) {
                ImageLoader.getInstance(getContext()).loadImage(
                    game.getCover_pic_url(), image,
                    R.drawable.game_defult_pgcard);
            } else {
                image.setImageResource(R.drawable.game_defult_pgcard);
            }
        }
        TextView textViewTitle = Util.get(convertView, R.id.textViewTitle);
        TextView textViewSubtitle = Util.get(convertView,
            R.id.textViewSubtitle);
        TextView textViewPer = Util.get(convertView, R.id.textViewPer);
        BoonProgressBar textViewBar = Util
            .get(convertView, R.id.textViewBar);
        if(cardIdList==null){
            cardIdList = IplayUtils.getReadedCardIdList(getContext());
        }
        if(game!=null){
            // The title is the game name, two spaces and the card name. For welfare adapters it is
            // then overwritten with the card name alone.
            textViewTitle.setText(game.getName() + "  " + entity.getCard_name());
        } else {
            textViewTitle.setText(entity.getCard_name());
        }
        if(this.isWelfare){
            textViewTitle.setText(entity.getCard_name());
        }           
        textViewSubtitle.setText(entity.getSimple_description());
        // Read ids are stored as strings, so the numeric id is concatenated with an empty string
        // before the lookup. A null list counts as nothing read.
        if (cardIdList != null && cardIdList.contains(entity.getId() + "")) {
            textViewTitle.setTextColor(getContext().getResources().getColor(
                R.color.readed));
            textViewSubtitle.setTextColor(getContext().getResources()
                .getColor(R.color.readed));
        } else {
            textViewTitle.setTextColor(getContext().getResources().getColor(
                R.color.main_color_2));
            textViewSubtitle.setTextColor(getContext().getResources()
                .getColor(R.color.unreadsub));
        }

        // A null label, which any code missing from listStatus produces, shows the progress bar
        // with the entry's percent. Otherwise the label replaces the bar.
        String listStatus = listStatus(entity.getList_status());
        if (TextUtils.isEmpty(listStatus)) {
            textViewPer.setVisibility(View.GONE);
            textViewBar.setVisibility(View.VISIBLE);
            textViewBar.setProgress(entity.getPercent());
        } else {
            textViewBar.setVisibility(View.GONE);
            textViewPer.setVisibility(View.VISIBLE);
            textViewPer.setText(listStatus);
            // The background is picked by comparing the label with the yaohao and taohao string
            // resources. Any other label, such as 100%, gets box1.
            if (getContext().getString(R.string.yaohao).equals(listStatus)) {
                textViewPer.setBackgroundResource(R.drawable.box2_pgcard);
            } else if (getContext().getString(R.string.taohao).equals(
                listStatus)) {
                textViewPer.setBackgroundResource(R.drawable.box3_pgcard);
            } else {
                textViewPer.setBackgroundResource(R.drawable.box1_pgcard);
            }
        }
        return convertView;
    }

    /**
     * Maps a list status code to a label: 602 and 614 give 淘号, 610 through 613 give 摇号, and 600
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
}
