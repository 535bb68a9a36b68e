/*
 * Shows CardEntity names in a RecyclerView, each with a pointer image whose colour cycles red,
 * green and yellow by position. onCreateViewHolder inflates the row and, if a click listener is
 * already set, attaches a handler that reads the row position from the view's tag.
 * onBindViewHolder fills in the name and colour and writes that tag. A null list counts as empty.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.common.RecycleViewItemClick;
import com.netease.iplay.entity.CardEntity;

import java.util.List;

public class GameDetailCardAdapter extends RecyclerView.Adapter<GameDetailCardAdapter.ViewHolder> {
    private List<CardEntity> mDatas;
    private LayoutInflater mInflater;
    private RecycleViewItemClick mOnItemClickLitener;

    /**
     * Must be set before rows are created: holders made while the listener is null never get a
     * click handler.
     */
    public void setOnItemClickLitener(RecycleViewItemClick mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public GameDetailCardAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setDatas(List<CardEntity> datas) {
        // Nothing is refreshed here; the caller must notify the adapter after swapping the list.
        this.mDatas = datas;
    }

    public CardEntity getItem(int position) {
        return mDatas != null ? mDatas.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate((R.layout.item_game_detail_card), viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.pointerImg = (ImageView) view.findViewById(R.id.pointerImg);
        viewHolder.cardNameText = (TextView) view.findViewById(R.id.cardNameText);
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the position written in onBindViewHolder, so a recycled holder
                    // reports the position it was last bound to.
                    int position = (Integer) v.getTag();
                    mOnItemClickLitener.onItemClick(v, position);
                }
            });
        }
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // When the index is past the end of the list, binding is skipped and the holder keeps its
        // earlier text, colour and tag.
        if (mDatas != null && mDatas.size() > i) {
            CardEntity gItem = mDatas.get(i);
            viewHolder.cardNameText.setText(gItem.getCard_name());
            // The colour repeats every three rows: position 4 gives 4 % 3 = 1, the green pointer.
            int pos = i % 3;
            switch (pos) {
                case 0:
                    viewHolder.pointerImg.setImageResource(R.drawable.shap_game_detail_card_pointer_red);
                    break;
                case 1:
                    viewHolder.pointerImg.setImageResource(R.drawable.shap_game_detail_card_pointer_green);
                    break;
                case 2:
                    viewHolder.pointerImg.setImageResource(R.drawable.shap_game_detail_card_pointer_yellow);
                    break;
            }
            viewHolder.itemView.setTag(i);
        }
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView pointerImg;
        TextView cardNameText;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
