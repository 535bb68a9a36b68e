/*
 * Adapts a comment list to a RecyclerView with section title rows and comment rows, where each
 * item is a list of PostEntityRefactor whose last element is the comment shown and whose whole
 * list is handed to PostInPostView. Per-row UI state (collapsed line count, nested view state,
 * loading flag) lives in SparseArrays keyed by adapter position, so it survives holder recycling
 * but is tied to positions until clearCaches resets it. Clicking the expand view calls
 * loadOneComment, which replaces that row's list in place and rebinds everything. Vote clicks go
 * through VoteClickListener, which records the comment in votedComments so later binds show it as
 * voted. setHotCount and setPostId feed view-type layout and network requests, so they need to be
 * set before rows are bound or clicked.
 */
package com.netease.iplay.news.post;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.common.Logger;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.util.DateUtils2;
import com.netease.iplay.util.FlipAnimation;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.utils.DensityUtils2;
import com.netease.iplay.mine.level.LevelUtils;
import com.netease.iplay.mine.medal.MedalEntity;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PostListAdapter extends BaseRecyclerAdapter {
    private static final String TAG = PostListAdapter.class.getSimpleName();
    private PostActionListener listener;
    /**
     * Line limit the ExpandTextView reported at its last expand, keyed by position; an absent
     * entry means the text is reset to its default.
     */
    private SparseArray<Integer> maxLinesMap;
    /**
     * Per-position state object passed to PostInPostView.setPostList, created lazily on first bind
     * so the nested view gets the same instance on every rebind.
     */
    private SparseArray<SparseArray<Integer>> commentsMap;
    /**
     * True while a single-comment load for that position is in flight; the bind shows the loader
     * and disables the expand view while it is set.
     */
    private SparseArray<Boolean> expandedMap;
    /**
     * Comments voted on during this adapter's life; clearCaches does not empty it, so voted state
     * outlives a cache reset.
     */
    private Set<PostEntityRefactor> votedComments;
    /**
     * Number of hot rows; decides where the second title row sits.
     */
    private int hotCount;
    private Context context;
    private String postId;
    /**
     * Raw screen Y of the latest ACTION_DOWN on any comment row, passed out through onPostTouched.
     */
    private float lastTouchY;

    public PostListAdapter(Context context) {
        super(context);
        this.context = context;
        maxLinesMap = new SparseArray<>();
        commentsMap = new SparseArray<>();
        expandedMap = new SparseArray<>();
        votedComments = new HashSet<>();
    }

    // 1: post item, 0: section title
    @Override
    protected int getViewType(int position) {
        // With hotCount 0 only row 0 is a title; with hotCount 3 rows 0 and 4 are titles, rows 1
        // to 3 are hot comments and rows from 5 on are the rest.
        boolean isTypeTitle = hotCount == 0 ? position == 0 : position == 0 || position == hotCount + 1;
        return isTypeTitle ? 0 : 1;
    }

    /**
     * Replaces the three position-keyed maps so stale line counts, nested state and loading flags
     * are not applied to rows that now hold different data.
     */
    public void clearCaches() {
        maxLinesMap = new SparseArray<>();
        commentsMap = new SparseArray<>();
        expandedMap = new SparseArray<>();
    }

    /**
     * Type 1 inflates the comment row layout and type 0 the title row; the holder then looks up
     * only the views that layout has.
     */
    @Override
    protected PostViewHolder createHolder(ViewGroup parent, int type) {
        View view = null;
        if (type == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.item_post, parent, false);
        } else if (type == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.item_post_list_head, parent, false);
        }
        return new PostViewHolder(view, type);
    }

    /**
     * After the base tail binding, a non-title tail row reports its displayed comment, with a null
     * header and the last touch Y, to the listener.
     */
    @Override
    protected void bindTail(final RecyclerView.ViewHolder holder, int position) {
        super.bindTail(holder, position);
        if (getViewType(position) != 0) {
            List<PostEntityRefactor> list = (List<PostEntityRefactor>) getItem(position);
            if (!list.isEmpty() && listener != null) {
                listener.onPostTouched(list.get(list.size() - 1), null, lastTouchY);
            }
        }
    }

    @Override
    protected void bindHolder(final RecyclerView.ViewHolder holder, final int position) {
        List<PostEntityRefactor> list = (List<PostEntityRefactor>) getItem(position);
        int type = getViewType(position);
        PostViewHolder postViewHolder = (PostViewHolder) holder;
        if (type == 1) {
            // The displayed comment is always the last element; earlier elements are what
            // PostInPostView renders above it.
            final PostEntityRefactor post = list.get(list.size() - 1);
            postViewHolder.contentText.setText(Html.fromHtml(post.getContent()).toString());
            // Holders are recycled, so without the reset a row would inherit another row's
            // expanded line count.
            if (maxLinesMap.get(position) != null) {
                postViewHolder.contentText.setMaxLines(maxLinesMap.get(position));
            } else {
                postViewHolder.contentText.reset();
            }
            // Avatar, name, honor and level views all open the same comment's author through
            // onPostClicked.
            postViewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onPostClicked(post);
                    }
                }
            });
            postViewHolder.editorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onPostClicked(post);
                    }
                }
            });
            postViewHolder.honorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onPostClicked(post);
                    }
                }
            });
            postViewHolder.levelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onPostClicked(post);
                    }
                }
            });
            // Returning false leaves the event unconsumed, so clicks on the row and its children
            // still fire after the Y is recorded.
            postViewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        lastTouchY = event.getRawY();
                    }
                    return false;
                }
            });
            // The listener captures the bind-time position, so the saved line count stays with
            // that slot even if the data moves.
            postViewHolder.contentText.setOnExpandListener(new ExpandTextView.OnExpandListener() {
                @Override
                public void onExpand(int maxLines) {
                    maxLinesMap.put(position, maxLines);
                }
            });
            postViewHolder.locationText.setText(post.getUser().getLocation());
            // Name order: a non-empty getNu wins; otherwise anonymous comments show the default
            // user name string and others the nickname.
            if (TextUtils.isEmpty(post.getUser().getNu())) {
                if (post.isAnonymous()) {
                    postViewHolder.editorText.setText(context.getResources().getString(R.string.default_user_name));
                } else {
                    postViewHolder.editorText.setText(post.getUser().getNickname());
                }
            } else {
                postViewHolder.editorText.setText(post.getUser().getNu());
            }
            // A non-empty getNp is loaded in place of the avatar; both fall back to the default
            // head drawable.
            if (TextUtils.isEmpty(post.getUser().getNp())) {
                ImageLoader.getInstance().loadImage(post.getUser().getAvatar(), postViewHolder.headImage,
                        R.drawable.default_user_head);
            } else {
                ImageLoader.getInstance().loadImage(post.getUser().getNp(), postViewHolder.headImage,
                        R.drawable.default_user_head);
            }
            postViewHolder.timeText.setText(DateUtils2.formatTime(post.getCreateTime()));
            postViewHolder.voteCountText.setText(context.getResources().getString(R.string.vote_commend, post.getVote()));
            if (commentsMap.get(position) == null) {
                commentsMap.put(position, new SparseArray<Integer>());
            }
            postViewHolder.postInPostView.setCommentClickListener(listener);
            // The same SparseArray from commentsMap is passed each time so nested expand state
            // persists across rebinds.
            postViewHolder.postInPostView.setPostList(list, commentsMap.get(position));
            final View expandView = postViewHolder.postInPostView.getExpandView();
            if (expandView != null) {
                // A first bind defaults the flag to false so the unboxing in the next check cannot
                // meet null.
                if (expandedMap.get(position) == null) {
                    expandedMap.put(position, false);
                }
                // While loading, the loader stays visible after a rebind; otherwise a click marks
                // the row loading before the request starts, which blocks a second request from a
                // repeated tap.
                if (expandedMap.get(position)) {
                    expandView.setClickable(false);
                    postViewHolder.postInPostView.showLoading();
                } else {
                    expandView.setClickable(true);
                    postViewHolder.postInPostView.hideLoading();
                    final PostInPostView postInPost = postViewHolder.postInPostView;
                    expandView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            expandView.setClickable(false);
                            expandedMap.put(position, true);
                            postInPost.showLoading();
                            loadOneComment(post.getCommentId(), position, postInPost);
                        }
                    });
                }
            }
            // The shown count is vote plus one because the local entity's vote value is not
            // updated after voting; for vote 7 the row shows the string formatted with 8 and
            // cannot be clicked again.
            if (votedComments.contains(post)) {
                postViewHolder.voteIcon.setBackgroundResource(R.drawable.zan2_pgnews);
                postViewHolder.voteCountText.setText(context.getResources().getString(R.string.vote_commend, post.getVote() + 1));
                postViewHolder.voteCountText.setTextColor(context.getResources().getColor(R.color.common_main_text_red));
                postViewHolder.voteLayout.setClickable(false);
            } else {
                postViewHolder.voteIcon.setBackgroundResource(R.drawable.zan1_pgnews);
                postViewHolder.voteCountText.setTextColor(context.getResources().getColor(R.color.common_main_text_30));
                postViewHolder.voteLayout.setClickable(true);
            }
            // A fresh listener is attached on every bind so it carries the current position and
            // this holder's count and icon views.
            postViewHolder.voteLayout.setOnClickListener(
                    new VoteClickListener(position, postViewHolder.voteCountText, postViewHolder.voteIcon));
            if (post.getUser() != null) {
                // Level text reads "lv." followed by LevelUtils.getLevel, and is hidden when the
                // group id has no level.
                if (LevelUtils.hasLevel(post.getUser().getGroupId())) {
                    postViewHolder.levelText.setVisibility(View.VISIBLE);
                    postViewHolder.levelText.setText("lv." + LevelUtils.getLevel(post.getUser().getGroupId()));
                } else {
                    postViewHolder.levelText.setVisibility(View.GONE);
                }
                String roleName = post.getUser().getRoleName();
                // The honor tag is hidden when the role name is empty or equals the roleNameFilter
                // string resource.
                postViewHolder.honorText
                        .setVisibility(TextUtils.isEmpty(roleName)
                                || context.getString(R.string.roleNameFilter).equals(roleName) ? View.GONE
                                : View.VISIBLE);
                postViewHolder.honorText.setText(roleName);
                List<MedalEntity> medals = post.getUser().getMedalSlots();
                // Medal icons are rebuilt on every bind, because a recycled holder would otherwise
                // keep the previous comment's icons; each medal becomes a 17 dp square
                // centre-cropped ImageView.
                postViewHolder.medalContainer.removeAllViews();
                if (medals != null && !medals.isEmpty()) {
                    for (int i = 0; i < medals.size(); i++) {
                        ImageView icon = new ImageView(context);
                        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                DensityUtils2.dip2px(context, 17.0F), DensityUtils2.dip2px(context, 17.0F));
                        postViewHolder.medalContainer.addView(icon, layoutParams);
                        ImageLoader.getInstance().displayImage(medals.get(i).getApp_image_url(), icon);
                    }
                }
            }
        } else if (type == 0) {
            // Title text depends on hotCount: with no hot rows row 0 gets new_commend, otherwise
            // row 0 gets hot_commend and row hotCount + 1 gets new_commend.
            if (hotCount == 0) {
                if (position == 0) {
                    postViewHolder.titleText.setText(context.getResources().getString(R.string.new_commend));
                }
            } else {
                if (position == 0) {
                    postViewHolder.titleText.setText(context.getResources().getString(R.string.hot_commend));
                } else if (position == hotCount + 1) {
                    postViewHolder.titleText.setText(context.getResources().getString(R.string.new_commend));
                }
            }
        }
    }

    public void setListener(PostActionListener listener) {
        this.listener = listener;
    }

    /**
     * Changing this moves the title rows computed in getViewType, so the adapter has to be rebound
     * afterwards for the rows to match.
     */
    public void setHotCount(int hotCount) {
        this.hotCount = hotCount;
    }

    /**
     * Used both as the post key in the vote request and in the single-comment query.
     */
    public void setPostId(String postId) {
        this.postId = postId;
    }

    /**
     * Only the views for the given type are looked up; fields for the other type stay null, so
     * binding must branch on the same type.
     */
    class PostViewHolder extends RecyclerView.ViewHolder {
        public BaseTextView locationText;
        public ExpandTextView contentText;
        public BaseTextView editorText;
        public BaseTextView voteCountText;
        public BaseTextView timeText;
        public ImageView headImage;
        public PostInPostView postInPostView;
        public ImageView voteIcon;
        public LinearLayout voteLayout;
        public BaseTextView titleText;// title
        public BaseTextView levelText;
        public BaseTextView honorText;
        public LinearLayout medalContainer;

        public PostViewHolder(View v, int type) {
            super(v);
            if (type == 1) {
                this.locationText = (BaseTextView) v.findViewById(R.id.textViewLocation);
                this.contentText = (ExpandTextView) v.findViewById(R.id.textview_b);
                this.editorText = (BaseTextView) v.findViewById(R.id.textViewEditor);
                this.voteCountText = (BaseTextView) v.findViewById(R.id.textViewPushNum);
                this.timeText = (BaseTextView) v.findViewById(R.id.textViewTime);
                this.headImage = (ImageView) v.findViewById(R.id.imageViewHead);
                this.postInPostView = (PostInPostView) v.findViewById(R.id.ly_gentie);
                this.voteIcon = (ImageView) v.findViewById(R.id.imageViewPush);
                this.voteLayout = (LinearLayout) v.findViewById(R.id.zan);
                this.levelText = (BaseTextView) v.findViewById(R.id.tvLevel);
                this.honorText = (BaseTextView) v.findViewById(R.id.tvHonor);
                this.medalContainer = (LinearLayout) v.findViewById(R.id.llMedalContainer);
            } else if (type == 0) {
                this.titleText = (BaseTextView) v.findViewById(R.id.textView_head);
            }

        }

    }

    /**
     * Sends one vote for the comment at commentPosition and animates the icon flip, swapping its
     * drawable halfway through.
     */
    public class VoteClickListener implements View.OnClickListener, FlipAnimation.FlipListener {
        int commentPosition;
        BaseTextView voteText;
        ImageView voteIcon;

        public VoteClickListener(int commentPosition, BaseTextView voteText, ImageView voteIcon) {
            this.commentPosition = commentPosition;
            this.voteText = voteText;
            this.voteIcon = voteIcon;
        }

        @Override
        public void onClick(View voteLayout) {
            // The flip pivots on the icon's centre, from its current measured size.
            float mCenterX = voteIcon.getWidth() / 2.0f;
            float mCenterY = voteIcon.getHeight() / 2.0f;
            FlipAnimation rotation = new FlipAnimation(mCenterX, mCenterY, true);
            if (rotation != null) {
                rotation.setFlipListener(this);
                rotation.setFillAfter(true);
                voteIcon.startAnimation(rotation);
            }
            // The row is looked up by the position captured at bind time, so a data change between
            // bind and click votes on whatever item now sits there.
            List<PostEntityRefactor> list = (List<PostEntityRefactor>) getItem(commentPosition);
            if (list != null) {
                PostEntityRefactor post = list.get(list.size() - 1);
                // Disabling the layout and showing count plus one happen before the request, so
                // the UI reflects the vote at once.
                voteLayout.setClickable(false);
                voteText.setText(context.getResources().getString(R.string.vote_commend, post.getVote() + 1));
                voteText.setTextColor(context.getResources().getColor(R.color.common_main_text_red));
                // Both callbacks only log; the comment is added to votedComments whether or not
                // the request succeeds.
                API.enqueueResponse(ApiServices.getCommentService().voteComment(MyApplication.productKey, postId,
                        post.getCommentId()),
                        new ApiCallback<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                Logger.d(TAG, "Vote comment succeed.");
                            }

                            @Override
                            public void onFailed(IplayException t) {
                                Logger.e(TAG, "Vote comment failed.");
                            }
                        });
                votedComments.add(post);
                MobclickAgent.onEvent(context, "NewsVote");
            }
        }

        /**
         * Past the midpoint the icon switches to the voted drawable; at completion the animation
         * is cleared so the fill-after transform is dropped.
         */
        @Override
        public void onFlipProgress(float progress) {
            if (progress > 0.5f) {
                voteIcon.setBackgroundResource(R.drawable.zan2_pgnews);
            }
            if (progress == 1) {
                voteIcon.clearAnimation();
            }
        }
    }

    /**
     * onPostTouched is called from bindTail with a null header and the last touch Y as
     * headerBottom.
     */
    public interface PostActionListener {
        public void onPostClicked(PostEntityRefactor post);

        public void onPostTouched(PostEntityRefactor post, View header, float headerBottom);
    }

    /**
     * Fetches the thread behind one comment and, when any entries resolve, swaps them into the row
     * at position before rebinding the whole list.
     */
    private void loadOneComment(String commentId, final int position, final PostInPostView postInPost) {
        API.enqueueResponse(ApiServices.getIplayService().getOneCommentList(postId, commentId),
                new ApiCallback<PostCommentEntity>() {

                    @Override
                    public void onSuccess(PostCommentEntity data) {
                        handleComments(data);
                    }

                    @Override
                    public void onFailed(IplayException t) {
                        Logger.e(TAG, "load one comment list error. " + t.toString());
                        // On failure the loader is hidden and the expanded flag is cleared, so the
                        // rebind makes the expand view clickable again.
                        postInPost.hideLoading();
                        // Clearing the flag lets the next bind make the expand view clickable
                        // again and hide its loader.
                        expandedMap.put(position, false);
                        notifyDataSetChanged();
                    }

                    // A null response leaves the loader and flag as they are.
                    public void handleComments(PostCommentEntity data) {
                        if (data != null) {
                            List<PostEntityRefactor> tmpComments = new ArrayList<>();
                            Map<String, PostEntityRefactor> map = data.getComments();
                            // Only the first entry of getCommentIds is used; it is either one id
                            // or a comma-separated chain of ids.
                            String commentId = data.getCommentIds().get(0);
                            if (commentId.contains(",")) {
                                // Each id is looked up in the comments map and ids without an
                                // entry are skipped; for "11,12,13" with 12 missing the result is
                                // [11, 13] in that order.
                                String[] arr = commentId.split(",");
                                for (String index : arr) {
                                    PostEntityRefactor comment = map.get(index);
                                    if (comment != null) {
                                        tmpComments.add(comment);
                                    }
                                }
                            } else {
                                PostEntityRefactor comment = map.get(commentId);
                                if (comment != null) {
                                    tmpComments.add(comment);
                                }
                            }
                            // The existing list object is cleared and refilled instead of
                            // replaced, so getItem keeps returning the same reference; an empty
                            // result leaves the old list untouched.
                            if (!tmpComments.isEmpty()) {
                                ((List<PostEntityRefactor>) getItem(position)).clear();
                                ((List<PostEntityRefactor>) getItem(position)).addAll(tmpComments);
                            }
                            // Unlike the failure path the expanded flag stays true, so if the
                            // rebound row still has an expand view it shows loading and stays
                            // unclickable.
                            postInPost.hideLoading();
                            notifyDataSetChanged();
                        }

                    }
                });
    }

}
