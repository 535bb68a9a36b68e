/*
 * Binds the index news list using three row layouts: one big image with an editor line, one
 * thumbnail with a digest split across two text views, and three images. getItemViewType picks the
 * layout from imgType and the size of the extra image list, and getView inflates or reuses the
 * matching holder and then binds it. Titles of items whose docid is in the read-id set are drawn
 * in the read colour. The constructor precomputes two pixel widths from the screen width. VIEW_3
 * uses them to decide how much of the digest fits on the first line.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.entity.ImgSrc;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.entity.NewsEditorEntity;
import com.netease.iplay.widget.imageview.CircleImageView;
import com.netease.iplay.util.DataTools;
import com.netease.iplay.util.picasso.ImageLoader;

import java.util.List;
import java.util.Set;

public class IndexNewsAdapter extends ArrayAdapter<IndexNewsEntity> {

    private float textViewWidth = 0;
    private float textViewFullWidth = 0;
    private Set<String> readedIds = null;
    private Drawable drawablePh110;
    private Drawable drawableAds;
    private Drawable drawableSmall;
    private Drawable drawableBig;
    private int readedColor;
    private int notReadedColor;

    public IndexNewsAdapter(Context context) {
        super(context, 0);
        drawablePh110 = context.getResources().getDrawable(R.drawable.defult_photo110);
        drawableAds = context.getResources().getDrawable(R.drawable.defult_news_ads);
        drawableSmall = context.getResources().getDrawable(R.drawable.deffult_news_small);
        drawableBig = context.getResources().getDrawable(R.drawable.defult_new_big);
        int screenWidth = getScreenWidth(context);
        // Subtracts 144dp (16+53+12+63) to get the text width beside a thumbnail, and 43dp for a
        // row without one. For example, on a 1080px screen where dip2px gives 432 and 129, the
        // widths are 648 and 951 pixels.
        textViewWidth = screenWidth - DataTools.dip2px(context, (16 + 53 + 12 + 63));
        textViewFullWidth = screenWidth - DataTools.dip2px(context, 43);
        System.out.println("width:" + textViewWidth);
        readedColor = context.getResources().getColor(R.color.news_list_title_readed);
        notReadedColor = context.getResources().getColor(R.color.news_list_title_un_read);
    }

    /**
     * Uses the default display's width in pixels, read once in the constructor, so a later
     * rotation does not update the widths.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int w = display.getWidth();
        return w;
    }

    public static final int VIEW_1 = 0;
    public static final int VIEW_2 = 1;
    public static final int VIEW_3 = 2;
    public static final int VIEW_4 = 3;

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate recycle pool per type and expects types in 0..3, which matches
        // VIEW_1 through VIEW_4.
        return 4;
    }

    /**
     * imgType "1" takes priority. Otherwise an extra image list with at least two entries selects
     * the three-image row, and everything else gets the single-image row.
     */
    @Override
    public int getItemViewType(int position) {
        IndexNewsEntity item = getItem(position);
        item.getHasHead();
        List<ImgSrc> img3 = item.getImgextra();
        String imgType = item.getImgType();
        if ("1".equals(imgType)) {
            return VIEW_2;
        } else if (img3 != null && img3.size() >= 2) {
            return VIEW_4;
        }
        return VIEW_3;
    }

    class ViewHolder1 {
        public ViewPager viewPager;
    }

    class ViewHolder2 {
        public TextView textTitle;
        public CircleImageView imgAuthor;
        public TextView textAuthor;
        public ImageView imgBig;
        public TextView textDigst;
    }

    class ViewHolder4 {
        public TextView textTitle;
        public ImageView img1;
        public ImageView img2;
        public ImageView img3;
        public TextView textReplyNum;
    }

    class ViewHolder3 {
        public TextView textTitle;
        public TextView textReplyNum;
        public ImageView image;
        public float oneCnWorldLength;
        public float oneEnWorldLength;
        public TextView textViewDigst;
        public TextView textViewDigst2;
        public ImageView textType;
    }

    /**
     * These holders are shared across calls. Each getView call assigns the holder for its row's
     * type before binding, so a field is only meaningful during that call.
     */
    private ViewHolder1 holder1;
    private ViewHolder2 holder2;
    private ViewHolder3 holder3;
    private ViewHolder4 holder4;
    private int num;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        IndexNewsEntity item = getItem(position);
        // A fresh view is inflated with the layout for this row's type, and its holder is stored
        // as the tag.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case VIEW_1:
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout
                            .item_index_list_head_ad, null);
                    break;
                case VIEW_2:
                    holder2 = new ViewHolder2();
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout
                            .item_index_list_post_one_big_image, null);
                    holder2.textTitle = (TextView) convertView.findViewById(R.id.textViewTitle);
                    holder2.imgBig = (ImageView) convertView.findViewById(R.id.imageViewBig);
                    holder2.imgAuthor = (CircleImageView) convertView.findViewById(R.id
                            .imageViewAuthor);
                    holder2.textAuthor = (TextView) convertView.findViewById(R.id.textViewAnthor);
                    holder2.textDigst = (TextView) convertView.findViewById(R.id.textViewDigst);
                    convertView.setTag(holder2);
                    break;
                case VIEW_3:
                    holder3 = new ViewHolder3();
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout
                            .item_index_list_post_one_image, null);
                    holder3.textTitle = (TextView) convertView.findViewById(R.id.textViewTitle);
                    holder3.textViewDigst = (TextView) convertView.findViewById(R.id.textViewDigst);
                    holder3.textViewDigst2 = (TextView) convertView.findViewById(R.id
                            .textViewDigst2);
                    holder3.textType = (ImageView) convertView.findViewById(R.id.imageViewType);
                    holder3.textReplyNum = (TextView) convertView.findViewById(R.id.TextViewReplyNum);
                    holder3.image = (ImageView) convertView.findViewById(R.id.imageView);
                    convertView.setTag(holder3);
                    break;
                case VIEW_4:
                    holder4 = new ViewHolder4();
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout
                            .item_index_list_post_three_image, null);
                    holder4.textTitle = (TextView) convertView.findViewById(R.id.textViewTitle);
                    holder4.textReplyNum = (TextView) convertView.findViewById(R.id.textViewReplyNum);
                    holder4.img1 = (ImageView) convertView.findViewById(R.id.imageView1);
                    holder4.img2 = (ImageView) convertView.findViewById(R.id.imageView2);
                    holder4.img3 = (ImageView) convertView.findViewById(R.id.imageView3);
                    convertView.setTag(holder4);
                    break;
            }
        } else {
            // ListView only passes back a view of the same type, so the tag can be cast to that
            // type's holder.
            switch (getItemViewType(position)) {
                case VIEW_1:
                    break;
                case VIEW_2:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
                case VIEW_3:
                    holder3 = (ViewHolder3) convertView.getTag();
                    break;
                case VIEW_4:
                    holder4 = (ViewHolder4) convertView.getTag();
                    break;
            }
        }
        switch (getItemViewType(position)) {
            case VIEW_1:
                break;
            case VIEW_2:
                // A null read-id set means every title uses the unread colour.
                if (readedIds != null && readedIds.contains(item.getDocid())) {
                    holder2.textTitle.setTextColor(readedColor);
                } else {
                    holder2.textTitle.setTextColor(notReadedColor);
                }
                holder2.textTitle.setText(item.getTitle());
                List<NewsEditorEntity> edits = item.getEditor();
                // Only the first editor is shown. With no editors the name is cleared, but the
                // avatar view is not changed.
                if (edits != null && edits.size() > 0) {
                    holder2.textAuthor.setText(edits.get(0).getEditorName());
                    ImageLoader.getInstance(getContext()).loadImage(edits.get(0).getEditorImg(),
                            holder2.imgAuthor, R.drawable.defult_photo110);
                } else {
                    holder2.textAuthor.setText("");
                }
                ImageLoader.getInstance(getContext()).loadImage(item.getImgsrc(), holder2.imgBig,
                        R.drawable.defult_news_ads);
                holder2.textDigst.setText(item.getDigest());
                break;
            case VIEW_3:
                if (readedIds != null && readedIds.contains(item.getDocid())) {
                    holder3.textTitle.setTextColor(readedColor);
                } else {
                    holder3.textTitle.setTextColor(notReadedColor);
                }
                holder3.image.setVisibility(View.VISIBLE);
                holder3.textTitle.setText(item.getTitle());
                String text = item.getDigest();
                int replyCount = item.getReplyCount();
                // Both branches produce the count followed by the same fixed suffix.
                if (replyCount == 0) {
                    holder3.textReplyNum.setText("0跟贴");
                } else {
                    holder3.textReplyNum.setText(replyCount + "跟贴");
                }
                // The first digest line gets the narrower width when a thumbnail is shown. Without
                // an image URL, the thumbnail is hidden and the full width is used.
                float maxLength = textViewWidth;
                if (!TextUtils.isEmpty(item.getImgsrc())) {
                    holder3.image.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance(getContext()).loadImage(item.getImgsrc(), holder3.image,
                            R.drawable.deffult_news_small);
                } else {
                    maxLength = textViewFullWidth;
                    holder3.image.setVisibility(View.GONE);
                }
                // Only the one fixed tag value shows the type badge. It also hides the thumbnail
                // and widens the first line, even when an image URL exists.
                if (TextUtils.isEmpty(item.getTAG())) {
                    holder3.textType.setVisibility(View.GONE);
                } else if ("视频".equals(item.getTAG())) {
                    holder3.textType.setVisibility(View.VISIBLE);

                    holder3.image.setVisibility(View.GONE);

                    maxLength = textViewFullWidth;
                } else {
                    holder3.textType.setVisibility(View.GONE);
                }
                // Split the digest so the first line fits beside the image and the rest wraps below
                TextPaint textPaint = holder3.textViewDigst.getPaint();
                float myLength = maxLength;
                float[] length = new float[]{myLength};
                // breakText counts how many leading characters fit within maxLength. If the whole
                // digest fits, the second view is cleared. Otherwise, for a 30-character digest
                // where 18 fit, the first view gets characters 0–17 and the second gets the
                // remaining 12.
                int i = textPaint.breakText(text, true, maxLength, length);
                if (i >= text.length()) {
                    holder3.textViewDigst.setText(text);
                    holder3.textViewDigst2.setText("");
                } else {
                    holder3.textViewDigst.setText(text.substring(0, i));
                    holder3.textViewDigst2.setText(text.substring(i));
                }
                break;
            case VIEW_4:
                // Indexes 0 and 1 exist because getItemViewType only returns VIEW_4 for lists with
                // at least two entries. The main image goes to img1, and the two extras go to img2
                // and img3.
                List<ImgSrc> imgs = item.getImgextra();
                ImageLoader.getInstance(getContext()).loadImage(imgs.get(0).getImgsrc(), holder4
                        .img2, R.drawable.defult_new_big);
                ImageLoader.getInstance(getContext()).loadImage(imgs.get(1).getImgsrc(), holder4
                        .img3, R.drawable.defult_new_big);
                if (readedIds != null && readedIds.contains(item.getDocid())) {
                    holder4.textTitle.setTextColor(readedColor);
                } else {
                    holder4.textTitle.setTextColor(notReadedColor);
                }
                holder4.textTitle.setText(item.getTitle());
                int replyCount2 = item.getReplyCount();
                if (replyCount2 == 0) {
                    holder4.textReplyNum.setText("0跟贴");
                } else {
                    holder4.textReplyNum.setText(replyCount2 + "跟贴");
                }
                ImageLoader.getInstance(getContext()).loadImage(item.getImgsrc(), holder4.img1,
                        R.drawable.defult_new_big);
        }
        return convertView;
    }

    /**
     * Returns true for characters in the CJK ideograph blocks, general punctuation, CJK symbols
     * and punctuation, or halfwidth and fullwidth forms. For example, 'a' gives false and a
     * fullwidth comma gives true.
     */
    private static final boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS //常见
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS //常见
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A //常见
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION //常见
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION //常见
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) { //常见
            return true;
        }
        return false;
    }

    /**
     * The set is kept by reference, and the colours change only when rows are next bound.
     */
    public void setReadedIds(Set<String> readedIds) {
        this.readedIds = readedIds;
    }


}
