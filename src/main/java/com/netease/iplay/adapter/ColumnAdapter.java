package com.netease.iplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.cache.BbsColumnCache;
import com.netease.iplay.forum.community.map.BbsColumnEntity;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiClient;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The followed boards of MyForumColFragment; in edit mode each row can be unfollowed.
 */
public class ColumnAdapter extends BaseAdapter {

    public interface OnStateChangeListener {
        void onStateChanged(boolean deleteAll);
    }

    private final Context context;
    private List<BbsColumnEntity> columns = new ArrayList<>();
    private boolean editMode;
    private OnStateChangeListener listener;

    public ColumnAdapter(Context context) {
        this.context = context;
    }

    public void setColumns(List<BbsColumnEntity> columns) {
        this.columns = columns;
        notifyDataSetChanged();
    }

    public BbsColumnEntity getColumn(int position) {
        return columns.get(position);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The listener hears the mode being left (true) or entered (false).
     */
    public void toggleEditMode() {
        if (listener != null) {
            listener.onStateChanged(editMode);
        }
        editMode = !editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public Object getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.attention_select_item, parent, false);
        }
        final BbsColumnEntity column = columns.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(column.getModelName());
        convertView.findViewById(R.id.tvSort).setVisibility(View.GONE);
        View del = convertView.findViewById(R.id.del);
        del.setVisibility(editMode ? View.VISIBLE : View.GONE);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                API.enqueue(ApiClient.getService().unCollectBbsColumn(column.getFid()), new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        columns.remove(column);
                        BbsColumnCache.saveColumns(columns);
                        EventBus.getDefault().post("com.netease.iplay.EVENT_ATTENTION_BBS_CHANGE");
                        notifyDataSetChanged();
                    }
                });
            }
        });
        return convertView;
    }
}
