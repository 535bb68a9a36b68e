package com.netease.iplay.mine.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;

/**
 * Rows of a record list. In the winners list (type 2) the first rewardCount rows, bracketed by
 * two null markers, are the rewards: the markers show as section titles.
 */
public class RecordAdapter extends BaseRecyclerAdapter<RecordItem, RecordAdapter.ViewHolder> {

    private int recordType;
    private int rewardCount;

    public RecordAdapter(Context context) {
        super(context);
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
        notifyDataSetChanged();
    }

    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_record, parent, false));
    }

    @Override
    protected void onBindItemViewHolder(ViewHolder holder, int position) {
        RecordItem item = getItem(position);
        if (item == null) {
            // marker before (position 0) or after the rewards
            holder.name.setText(position == 0 ? R.string.reward_record : R.string.linghao_record);
            holder.time.setText("");
            holder.content.setText("");
            return;
        }
        holder.name.setText(item.getNickname());
        holder.time.setText(item.getTime());
        holder.content.setText(item.getContent());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView time;
        TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
