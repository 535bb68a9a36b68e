/*
 * Backs a RecyclerView of images chosen for upload; each tile shows a progress indicator and a
 * delete button, and the last list entry is drawn as the "add image" tile. Callers change the list
 * through addItem, removeItem, updateItem and clear, each of which redraws everything with
 * notifyDataSetChanged. Clicks go out through OnItemClickListener. A shared failedBitmap
 * placeholder marks failed images. removeItem and clear skip recycling it, while other bitmaps are
 * recycled.
 */
package com.netease.iplay.forum.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.iplay.R;

import java.util.ArrayList;
import java.util.List;

public class UploadImageAdapter extends
        RecyclerView.Adapter<UploadImageAdapter.ViewHolder> {

    /**
     * The constructor or setList can replace this with the caller's own list, which the adapter
     * then edits in place.
     */
    private List<UploadImgInfo> mDataList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Compared by identity: entries holding this bitmap are not recycled and are not counted by
     * getUploadSuccessCount.
     */
    private Bitmap failedBitmap;

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView uploadImg;
        View delBtn;
        UploadImageProgress uploadProgress;

        public ViewHolder(View itemView) {
            super(itemView);
            uploadImg = (ImageView) itemView.findViewById(R.id.uploadImg);
            delBtn = itemView.findViewById(R.id.delBtn);
            uploadProgress = (UploadImageProgress) itemView
                    .findViewById(R.id.uploadProgress);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public UploadImageAdapter(Context context) {
        this.mContext = context;
    }

    public UploadImageAdapter(Context mContext, List<UploadImgInfo> list) {
        this.mContext = mContext;
        mDataList = list;
    }

    public void setFailedBitmap(Bitmap bitmap) {
        this.failedBitmap = bitmap;
    }

    public void setList(List<UploadImgInfo> list) {
        this.mDataList = list;
    }

    public void addItem(UploadImgInfo imageInfo) {
        if (null != mDataList && null != imageInfo) {
            // New images go to index 0, so the add tile at the end stays last.
            mDataList.add(0, imageInfo);
            notifyDataSetChanged();
        }
    }

    public void removeItem(UploadImgInfo imageInfo) {
        if (null != mDataList && null != imageInfo) {
            // recycle frees the pixel memory, so the removed bitmap can no longer be drawn; the
            // shared placeholder is skipped because other entries may still show it.
            if(imageInfo.bitmap != failedBitmap) {
                Log.e("hehe", "recycled bitmap");
                imageInfo.bitmap.recycle();//回收bitmap
            }
            mDataList.remove(imageInfo);
            notifyDataSetChanged();
        }
    }

    public void updateItem(UploadImgInfo imageInfo) {
        // The entry must already be in the list; indexOf matches by id and bitmap identity through
        // UploadImgInfo.equals. The fields are then copied onto the stored instance, which can be
        // a different object from the one passed.
        int index = mDataList.indexOf(imageInfo);
        UploadImgInfo removeInfo = mDataList.get(index);
        removeInfo.id = imageInfo.id;
        removeInfo.progress = imageInfo.progress;
        removeInfo.bitmap = imageInfo.bitmap;
        removeInfo.state = imageInfo.state;
        notifyDataSetChanged();
    }

    public UploadImgInfo getItem(int position) {
        // Positions outside the list give null instead of throwing.
        return position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    public void clear() {
        for (int i = 0; i < mDataList.size(); i++) {
            // Bitmaps other than the shared failure placeholder are recycled before the entries are
            // dropped, so nothing that still holds one can draw it afterwards.
            if (mDataList.get(i).bitmap != failedBitmap) {
                mDataList.get(i).bitmap.recycle();
            }
        }
        mDataList.clear();
        notifyDataSetChanged();
    }

    public int getUploadSuccessCount() {
        int count = 0;
        // Stops before the last index so the add tile is not counted; with entries [A, failed,
        // add], only A counts and the result is 1.
        for (int i = 0; i < mDataList.size() - 1; i++) {
            if (mDataList.get(i).bitmap != failedBitmap) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        if (mDataList != null)
            return mDataList.size();
        else
            return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(),
                R.layout.upload_img_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The last item is the "add image" button.
        if (position == mDataList.size() - 1) {
            viewHolder.delBtn.setVisibility(View.GONE);
            viewHolder.uploadProgress.setVisibility(View.GONE);
            // Position is captured at bind time and handed to onAddClicked.
            final int pos = position;
            final View v = viewHolder.itemView;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null)
                        onItemClickListener.onAddClicked(UploadImageAdapter.this, pos, v);
                }
            });
            // CENTER keeps the add icon at its own size, while photo tiles below use CENTER_CROP
            // to fill the tile.
            viewHolder.uploadImg.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            viewHolder.uploadImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.uploadProgress.setVisibility(View.VISIBLE);
            final int pos = position;
            viewHolder.delBtn.setVisibility(View.VISIBLE);
            final View v = viewHolder.itemView;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClicked(UploadImageAdapter.this, pos, v);
                }
            });
            // Deleting is enabled only after an upload has completed or failed; while idle or
            // uploading, the button's listener is cleared.
            if(mDataList.get(position).state == UploadImgInfo.STATE_COMPLETE || mDataList.get(position).state == UploadImgInfo.STATE_FAILED) {
                viewHolder.delBtn.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Removes the entry at the bound position without recycling its bitmap,
                        // then passes the removed entry to onDelClicked.
                        UploadImgInfo info = mDataList.get(pos);
                        mDataList.remove(pos);
                        if (onItemClickListener != null) {
                            onItemClickListener.onDelClicked(info);
                        }
                        notifyDataSetChanged();
                    }
                });
            } else {
                viewHolder.delBtn.setOnClickListener(null);
            }
            viewHolder.uploadProgress.setProgress(mDataList.get(position).progress);

        }
        // Runs for both branches, so the add tile shows whatever bitmap its own entry holds.
        viewHolder.uploadImg.setImageBitmap(mDataList.get(position).bitmap);
    }

    /**
     * onItemClicked fires for image tiles and onAddClicked for the last tile; onDelClicked fires
     * after the entry has already left the list.
     */
    public interface OnItemClickListener {
        void onItemClicked(UploadImageAdapter adapter, int position, View v);

        void onAddClicked(UploadImageAdapter adapter, int position, View v);

        void onDelClicked(UploadImgInfo item);
    }
}
