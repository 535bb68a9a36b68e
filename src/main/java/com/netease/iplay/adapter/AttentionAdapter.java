/*
 * Shows followed entries in a RecyclerView, each row an image plus a name. Data comes from
 * setDatas and is read on every count and bind, and the caller must notify the adapter after
 * changing it. A click goes from the row's listener to the RecycleViewItemClick callback, using
 * the position stored in the row's tag during binding.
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
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.util.picasso.ImageLoader;

import java.util.List;

public class AttentionAdapter extends RecyclerView.Adapter<AttentionAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView1;
        TextView textView1;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private Context context;
    private LayoutInflater mInflater;
    private List<AttentionEntity> mDatas;

    /**
     * Keeps the list by reference and does not notify. A null list shows zero rows.
     */
    public void setDatas(List<AttentionEntity> datas) {
        mDatas = datas;
    }
    public AttentionAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mDatas==null?0:mDatas.size();
    }

    /**
     * Returns null when no list is set, but an out-of-range pos still throws from the list.
     */
    public AttentionEntity getItem(int pos){
        return mDatas!=null?mDatas.get(pos):null;
    }

    @Override
    public AttentionAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {;;
        View view = mInflater.inflate(R.layout.item_attention, viewGroup,
            false);

        AttentionAdapter.ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        viewHolder.textView1 = (TextView) view.findViewById(R.id.textView1);


        // The click handler is attached only if a listener was already set when this holder was
        // created. So setOnItemClickLitener must be called before the RecyclerView first lays out
        // rows.
        if (mOnItemClickLitener != null){
            viewHolder.itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The tag is the position written in onBindViewHolder, so a row must be bound
                    // before it is clicked.
                    int pos = (Integer) v.getTag();
                    mOnItemClickLitener.onItemClick(v, pos);;
                }
            });
        }
        return viewHolder;
    };
    private RecycleViewItemClick mOnItemClickLitener;
    public void setOnItemClickLitener(RecycleViewItemClick mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(AttentionAdapter.ViewHolder viewHolder, int position) {
        // If the list shrank without a notify, the size check skips binding and the row keeps its
        // old text, image and tag.
        if (mDatas != null && mDatas.size() > position) {
            AttentionEntity e = mDatas.get(position);
            viewHolder.textView1.setText(e.getName());
            viewHolder.itemView.setTag(position);
            ImageLoader.getInstance(context)
                .loadImage(e.getCover_pic_url(), viewHolder.imageView1, R.drawable.defult_game180);
        }
    }
}
