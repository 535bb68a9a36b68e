/*
 * Builds a settings screen as a single list that is loaded once and never paged. loadData collects
 * screen width, icon size, padding and login state and hands them to buildSettingEntries, which
 * returns null unless a subclass overrides it. onLoadFinished then marks the list as complete. The
 * inner adapter inflates one row layout for every entry, resets a recycled row and shows only the
 * parts its SettingEntity asks for, with createCustomArea, onBindRow and onItemBound as hooks for
 * subclasses. SettingEntity builds one row through chained setters.
 */
package com.netease.iplay.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.iplay.R;
import com.netease.iplay.common.AppState;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;

public class BaseSettingActivity extends BaseRecyclerViewActivity<BaseSettingActivity.SettingEntity> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pulling the list down does nothing on this screen; the rows come only from loadData.
        mCompositeReyclerView.setPullToRefreshEnable(false);
    }

    /**
     * The rows of the list, built once on the loading thread. hasAccount tells whether a user is
     * logged in.
     */
    protected List<SettingEntity> buildSettingEntries(int width, int imageWidth, int padding, boolean hasAccount)
            throws IplayException {
        return null;
    }

    @Override
    protected List<SettingEntity> loadData(int page, int pageSize, int curSize, boolean forceRefresh) throws IplayException {
        int width = getResources().getDisplayMetrics().widthPixels;
        int padding = getResources().getDimensionPixelSize(R.dimen.setting_row_padding);
        return buildSettingEntries(width, getResources().getDimensionPixelSize(R.dimen.setting_icon_size), padding,
                AppState.isLoggedIn());
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new SettingAdapter(this);
    }

    protected void onItemBound(ViewHolder holder, int position) {
    }

    protected void onBindRow(ViewHolder holder, int position) {
    }

    @Override
    protected void onLoadFinished(boolean isLoadMore) {
        mCompositeReyclerView.setNoMoreData();
        mCompositeReyclerView.getFooterLoadingLayout().setVisibility(View.GONE);
    }

    /**
     * 创建自定义区域的视图，如果要自定义必须重写
     */
    protected ViewGroup createCustomArea(ViewHolder holder, int position) {
        return null;
    }

    /**
     * Routes the base adapter's create and bind callbacks to createRow, bindRow and bindItem.
     * Every row type uses the same setting_row layout.
     */
    class SettingAdapter extends BaseRecyclerAdapter {
        private LayoutInflater inflater;

        public SettingAdapter(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
        }

        /**
         * Forwards to the activity's onBindRow hook, which does nothing unless overridden.
         */
        protected void bindItem(ViewHolder holder, int position) {
            BaseSettingActivity.this.onBindRow(holder, position);
        }

        protected ViewHolder createRow(ViewGroup parent, int rowType) {
            View v;
            v = inflater.inflate(R.layout.setting_row, parent, false);
            return new ViewHolder(v);
        }

        /**
         * Rows are recycled, so everything a previous entry changed must be undone first. Its
         * custom area is detached and forgotten, then resetViews hides the optional parts before
         * this entry shows the ones it needs.
         */
        protected void bindRow(ViewHolder holder, int position) {
            if (holder.customArea != null) {
                holder.rightArea.removeView(holder.customArea);
                holder.customArea = null;
            }
            holder.resetViews();
            SettingEntity entity = (SettingEntity) getItem(position);

            // key is always set. Each other part is made visible only for a non-empty string; null
            // and "" both skip it.
            holder.key.setText(entity.key);

            if (!TextUtils.isEmpty(entity.value)) {
                holder.value.setVisibility(View.VISIBLE);
                holder.value.setText(entity.value);
            }
            if (!TextUtils.isEmpty(entity.centerText)) {
                holder.centerText.setVisibility(View.VISIBLE);
                holder.centerText.setText(entity.centerText);
            }
            if (!TextUtils.isEmpty(entity.cacheSize)) {
                holder.cacheSize.setVisibility(View.VISIBLE);
                holder.cacheSize.setText(entity.cacheSize);
            }
            if (!TextUtils.isEmpty(entity.authorInfo)) {
                holder.authorInfo.setVisibility(View.VISIBLE);
                holder.authorInfo.setText(entity.authorInfo);
            }
            if (!TextUtils.isEmpty(entity.iconUrl)) {
                holder.icon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(entity.iconUrl, holder.icon, R.drawable.my_photo_default);
            }
            if (entity.needSplit) {
                holder.splitLine.setVisibility(View.VISIBLE);
            }
            if (entity.needForwardIcon) {
                holder.arrow.setVisibility(View.VISIBLE);
            }
            if (entity.needCheck) {
                holder.checkBtn.setVisibility(View.VISIBLE);
            }
            // createCustomArea may return null, and then the row gets no custom area even with
            // needCustom set.
            if (entity.needCustom) {
                ViewGroup customArea = BaseSettingActivity.this.createCustomArea(holder, position);
                if (customArea != null) {
                    // A view can have only one parent. A custom area reused from another row is
                    // therefore removed from that row before it is inserted at index 0, ahead of
                    // the other right-side views.
                    if (customArea.getParent() instanceof ViewGroup) {
                        ((ViewGroup) customArea.getParent()).removeView(customArea);
                    }
                    holder.rightArea.addView(customArea, 0);
                    // Remembered so the next bindRow on this holder can remove it.
                    holder.customArea = customArea;
                }
            }
            // Group headers get a transparent background and the group text size. With a title the
            // row takes the normal row height; without one it uses setting_group_height as an
            // untitled header.
            if (entity.isGroupTitle) {
                holder.itemView.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
                holder.key.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseSettingActivity.this.getResources().getDimensionPixelSize(R.dimen.setting_group_text_size));
                if (!TextUtils.isEmpty(entity.groupTitle)) {
                    holder.key.setText(entity.groupTitle);
                    holder.itemView.getLayoutParams().height = BaseSettingActivity.this.getResources().getDimensionPixelOffset(R.dimen.setting_row_height);
                } else {
                    holder.itemView.getLayoutParams().height = BaseSettingActivity.this.getResources().getDimensionPixelOffset(R.dimen.setting_group_height);
                }
            } else {
                // Ordinary rows get the click selector background, the normal row height and the
                // normal text size. This overwrites whatever a group header set earlier on this
                // recycled holder.
                holder.itemView.setBackgroundDrawable(BaseSettingActivity.this.getResources().getDrawable(R.drawable.btn_click_selector));
                holder.itemView.getLayoutParams().height = BaseSettingActivity.this.getResources().getDimensionPixelOffset(R.dimen.setting_row_height);
                holder.key.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseSettingActivity.this.getResources().getDimensionPixelSize(R.dimen.setting_text_size));
            }
            // Called last, so a subclass sees every change made above and can override it.
            BaseSettingActivity.this.onItemBound(holder, position);
        }

        @Override
        protected android.support.v7.widget.RecyclerView.ViewHolder onCreateItemViewHolder(
                ViewGroup parent, int rowType) {
            return createRow(parent, rowType);
        }

        @Override
        protected void onBindItemViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
            bindRow((ViewHolder) holder, position);
        }

        @Override
        protected void onBindItem(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
            bindItem((ViewHolder) holder, position);
        }
    }


    /**
     * Row views filled in by the ViewBinding class. The constructor binds them and then hides the
     * optional parts.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.key)
        public BaseTextView key;

        @BindView(R.id.icon)
        public ImageView icon;

        @BindView(R.id.checkBtn)
        public android.widget.CheckBox checkBtn;

        @BindView(R.id.value)
        public BaseTextView value;

        @BindView(R.id.arrow)
        public ImageView arrow;

        @BindView(R.id.authorInfo)
        public BaseTextView authorInfo;

        @BindView(R.id.centerText)
        public BaseTextView centerText;

        @BindView(R.id.cacheSize)
        public BaseTextView cacheSize;

        @BindView(R.id.rightArea)
        public LinearLayout rightArea;

        @BindView(R.id.splitLine)
        public View splitLine;

        /**
         * The view added by createCustomArea, or null. bindRow clears it before each new bind.
         */
        private View customArea;

        /**
         * Hides every child of rightArea plus splitLine, centerText and cacheSize. key and the
         * itemView styling are not touched here; bindRow sets them again.
         */
        public void resetViews() {
            // The count is read once before the loop; hiding children does not change it.
            for (int i = 0, count = rightArea.getChildCount(); i < count; i++) {
                rightArea.getChildAt(i).setVisibility(View.GONE);
            }
            splitLine.setVisibility(View.GONE);
            centerText.setVisibility(View.GONE);
            cacheSize.setVisibility(View.GONE);
        }

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // Called after binding, because resetViews uses the bound fields.
            resetViews();
        }
    }

    /**
     * Describes one settings row. Each setter returns this, so a row is built in one chain, for
     * example new SettingEntity().setKey(title).setNeedForwardIcon(true).
     */
    public static class SettingEntity {
        public SettingEntity setKey(String key) {
            this.key = key;
            return this;
        }

        private String key;
        private String value;
        private String authorInfo;
        private String centerText;
        private String cacheSize;
        private String iconUrl;
        private boolean needSplit;
        private boolean needForwardIcon;
        private boolean needCustom;
        private boolean needCheck;
        private boolean isGroupTitle;
        private String groupTitle;
        private boolean needLineBlock;

        public SettingEntity setValue(String value) {
            this.value = value;
            return this;
        }

        public SettingEntity setAuthorInfo(String authorInfo) {
            this.authorInfo = authorInfo;
            return this;
        }

        public SettingEntity setCenterText(String centerText) {
            this.centerText = centerText;
            return this;
        }

        public SettingEntity setCacheSize(String cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public SettingEntity setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public SettingEntity setNeedSplit(boolean needSplit) {
            this.needSplit = needSplit;
            return this;
        }

        public SettingEntity setNeedForwardIcon(boolean needForwardIcon) {
            this.needForwardIcon = needForwardIcon;
            return this;
        }

        public SettingEntity setNeedCustom(boolean needCustom) {
            this.needCustom = needCustom;
            return this;
        }

        public SettingEntity setNeedCheck(boolean needCheck) {
            this.needCheck = needCheck;
            return this;
        }

        /**
         * Marks the row as a group header. The String overload below only sets the header text,
         * and bindRow ignores that text unless this flag is true.
         */
        public SettingEntity setGroupTitle(boolean isGroupTitle) {
            this.isGroupTitle = isGroupTitle;
            return this;
        }

        public SettingEntity setGroupTitle(String title) {
            this.groupTitle = title;
            return this;
        }

        public SettingEntity setNeedLineBlock(boolean needLineBlock) {
            this.needLineBlock = needLineBlock;
            return this;
        }


        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public String getAuthorInfo() {
            return authorInfo;
        }

        public String getCenterText() {
            return centerText;
        }

        public String getCacheSize() {
            return cacheSize;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public boolean isNeedSplit() {
            return needSplit;
        }

        public boolean isNeedForwardIcon() {
            return needForwardIcon;
        }

        public boolean isNeedCustom() {
            return needCustom;
        }

        public boolean isNeedCheck() {
            return needCheck;
        }

        public boolean isGroupTitle() {
            return isGroupTitle;
        }

        public String getGroupTitle() {
            return groupTitle;
        }
    }
}
