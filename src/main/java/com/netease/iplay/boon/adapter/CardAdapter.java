package com.netease.iplay.boon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.entity.CardEntity;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;

/**
 * 福利社的福利卡：图、名称、简介、所需积分和剩余数量；领完的显示“已领完”。
 */
public class CardAdapter extends BaseRecyclerAdapter<CardEntity, CardAdapter.ViewHolder> {

    public CardAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.activation_boon_type_item, parent, false));
    }

    @Override
    protected void onBindItemViewHolder(ViewHolder holder, int position) {
        CardEntity card = getItem(position);
        ImageLoader.getInstance(context).loadImage(card.getCard_cover_pic_url(), holder.pic, R.drawable.game_defult_pgcard);
        holder.title.setText(card.getCard_name());
        holder.subTitle.setText(card.getSimple_description());
        holder.credit.setText(card.getCredit() == 0 ? context.getString(R.string.free) : context.getString(R.string.credit_per_needed, card.getCredit()));
        boolean finished = card.getRemain() <= 0;
        holder.remain.setText(context.getString(R.string.boon_remain_num, card.getRemain()));
        holder.remain.setVisibility(finished ? View.GONE : View.VISIBLE);
        holder.finished.setVisibility(finished ? View.VISIBLE : View.GONE);
        holder.status.setImageResource(finished ? R.drawable.cir3_pgcard3 : R.drawable.redadd_pgcard);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        ImageView status;
        TextView credit;
        TextView title;
        TextView subTitle;
        TextView remain;
        TextView finished;

        public ViewHolder(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.imageViewPic);
            status = (ImageView) itemView.findViewById(R.id.ivStatus);
            credit = (TextView) itemView.findViewById(R.id.credit);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            subTitle = (TextView) itemView.findViewById(R.id.textViewsubTitle);
            remain = (TextView) itemView.findViewById(R.id.tvRemain);
            finished = (TextView) itemView.findViewById(R.id.tvFinished);
        }
    }
}
