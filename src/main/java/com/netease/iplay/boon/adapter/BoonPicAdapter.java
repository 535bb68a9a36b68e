/*
 * Binds a list of image URLs to RecyclerView cells, each loading its picture through ImageLoader.
 * Tapping a cell opens NewsDetialBigPicActivity_ at that cell's index, passing the picture set id
 * and card name. This happens only after setUrls has supplied a set id other than -1. setCardName
 * should be called before any tap so the alt-text extra is filled.
 */
package com.netease.iplay.boon.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.iplay.R;
import com.netease.iplay.NewsDetialBigPicActivity_;
import com.netease.iplay.util.picasso.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BoonPicAdapter extends RecyclerView.Adapter<BoonPicAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty so getItemCount is 0 before setUrls is called.
     */
    private List<String> urls = new ArrayList<>();
    /**
     * -1 means no picture set, and taps are ignored while it holds.
     */
    private int picSetId = -1;
    private String cardName;

    public BoonPicAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * The set id is stored even when urls is null, but then the old list stays and no refresh is
     * requested. A non-null list is kept by reference, not copied.
     */
    public void setUrls(List<String> urls, int picSetId) {
        this.picSetId = picSetId;
        if (urls != null) {
            this.urls = urls;
            notifyDataSetChanged();
        }
    }

    @Override
    public BoonPicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.boon_pic_item,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BoonPicAdapter.ViewHolder holder, final int position) {
        // A new listener is attached on each bind so that the captured position matches the item
        // now shown in this recycled holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(picSetId != -1){
                    Intent intent = new Intent(mContext,NewsDetialBigPicActivity_.class);
                    // The set id is sent as text with a "|" prefix; for example, id 25 becomes
                    // "|25".
                    intent.putExtra("setid","|" + picSetId);
                    intent.putExtra("img_alt", cardName);
                    intent.putExtra("imageSetFromBoon",true);
                    intent.putExtra("index", position);
                    mContext.startActivity(intent);
                }
            }
        });
        // jx_load_image is the placeholder shown while the URL loads.
        ImageLoader.getInstance(mContext).loadImage(urls.get(position),
                holder.mImgView, R.drawable.jx_load_image);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgView;
        public ViewHolder(View itemView) {
            super(itemView);
            mImgView = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
