package com.netease.iplay.news.post;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.iplay.R;

import java.util.List;

/**
 * The reply chain above a comment: every entry of the list but the last (the comment itself) as a
 * quoted row, numbered from 1, with a row below that loads the whole chain. Expanded rows keep
 * their line cap in the caller's array, by row number.
 */
public class PostInPostView extends LinearLayout {

    private final LayoutInflater inflater;
    private PostListAdapter.PostActionListener listener;
    private View expandView;
    private ProgressBar progress;

    public PostInPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
    }

    public void setCommentClickListener(PostListAdapter.PostActionListener listener) {
        this.listener = listener;
    }

    public void setPostList(List<PostEntityRefactor> posts, final SparseArray<Integer> maxLines) {
        removeAllViews();
        if (posts == null || posts.size() <= 1) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (int i = 0; i < posts.size() - 1; i++) {
            final PostEntityRefactor post = posts.get(i);
            final int floor = i + 1;
            View row = inflater.inflate(R.layout.post_in_post_item, this, false);
            PostEntityRefactor.UserEntity user = post.getUser();
            ((TextView) row.findViewById(R.id.postFrom)).setText(user == null ? "" : user.getNickname());
            ((TextView) row.findViewById(R.id.postFloor)).setText(String.valueOf(floor));
            ExpandTextView content = (ExpandTextView) row.findViewById(R.id.postContent);
            content.setText(Html.fromHtml(String.valueOf(post.getContent())).toString());
            if (maxLines.get(floor) != null) {
                content.setMaxLines(maxLines.get(floor));
            }
            content.setOnExpandListener(new ExpandTextView.OnExpandListener() {
                @Override
                public void onExpand(int lines) {
                    maxLines.put(floor, lines);
                }
            });
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPostClicked(post);
                    }
                }
            });
            addView(row);
        }
        addView(getExpandView());
    }

    public View getExpandView() {
        if (expandView == null) {
            expandView = inflater.inflate(R.layout.post_in_post_expand, this, false);
            progress = (ProgressBar) expandView.findViewById(R.id.loadProgress);
        }
        return expandView;
    }

    public void showLoading() {
        getExpandView();
        progress.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        getExpandView();
        progress.setVisibility(GONE);
    }
}
