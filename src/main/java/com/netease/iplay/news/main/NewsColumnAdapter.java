/*
 * Fills a news list RecyclerView with rows in seven layouts: big picture, small picture, community
 * post, three pictures, picture banner, hot game, and a strip of recommended topics. getViewType
 * picks each position's layout and createItemHolder inflates it. NewsViewHolder then looks up only
 * that layout's views, and bindNewsItem sends the strip to bindRecommendFocus and every other row
 * to bindItemData. The keyword, the publish-time flag, the focus flag and the recommendation list
 * are set through setters and read at bind time, so they reach only rows bound afterwards. Read
 * state lives in ReadRecord: handleItemClick records it and updateTitleColor shows it.
 */
package com.netease.iplay.news.main;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.netease.iplay.R;
import com.netease.iplay.ArticleListActivity;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.cache.ReadRecord;
import com.netease.iplay.common.Logger;
import com.netease.iplay.constants.StatisticsUtil;
import com.netease.iplay.credittask.TaskEntity;
import com.netease.iplay.entity.JingXuanEntity;
import com.netease.iplay.entity.NewsEditorEntity;
import com.netease.iplay.news.entity.NewsItemEntity;
import com.netease.iplay.task.CreditTaskSender;
import com.netease.iplay.util.DateUtils2;
import com.netease.iplay.util.DisplayUtil;
import com.netease.iplay.util.NewsNavigator;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.banner.BannerViewCreator;
import com.netease.iplay.widget.imageview.CircleImageView;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsColumnAdapter extends BaseRecyclerAdapter {
    private LayoutInflater inflater = LayoutInflater.from(context);
    /**
     * When non-empty, switches rows to search presentation: the title highlights each occurrence,
     * and SMALL and COMMUNITY rows show publish time and source instead of comment details.
     */
    private String keyword;
    /**
     * Affects only SMALL rows and non-search COMMUNITY rows.
     */
    private boolean showPublishTime = false;
    /**
     * Only together with a non-empty recommendList does this make position 9 the
     * recommended-topics strip.
     */
    private boolean focusEnabled;
    /**
     * Stored as the given reference; both getViewType and bindRecommendFocus read it, so a null or
     * empty list removes the strip.
     */
    private List<JingXuanEntity> recommendList;


    private final ImageLoader imageLoader = ImageLoader.getInstance();

    public NewsColumnAdapter(Context context) {
        super(context);
    }


    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setShowPublishTime(boolean showPublishTime) {
        this.showPublishTime = showPublishTime;
    }

    public void setFocusEnabled(boolean focusEnabled) {
        this.focusEnabled = focusEnabled;
    }

    public void setRecommendList(List<JingXuanEntity> recommendList) {
        this.recommendList = recommendList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder inHolder, int position) {
        // The cast holds because every holder this adapter hands out comes from createItemHolder.
        bindNewsItem((NewsViewHolder) inHolder, position);
    }

    public void bindNewsItem(NewsViewHolder holder, int position) {
        int viewType = getViewType(position);
        NewsItemEntity entity = (NewsItemEntity) getItem(position);
        // The focus row may have no news entity behind it, so a null entity is accepted only for
        // FOCUS; any other position whose item is null is skipped and keeps what the reused holder
        // last showed.
        if (entity != null || viewType == ViewType.FOCUS) {
            if (viewType == ViewType.FOCUS) {
                bindRecommendFocus(holder);
            } else {
                bindItemData(holder, entity, viewType);
            }
        }
    }

    /**
     * Maps the server-side show type of a news item to the adapter's view type.
     */
    public int resolveViewType(NewsItemEntity dataItem) {
        // The local named capacity holds the resulting view type. Show type 1 gives COMMUNITY (3),
        // 3 gives LITTLE_THREE (4), 5 gives SMALL (2), 6 gives SPACIAL (6) and 8 gives HOT_GAME
        // (8); any other value falls back to BIG (1). It never returns FOCUS, and dataItem must
        // not be null because its show type is read first.
        int capacity = 1;
        switch (dataItem.getShowType()) {
            case 1:
                capacity = 3;
                break;
            case 3:
                capacity = 4;
                break;
            case 5:
                capacity = 2;
                break;
            case 6:
                capacity = 6;
                break;
            case 8:
                capacity = 8;
                break;
            default:
                break;
        }
        return capacity;
    }

    @Override
    protected int getViewType(int position) {
        // the recommended focus row takes the fixed position 9 when enabled and non-empty
        if (focusEnabled && position == 9 && recommendList != null && !recommendList.isEmpty()) {
            return ViewType.FOCUS;
        }
        // Every non-focus position must hold a NewsItemEntity; while the focus condition holds,
        // the entry at position 9 is not consulted for its type at all.
        return resolveViewType((NewsItemEntity) getItem(position));
    }

    public NewsViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Each type that getViewType can return has a branch below, so v is set for all of them;
        // the holder then looks up the child views of the same type.
        View v = null;
        if (viewType == ViewType.BIG) {
            v = inflater.inflate(R.layout.news_item_big_pic2, parent, false);
        } else if (viewType == ViewType.SMALL) {
            v = inflater.inflate(R.layout.news_item_small_pic2, parent, false);
        } else if (viewType == ViewType.COMMUNITY) {
            v = inflater.inflate(R.layout.news_item_community, parent, false);
        } else if (viewType == ViewType.LITTLE_THREE) {
            v = inflater.inflate(R.layout.news_item_three_pic2, parent, false);
        } else if (viewType == ViewType.SPACIAL) {
            v = inflater.inflate(R.layout.news_item_special, parent, false);
        } else if (viewType == ViewType.HOT_GAME) {
            v = inflater.inflate(R.layout.layout_history_game, parent, false);
        } else if (viewType == ViewType.FOCUS) {
            v = inflater.inflate(R.layout.layout_recommend_focus, parent, false);
        }
        NewsViewHolder holder = new NewsViewHolder(v, viewType);
        return holder;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder inHolder, int position) {
        // Whenever the base class calls this hook for a position, the row is handled as an opened
        // article through handleItemClick.
        handleItemClick((NewsViewHolder) inHolder, position);
    }

    /**
     * Marks the item as read, reports the read credit task and greys out its title.
     */
    public void handleItemClick(NewsViewHolder holder, int position) {
        NewsItemEntity newsItem = (NewsItemEntity) getItem(position);
        // Checking isRead first makes repeat calls for an already recorded identity do nothing, so
        // the read credit task is sent only when the item was not yet marked read.
        if (newsItem != null && !ReadRecord.isRead(newsItem.getIdentity())) {
            ReadRecord.markRead(newsItem.getIdentity());
            new CreditTaskSender(context, TaskEntity.read).execute();
            // The type is recomputed from the position so the same color rules as in binding
            // apply.
            updateTitleColor(true, holder, getViewType(position));
        }
    }

    public void updateTitleColor(boolean read, NewsViewHolder holder, int viewType) {
        // Big-picture and focus rows never change their title color for read state.
        if (viewType == ViewType.FOCUS || viewType == ViewType.BIG) {
            return;
        }
        if (read) {
            int textColorId = context.getResources().getColor(R.color.newsRead);
            // Once read, SMALL, COMMUNITY and SPACIAL rows take the newsRead color, while HOT_GAME
            // and LITTLE_THREE rows keep their current color.
            if (viewType != ViewType.HOT_GAME && viewType != ViewType.LITTLE_THREE) {
                holder.titleView.setTextColor(textColorId);
            }
        } else {
            // The unread branch sets a color explicitly because holders are reused, and a holder
            // last bound to a read item would otherwise keep the read color. HOT_GAME and
            // LITTLE_THREE use news_text; the others use newsUnRead.
            if (viewType == ViewType.HOT_GAME || viewType == ViewType.LITTLE_THREE) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.news_text));
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.newsUnRead));
            }
        }
    }


    /**
     * Fills a non-focus row: it sets the title (highlighted in search mode), applies the read
     * color, then fills the views of the row's own type. Where both cases are handled, views are
     * set visible or gone either way, because the holder may come from another item of the same
     * type.
     */
    public void bindItemData(NewsViewHolder holder, final NewsItemEntity newsItem, int viewType) {
        if (!TextUtils.isEmpty(keyword)) {
            // highlight every occurrence of the search keyword in the title
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(newsItem.getTitle());
            int highlightColor = context.getResources().getColor(R.color
                    .common_main_text_red);
            // The keyword is matched literally, as the search matches it.
            Pattern pattern = Pattern.compile(Pattern.quote(keyword));
            Matcher matcher = pattern.matcher(stringBuilder);
            // Example: title "abcab" with keyword "ab" gets colored spans [0,2) and [3,5).
            // Matching is case-sensitive, and SPAN_EXCLUSIVE_EXCLUSIVE leaves text inserted at a
            // span edge uncolored.
            while (matcher.find()) {
                stringBuilder.setSpan(new ForegroundColorSpan(highlightColor), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.titleView.setText(stringBuilder);
        } else {
            holder.titleView.setText(newsItem.getTitle());
        }

        // Read state is applied on every bind, which resets a color left by a previous item on
        // this reused holder.
        updateTitleColor(ReadRecord.isRead(newsItem.getIdentity()), holder, viewType);

        int commentNum = newsItem.getReplyCount();
        String subTitle = newsItem.getSubtitle();
        switch (viewType) {
            case ViewType.BIG:
                List<String> pics = newsItem.getImgsrc();
                // getImgsrc must return a non-null list here; when it has no picture, the image
                // view is not reloaded.
                if (pics.size() > 0) {
                    imageLoader.load(pics.get(0), holder.imageView);
                }
                // A game name switches the corner marker: the name label is shown and the tag icon
                // hidden; otherwise the tag icon is shown instead.
                if (!TextUtils.isEmpty(newsItem.getGameName())) {
                    holder.tagIcon.setVisibility(View.GONE);
                    holder.labelView.setVisibility(View.VISIBLE);
                    holder.labelView.setText(newsItem.getGameName());
                } else {
                    holder.tagIcon.setVisibility(View.VISIBLE);
                    holder.labelView.setVisibility(View.GONE);
                    holder.labelView.setText(newsItem.getGameName());
                }
                break;
            case ViewType.SMALL:
                pics = newsItem.getImgsrc();
                if (pics.size() > 0) {
                    imageLoader.load(pics.get(0), holder.imageView);
                }

                if (!TextUtils.isEmpty(newsItem.getGameName())) {
                    holder.labelView.setText(newsItem.getGameName());
                    holder.labelView.setVisibility(View.VISIBLE);
                } else {
                    holder.labelView.setVisibility(View.GONE);
                }
                // In search mode the comment-count view is reused for a line of publish time and
                // source joined by three spaces, and the comment icon is hidden.
                if (!TextUtils.isEmpty(keyword)) {
                    holder.commentIcon.setVisibility(View.GONE);
                    holder.commentNumView.setText(newsItem.getPtime() + "   " + newsItem.getSource());
                } else {
                    holder.commentIcon.setVisibility(View.VISIBLE);
                    // A negative count leaves the count view as the holder had it; zero or more is
                    // shown as plain digits.
                    if (commentNum >= 0) {
                        holder.commentIcon.setVisibility(View.VISIBLE);
                        holder.commentNumView.setVisibility(View.VISIBLE);
                        holder.commentNumView.setText(commentNum + "");
                    }
                }


                // The publish-time view appears only when the flag is on and the item has a time
                // string, which DateUtils2 formats.
                if (showPublishTime && !TextUtils.isEmpty(newsItem.getPtime())) {
                    holder.postTimeView.setText(DateUtils2.formatTime(newsItem.getPtime()));
                    holder.postTimeView.setVisibility(View.VISIBLE);
                } else {
                    holder.postTimeView.setVisibility(View.GONE);
                }
                break;
            case ViewType.LITTLE_THREE:
                pics = newsItem.getImgsrc();
                // The images load only when the list holds exactly three URLs; with any other
                // size, neither the pictures nor the count label are touched.
                if (pics.size() == 3) {
                    imageLoader.load(pics.get(0), holder.pic1View);
                    imageLoader.load(pics.get(1), holder.pic2View);
                    imageLoader.load(pics.get(2), holder.pic3View);
                    // A nonzero photoset count goes through the pic_set_num format; a count of 12,
                    // for example, fills that string's placeholder with 12.
                    if (newsItem.getPhotosetImgNum() == 0) {
                        holder.picNumView.setVisibility(View.GONE);
                    } else {
                        holder.picNumView.setVisibility(View.VISIBLE);
                        holder.picNumView.setText(context.getString(R.string.pic_set_num, newsItem.getPhotosetImgNum()));
                    }
                }

                break;
            case ViewType.COMMUNITY:
                if (!TextUtils.isEmpty(newsItem.getFidIconUrl())) {
                    ImageLoader.getInstance().load(newsItem.getFidIconUrl(), holder.communityIcon);
                }
                // Search mode hides the author, source, post marker and comment icon and, as for
                // SMALL, writes time and source into the count view.
                if (!TextUtils.isEmpty(keyword)) {
                    holder.commentIcon.setVisibility(View.GONE);
                    holder.authorView.setVisibility(View.GONE);
                    holder.sourceView.setVisibility(View.GONE);
                    holder.postView.setVisibility(View.GONE);

                    holder.commentNumView.setText(newsItem.getPtime() + "   " + newsItem.getSource());
                } else {
                    holder.commentIcon.setVisibility(View.VISIBLE);
                    // The post marker and the source name appear or disappear together.
                    if (!TextUtils.isEmpty(newsItem.getSource())) {
                        holder.postView.setVisibility(View.VISIBLE);
                        holder.sourceView.setVisibility(View.VISIBLE);
                        holder.sourceView.setText(newsItem.getSource());
                    } else {
                        holder.postView.setVisibility(View.GONE);
                        holder.sourceView.setVisibility(View.GONE);
                    }
                    // Unlike SMALL, a count of zero here hides both the icon and the number.
                    if (commentNum > 0) {
                        holder.commentIcon.setVisibility(View.VISIBLE);
                        holder.commentNumView.setVisibility(View.VISIBLE);
                        holder.commentNumView.setText(commentNum + "");
                    } else {
                        holder.commentIcon.setVisibility(View.GONE);
                        holder.commentNumView.setVisibility(View.GONE);
                    }


                    NewsEditorEntity[] editor = newsItem.getEditor();
                    // Only the first editor's name is shown; a null or empty editor array hides
                    // the author view.
                    if (editor != null && editor.length > 0) {
                        holder.authorView.setVisibility(View.VISIBLE);
                        holder.authorView.setText(newsItem.getEditor()[0].getEditorName());
                    } else {
                        holder.authorView.setVisibility(View.GONE);
                    }


                    if (showPublishTime && !TextUtils.isEmpty(newsItem.getPtime())) {
                        holder.postTimeView.setText(DateUtils2.formatTime(newsItem.getPtime()));
                        holder.postTimeView.setVisibility(View.VISIBLE);
                    } else {
                        holder.postTimeView.setVisibility(View.GONE);
                    }
                }
                break;
            case ViewType.HOT_GAME:
                pics = newsItem.getImgsrc();
                // Here a null or empty list is tolerated, and labelView, found under the tv_time
                // id, shows the subtitle.
                if (pics != null && !pics.isEmpty())
                    imageLoader.load(pics.get(0), holder.imageView);

                holder.labelView.setText(subTitle);
                break;
            case ViewType.SPACIAL:
                holder.topicTitleView.setText(newsItem.getTitle());
                pics = newsItem.getImgsrc();
                if (pics != null && !pics.isEmpty()) {
                    // Stops turning for exactly one picture and restarts it otherwise, before the
                    // pages are set.
                    if (pics.size() == 1) {
                        holder.bannerView.stopTurning();
                    } else {
                        holder.bannerView.startTurning(3000L);
                    }

                    // Each page is built by a new BannerViewCreator from one picture URL in pics.
                    holder.bannerView.setPages(new CBViewHolderCreator<BannerViewCreator>() {
                        @Override
                        public BannerViewCreator createHolder() {
                            return new BannerViewCreator();
                        }
                    }, pics);
                    holder.bannerView.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The banner page index is passed on as the position, and context must
                            // be an Activity for this cast to succeed.
                            NewsNavigator.open((Activity) context, position, newsItem, null, false, false);
                        }
                    });

                }
                break;
            default:
                // Reached only for a type with no branch above; FOCUS never arrives here through
                // bindNewsItem, which routes it to bindRecommendFocus.
                Logger.error("NewsColumnAdapter", "No such viewType!");
                break;
        }
    }

    private void bindRecommendFocus(NewsViewHolder holder) {
        // With no recommendations the row collapses: a negative top padding and GONE visibility
        // make it take no room.
        if (recommendList == null || recommendList.isEmpty()) {
            holder.itemView.setPadding(holder.itemView.getPaddingLeft(), context.getResources()
                    .getDimensionPixelOffset(R.dimen.infiniteNegativePaddingTop), holder.itemView.getPaddingRight(),
                    holder.itemView.getPaddingBottom());
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // Clearing the container first keeps a reused holder from stacking cards left over from an
        // earlier bind.
        holder.containerLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(context);
        // One card is inflated per recommendation, in list order.
        for (final JingXuanEntity recommend : recommendList) {
            View item = inflater.inflate(R.layout.item_recommend_focus, holder.containerLayout, false);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click first records the GameRecommendFollow statistics event with the
                    // topic name, then opens that topic's article list.
                    Map statMaps = new HashMap<>();
                    statMaps.put("GameName", recommend.getTopicName());
                    StatisticsUtil.onEvent("GameRecommendFollow", statMaps);
                    ArticleListActivity.start(context, recommend);
                }
            });

            ImageView bgIv = (ImageView) item.findViewById(R.id.iv_focus);
            ImageView iconIv = (ImageView) item.findViewById(R.id.iv_icon);
            BaseTextView nameTv = (BaseTextView) item.findViewById(R.id.tv_topic_name);
            BaseTextView numTv = (BaseTextView) item.findViewById(R.id.tv_focus_num);

            ImageLoader.getInstance().load(recommend.getTopicIconRectangleUrl(), bgIv);
            ImageLoader.getInstance().load(recommend.getNewIcon(), iconIv);

            nameTv.setText(recommend.getTopicName());
            numTv.setText(context.getResources().getString(R.string.recommend_focus_num, recommend
                    .getFollowUserCount()));
            holder.containerLayout.addView(item);

            // The cast holds because the card was inflated against the LinearLayout container;
            // each card gets 3 dp of right margin on top of its layout's own margin.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
            layoutParams.rightMargin = (int) (layoutParams.rightMargin + DisplayUtil.dp2px(context, 3.0F));
            item.setLayoutParams(layoutParams);

            // Padding and visibility are restored inside the loop, undoing a collapsed state that
            // an earlier empty bind may have left; repeating them per card sets the same values
            // each time.
            holder.itemView.setPadding(holder.itemView.getPaddingLeft(), context.getResources()
                    .getDimensionPixelOffset(R.dimen.news_foucs_padding_top), holder.itemView.getPaddingRight(),
                    holder.itemView.getPaddingBottom());
            holder.itemView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRangeChanged(int positionStart, int itemCount) {

    }

    @Override
    public void onItemChanged(int position) {

    }

    @Override
    public void onDataChanged() {

    }

    @Override
    public void onDataRefreshed() {

    }


    /**
     * The values match what resolveViewType returns; FOCUS (9) comes only from getViewType.
     */
    private static final class ViewType {
        static final int BIG = 1;
        static final int SMALL = 2;
        static final int COMMUNITY = 3;
        static final int LITTLE_THREE = 4;
        static final int SPACIAL = 6;
        static final int HOT_GAME = 8;
        static final int FOCUS = 9;
    }


    /**
     * Holds the child views of one row type. Fields that belong to other types stay null, so a
     * holder must be bound only with the type it was created for.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        private BaseTextView titleView;
        private ImageView tagIcon;
        private BaseTextView labelView;
        private ImageView imageView;


        private BaseTextView commentNumView, authorView, postView, sourceView;
        private ImageView commentIcon;
        private BaseTextView postTimeView;
        private CircleImageView communityIcon;

        private ImageView pic1View, pic2View, pic3View;
        private BaseTextView picNumView;
        private View splitView;

        private ConvenientBanner bannerView;
        private BaseTextView topicTitleView;

        private LinearLayout containerLayout;

        public NewsViewHolder(View itemView, int viewType) {
            super(itemView);
            // The title lookup runs for every type; a layout without that id leaves titleView
            // null.
            titleView = (BaseTextView) itemView.findViewById(R.id.title);
            if (viewType == ViewType.BIG) {
                tagIcon = (ImageView) itemView.findViewById(R.id.iv_pic_tag);
                labelView = (BaseTextView) itemView.findViewById(R.id.label);
                imageView = (ImageView) itemView.findViewById(R.id.img);
            } else if (viewType == ViewType.SMALL) {
                imageView = (ImageView) itemView.findViewById(R.id.img);
                commentNumView = (BaseTextView) itemView.findViewById(R.id.commentNum);
                labelView = (BaseTextView) itemView.findViewById(R.id.label);
                commentIcon = (ImageView) itemView.findViewById(R.id.commentIcon);
                postTimeView = (BaseTextView) itemView.findViewById(R.id.tv_post_time);

            } else if (viewType == ViewType.COMMUNITY) {
                commentNumView = (BaseTextView) itemView.findViewById(R.id.commentNum);
                authorView = (BaseTextView) itemView.findViewById(R.id.author);
                sourceView = (BaseTextView) itemView.findViewById(R.id.from);
                communityIcon = (CircleImageView) itemView.findViewById(R.id.iv_community);
                postView = (BaseTextView) itemView.findViewById(R.id.post);
                commentIcon = (ImageView) itemView.findViewById(R.id.commentIcon);
                postTimeView = (BaseTextView) itemView.findViewById(R.id.tv_post_time);

            } else if (viewType == ViewType.LITTLE_THREE) {
                pic1View = (ImageView) itemView.findViewById(R.id.pic1);
                pic2View = (ImageView) itemView.findViewById(R.id.pic2);
                pic3View = (ImageView) itemView.findViewById(R.id.pic3);
                tagIcon = (ImageView) itemView.findViewById(R.id.iv_pic_tag);
                picNumView = (BaseTextView) itemView.findViewById(R.id.tvPicNum);

            } else if (viewType == ViewType.SPACIAL) {
                bannerView = (ConvenientBanner) itemView.findViewById(R.id.imgBanner);
                topicTitleView = (BaseTextView) itemView.findViewById(R.id.zhuantititle);
                // The banner is aligned right, uses ScalePageTransformer and starts turning every
                // 3000 ms at creation; bindItemData later stops or restarts it depending on the
                // picture count.
                bannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
                bannerView.setPageTransformer(new ScalePageTransformer());
                bannerView.startTurning(3000L);
            } else if (viewType == ViewType.HOT_GAME) {
                imageView = (ImageView) itemView.findViewById(R.id.iv_icon);
                labelView = (BaseTextView) itemView.findViewById(R.id.tv_time);
                splitView = itemView.findViewById(R.id.view_split);
            } else if (viewType == ViewType.FOCUS) {
                containerLayout = (LinearLayout) itemView.findViewById(R.id.ll_container);
            }
        }
    }

}
