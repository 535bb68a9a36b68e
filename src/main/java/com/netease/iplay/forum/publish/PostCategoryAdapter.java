/*
 * Shows post categories as a RecyclerView list of names and reports the category whose name is
 * tapped. The list is replaced with setCategoryList, and each row binds the name at its position.
 * A tap forwards that row's PostCategory to the registered listener, if there is one.
 */
package com.netease.iplay.forum.publish;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.iplay.R;

import java.util.ArrayList;
import java.util.List;

public class PostCategoryAdapter extends RecyclerView.Adapter<PostCategoryAdapter.ViewHolder> {
    public interface OnItemClickListener{
        void onItemClicked(PostCategory post);
    }
    private OnItemClickListener onItemClickListener;
    private List<PostCategory> categoryList = new ArrayList<>();

    /**
     * Keeps the caller's list by reference and makes no notify call here.
     */
    public void setCategoryList(List<PostCategory> categoryList) {
        this.categoryList = categoryList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final PostCategory category = categoryList.get(position);
        // View.inflate with a null root leaves the row without layout params, so default ones are
        // created and the width is forced to MATCH_PARENT.
        ViewGroup.LayoutParams params = viewHolder.view.getLayoutParams();
        if (params == null){
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        viewHolder.view.setLayoutParams(params);
        viewHolder.categoryName.setText(category.categoryName);
        // Only the name TextView is clickable, not the whole row; a null listener makes taps do
        // nothing.
        viewHolder.categoryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClicked(category);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = View.inflate(viewGroup.getContext(), R.layout.post_category_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        View view;
        TextView categoryName;
        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            categoryName = (TextView) itemView.findViewById(R.id.categoryName);
        }
    }
}
