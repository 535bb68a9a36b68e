/*
 * Renders one hot thread as a vertical card: avatar, name, level and honor labels, a colored forum
 * tag, title and content text, then either a few reply lines or a row of up to three pictures,
 * chosen by the thread's show type. HotPostAdapter calls setValue when binding and getValue when a
 * row is tapped. onInterceptTouchEvent takes every touch, so the inner reply list and pictures
 * never get them and taps are handled for the row as a whole. Reply lines go through the small
 * nested ListAdapter at the end of the class.
 */
package com.netease.iplay.forum.community.hot;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.forum.community.version20.entity.ReplyBean;
import com.netease.iplay.utils.image.RoundCornerTransform;
import com.netease.iplay.utils.DensityUtils2;
import com.netease.iplay.utils.ThemeUtils;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.mine.level.LevelUtils;

import java.util.ArrayList;
import java.util.List;

public class HotPostItem extends LinearLayout {
    /**
     * Entity from the last setValue call; null until the first bind, and returned by getValue for
     * click handling.
     */
    private ForumThreadEntity thread;

    public HotPostItem(Context context) {
        this(context, null);
    }

    public HotPostItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // RecyclerView layout params, because this view is used directly as the item view of
        // HotPostAdapter's holders.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        // 10dp padding left and right, 19dp top and bottom.
        setPadding(DensityUtils2.dip2px(getContext(), 10), DensityUtils2.dip2px(getContext(), 19),
                DensityUtils2.dip2px(getContext(), 10), DensityUtils2.dip2px(getContext(), 19));
        setBackgroundColor(getResources().getColor(R.color.common_item_bg));
        setOrientation(LinearLayout.VERTICAL);

        // Inflated with this as the root, so the layout's views are attached to this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_hot_post, this);
        avatarView = (ImageView) view.findViewById(R.id.iv_icon);
        nameView = (BaseTextView) view.findViewById(R.id.tv_name);
        levelView = (BaseTextView) view.findViewById(R.id.tv_level);
        honorView = (BaseTextView) view.findViewById(R.id.tvHonor);
        forumView = (BaseTextView) view.findViewById(R.id.tv_label);
        titleView = (BaseTextView) view.findViewById(R.id.tv_title);
        contentView = (BaseTextView) view.findViewById(R.id.tv_content);
        picView = (HotPostPicView) view.findViewById(R.id.list_pic);

        replyRecycler = (RecyclerView) view.findViewById(R.id.recyclerView_remark);
        replyRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a 5dp gap below every reply line, including the last one.
        replyRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, DensityUtils2.dip2px(getContext(), 5));
            }
        });
        // The adapter is created once per card; each bind only swaps its items.
        replyAdapter = new ListAdapter<ReplyBean>() {
            @Override
            public View createItemView(int viewType) {
                // Each reply takes one line and is cut with an ellipsis at the end.
                BaseTextView view = new BaseTextView(getContext());
                view.setSingleLine(true);
                view.setEllipsize(TextUtils.TruncateAt.END);
                return view;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ReplyBean reply = getItem(position);
                SpannableStringBuilder sb;
                // For a user "ab" replying "hi", str1 is "ab：" (3 chars): the muted color covers 0
                // to 3 and the content color covers 3 to 5.
                String str1 = reply.getReplyUserName() + "：";
                String str2 = reply.getReplyTieContent();
                sb = new SpannableStringBuilder(str1 + str2);
                sb.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(getContext(), R.color.common_main_text_30)),
                        0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(getContext(), R.color.community_hot_recomment_content)),
                        str1.length(), (str1 + str2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((BaseTextView) holder.itemView).setText(sb);
            }
        };
        replyRecycler.setAdapter(replyAdapter);
    }

    protected ImageView avatarView;
    protected BaseTextView nameView;
    protected BaseTextView levelView;
    protected BaseTextView honorView;
    protected BaseTextView forumView;
    protected BaseTextView titleView;
    protected BaseTextView contentView;
    private HotPostPicView picView;

    protected RecyclerView replyRecycler;
    private ListAdapter<ReplyBean> replyAdapter;

    public void setValue(ForumThreadEntity thread) {
        this.thread = thread;

        // The avatar URL is built from the author id, and the image is drawn with rounded corners
        // over a default placeholder.
        String imgurl = "http://avatar.forum.example/avatar.php?uid=" + thread.getAuthorid() + "&size=middle";
        ImageLoader.getInstance().displayImageWithTransform(imgurl, avatarView, R.drawable.ic_default_rect_angle,
                new RoundCornerTransform((int) getResources().getDimension(R.dimen.hot_post_header_radius), 0));

        nameView.setText(thread.getAuthor());
        // The level label shows "lv." plus the level only for group ids LevelUtils recognises;
        // otherwise it is hidden.
        if (LevelUtils.hasLevel(thread.getGroupId())) {
            levelView.setText("lv." + LevelUtils.getLevel(thread.getGroupId()));
            levelView.setVisibility(View.VISIBLE);
        } else {
            levelView.setVisibility(View.GONE);
        }

        // Honor is hidden when the role name is empty or equals the roleNameFilter string.
        honorView.setVisibility(!TextUtils.isEmpty(thread.getRoleName()) && !getContext().getString(R.string.roleNameFilter).equals(thread.getRoleName()) ? VISIBLE : GONE);
        honorView.setText(thread.getRoleName());

        forumView.setText(thread.getFname());
        // fidColor is read as hex digits after "#"; in night mode a fixed alpha byte is put in
        // front, giving the #AARRGGBB form. If parsing fails, the exception is caught and printed,
        // and the tag keeps its previous background.
        try {
            if (ThemeUtils.isDayMode()) {
                forumView.setBackgroundColor(Color.parseColor("#" + thread.getFidColor()));
            } else {
                forumView.setBackgroundColor(Color.parseColor("#4c" + thread.getFidColor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        titleView.setText(thread.getTitle());
        // The content line shows the thread's subject field, not its title.
        contentView.setText(thread.getSubject());

        // Both optional sections are hidden first because item views are reused; the branches
        // below show again only what this thread needs.
        replyRecycler.setVisibility(GONE);
        picView.setVisibility(GONE);
        // Show type 4 selects replies and 1 to 3 select that many pictures; any other value shows
        // neither.
        if (thread.getShowType() == 4) {
            boolean hasData = thread.replyList != null && !thread.replyList.isEmpty();
            replyRecycler.setVisibility(hasData ? VISIBLE : GONE);
            if (hasData) {
                replyAdapter.setItems(thread.replyList);
            }
        } else if (thread.getShowType() == 1 || thread.getShowType() == 2 || thread.getShowType() == 3) {
            // Collects the non-empty image URLs in order, skipping gaps: imgUrl and img3Url with
            // an empty img2Url give [imgUrl, img3Url].
            List<String> data = new ArrayList<>();
            if (!TextUtils.isEmpty(thread.imgUrl)) {
                data.add(thread.imgUrl);
            }
            if (!TextUtils.isEmpty(thread.img2Url)) {
                data.add(thread.img2Url);
            }
            if (!TextUtils.isEmpty(thread.img3Url)) {
                data.add(thread.img3Url);
            }
            // Pictures show only when at least showType URLs exist, so show type 3 with two URLs
            // hides the row. When hasData is true, the size checks below always pass, and exactly
            // showType URLs are passed on.
            boolean hasData = data.size() >= thread.getShowType();
            picView.setVisibility(hasData ? VISIBLE : GONE);
            if (hasData) {
                int size = data.size();
                if (thread.getShowType() == 1 && size > 0) {
                    showPictures(1, data.subList(0, 1));
                } else if (thread.getShowType() == 2 && size > 1) {
                    showPictures(2, data.subList(0, 2));
                } else if (thread.getShowType() == 3 && size > 2) {
                    showPictures(3, data.subList(0, 3));
                }
            }
        }
    }

    private void showPictures(int picCount, List<String> urls) {
        picView.setData(urls);
    }

    /**
     * Used by HotPostAdapter.onItemClick to find which thread was tapped.
     */
    public ForumThreadEntity getValue() {
        return thread;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }


    /**
     * Minimal adapter over its own copy of the items; subclasses supply the item view, and holders
     * are anonymous wrappers around it.
     */
    abstract class ListAdapter<E> extends RecyclerView.Adapter {
        protected List<E> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(createItemView(viewType)) {
            };
        }

        public abstract View createItemView(int viewType);

        /**
         * Throws for a position outside the current items, as List.get does.
         */
        public E getItem(int position) {
            return items.get(position);
        }

        /**
         * datas must be non-null. It is copied into the adapter's own list, so later changes to
         * the caller's list only show after another setItems; every row is then redrawn.
         */
        public void setItems(List<E> datas) {
            this.items.clear();
            this.items.addAll(datas);
            notifyDataSetChanged();
        }
    }
}
