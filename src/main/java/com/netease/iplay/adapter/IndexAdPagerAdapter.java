/*
 * Feeds a ViewPager banner of index news entries. Each page is inflated fresh with the item's
 * image, title, digest and reply count. setAdItems rebuilds the backing list, and adAdItem keeps
 * only entries that have an image URL. The page's root view carries its entity as a tag. This
 * adapter is the click listener for every page and forwards the tapped entity to the registered
 * OnIndexAdClickListener.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.util.picasso.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class IndexAdPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private Set<String> readIds;
    private Set<String> readedIds = null;
    private Context context;
    public OnIndexAdClickListener onAdClick;
    private LayoutInflater inflater;
    private List<IndexNewsEntity> datas;
    private List<View> views;

    public IndexAdPagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        datas = new ArrayList<IndexNewsEntity>();
        views = new ArrayList<View>();
    }

    public void setOnIndexAdClickListener(OnIndexAdClickListener onAdClickListener) {
        this.onAdClick = onAdClickListener;
    }

    /**
     * Entries with a null or empty image URL are dropped, so getCount counts only pages that have
     * a picture.
     */
    public void adAdItem(IndexNewsEntity item) {
        String url = item.getImgsrc();
        if (!TextUtils.isEmpty(url)) {
            datas.add(item);
        }
    }

    public void setAdItems(List<IndexNewsEntity> items) {
        // Replaces the lists rather than clearing them, and a null argument leaves an empty
        // banner. It does not notify the pager itself.
        datas = new ArrayList<IndexNewsEntity>();
        views = new ArrayList<View>();
        if (items != null) {
            for (IndexNewsEntity adItem : items) {
                adAdItem(adItem);
            }
        }
    }

    public void setReadedIds(Set<String> readedIds) {
        this.readedIds = readedIds;
    }

    public Object getInfo(int pos) {
        // Returns null instead of throwing when the position is past the end of the list.
        if (datas == null || pos >= datas.size()) {
            return null;
        } else {
            return datas.get(pos);
        }
    }

    public interface OnIndexAdClickListener {
        void OnAdClick(View v, IndexNewsEntity indexAdItemEntity);
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    public IndexNewsEntity getItem(int position) {
        return datas.get(position);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Each call inflates a new page, with no recycling. destroyItem removes it by casting the
        // key object back to a View.
        View view = inflater.inflate(R.layout.item_index_list_head_ad_item, null);
        ImageView image = (ImageView) view.findViewById(R.id.imageView1);
        View newNews = view.findViewById(R.id.newNews);
        TextView titleText = (TextView) view.findViewById(R.id.title1);
        TextView subtitleText = (TextView) view.findViewById(R.id.title2);
        TextView replyCount = (TextView) view.findViewById(R.id.replyCount);
        titleText.setText(getItem(position).getTitle());
        subtitleText.setText(getItem(position).getDigest());
        replyCount.setText("" + getItem(position).getReplyCount());
        newNews.setVisibility(View.GONE);
        ImageLoader.getInstance(context).loadImage(getItem(position).getImgsrc(), image,
                R.drawable.defult_news_banner);
        view.setOnClickListener(this);
        // The tag is what onClick passes to the listener, so the page and its entity stay paired.
        view.setTag(getItem(position));
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void onClick(View view) {
        if (onAdClick != null) {
            onAdClick.OnAdClick(view, (IndexNewsEntity) view.getTag());
        }
    }

}
