/*
 * Renders card entities, each optionally tied to a game, into rows showing a cover image, a price
 * label, a status icon or status text, the remaining count and a title colored by read state.
 * getView fills these in a fixed order in which later steps overwrite earlier ones: status text
 * clears the price and remain texts, the taohao status then overrides the status text, and cover
 * mode replaces the game-prefixed title. The read card ids are loaded on the first bind and cached
 * in readIds until notifyDataSetChanged drops them, so each data refresh reloads them once.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.entity.CardEntity;
import com.netease.iplay.entity.GameInfoEntity;
import com.netease.iplay.util.CardStatusUtils;
import com.netease.iplay.util.IplayUtils;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.utils.image.RoundCornerTransform;

import java.util.List;

public class CardAdapter extends ArrayAdapter<CardEntity> {

	static class CardHolder {
		ImageView imageView;
		BaseTextView creditText;
		BaseTextView titleText;
		BaseTextView subtitleText;
		ImageView statusIcon;
		BaseTextView remainText;
		BaseTextView finishedText;
	}

	private int layoutType;
	/**
	 * When true, the card's own cover picture is preferred over the game cover, and the title is
	 * the card name alone.
	 */
	private boolean showCover;
	/**
	 * Null means not loaded yet. It is filled on the next getView call.
	 */
	private List<String> readIds;

	public CardAdapter(Context context, int layoutType, boolean showCover) {
		// Resource 0 is passed because getView inflates its own layout and never uses
		// ArrayAdapter's default view.
		super(context, 0);
		this.layoutType = layoutType;
		this.showCover = showCover;
	}

	@Override
	public void notifyDataSetChanged() {
		// Dropping the cache before the refresh makes the next bind reload read ids, so cards
		// marked read since the last refresh get the read color.
		readIds = null;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardEntity card = getItem(position);
		GameInfoEntity game = card.getGame();
		CardHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.activation_boon_type_item, null);
			holder = new CardHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageViewPic);
			holder.creditText = (BaseTextView) convertView.findViewById(R.id.credit);
			holder.titleText = (BaseTextView) convertView.findViewById(R.id.tv_title);
			holder.subtitleText = (BaseTextView) convertView.findViewById(R.id.textViewsubTitle);
			holder.remainText = (BaseTextView) convertView.findViewById(R.id.tvRemain);
			holder.finishedText = (BaseTextView) convertView.findViewById(R.id.tvFinished);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.ivStatus);
			convertView.setTag(holder);
		} else {
			holder = (CardHolder) convertView.getTag();
		}

		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		// The card cover is used only in cover mode and when its URL is non-empty. Otherwise the
		// game cover is used if present. With neither, no image call is made and the image view is
		// left as it was.
		if (showCover && !TextUtils.isEmpty(card.getCard_cover_pic_url())) {
			ImageLoader.getInstance().displayImage(card.getCard_cover_pic_url(), holder.imageView, R.drawable.game_defult_pgcard, new RoundCornerTransform((int)getContext().getResources().getDimension(R.dimen.boon_header_radius),0));
		} else if (game != null && !TextUtils.isEmpty(game.getCover_pic_url())) {
			ImageLoader.getInstance()
					.displayImage(game.getCover_pic_url(),
							holder.imageView,
							R.drawable.game_defult_pgcard,
							new RoundCornerTransform((int) getContext().getResources().getDimension(
									R.dimen.boon_header_radius), 0));
		}

		// Price label cases, taken in order: both credits zero gives the free label; credit zero
		// with a positive getLinghao_not_first_credit gives first-free; both positive and equal
		// gives the per-claim string; anything else shows first + credit + credit unit. For
		// example, credit 0 and 5 gives first-free, while credit 3 and 5 falls to the last branch.
		if (card.getCredit() == 0 && card.getLinghao_not_first_credit() == 0) {
			holder.creditText.setText(getContext().getString(R.string.free));
		} else if (card.getCredit() == 0 && card.getLinghao_not_first_credit() > 0) {
			holder.creditText.setText(getContext().getString(R.string.first_free));
		} else if (card.getCredit() > 0 && card.getLinghao_not_first_credit() > 0
				&& card.getCredit() == card.getLinghao_not_first_credit()) {
			String str = String.format(getContext().getString(R.string.credit_per_needed),
					card.getLinghao_not_first_credit());
			SpannableString ss = new SpannableString(str);
			// Size and bold spans cover all but the last two characters. For a formatted string of
			// length 6 they cover indices 0 to 3.
			ss.setSpan(new AbsoluteSizeSpan(IplayUtils.dip2px(getContext(), 18.0F)), 0, str.length() - 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, str.length() - 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.creditText.setText(ss);
		} else {
			holder.creditText.setText(getContext().getString(R.string.first) + card.getCredit()
					+ getContext().getString(R.string.credit));
		}

		// A zero resource id means the status has no icon, so the view is hidden rather than left
		// showing a recycled icon.
		int resId = CardStatusUtils.getStatusIconRes(card.getList_status());
		if (resId != 0) {
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.statusIcon.setImageResource(resId);
		} else {
			holder.statusIcon.setVisibility(View.GONE);
		}

		// A non-empty status text takes over the row: the remain and price texts are blanked so
		// only the status shows.
		String statusText = CardStatusUtils.getStatusText(card.getList_status());
		if (!TextUtils.isEmpty(statusText)) {
			holder.finishedText.setVisibility(View.VISIBLE);
			holder.finishedText.setText(statusText);
			holder.remainText.setText("");
			holder.creditText.setText("");
		} else {
			holder.finishedText.setVisibility(View.GONE);

			String remain = getContext().getString(R.string.boon_remain_num, card.getRemain());
			SpannableString remainSpan = new SpannableString(remain);
			// Red covers from index 2 up to but excluding the last character. For a 7-character
			// string that is indices 2 to 5.
			remainSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(
					R.color.common_main_text_red)), 2, remain.length() - 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.remainText.setText(remainSpan);
		}

		// Runs after the status block, so the taohao state wins over any status text. The else
		// branch resets the color because a recycled row may still carry the red from a taohao
		// card.
		if (CardStatusUtils.isTaohaoStatus(card.getList_status())) {
			holder.remainText.setText("");
			holder.creditText.setText("");
			holder.finishedText.setVisibility(View.VISIBLE);
			holder.finishedText.setTextColor(getContext().getResources().getColor(
					R.color.common_main_text_red));
			holder.finishedText.setText(getContext().getString(R.string.taohao));
		} else {
			holder.finishedText.setTextColor(getContext().getResources().getColor(
					R.color.common_main_text_50));
		}

		if (readIds == null) {
			readIds = IplayUtils.getReadedCardIdList(getContext());
		}

		if (game != null) {
			// Game name and card name are joined with no separator. Without a game the title is
			// not set here.
			holder.titleText.setText(game.getName() + card.getCard_name());
		}

		if (showCover) {
			holder.titleText.setText(card.getCard_name());
		}

		holder.subtitleText.setText(card.getSimple_description());

		// Read ids are held as strings, so the numeric card id is turned into a string before the
		// lookup. A null list leaves every card with the unread color.
		if (readIds != null && readIds.contains("" + card.getId())) {
			holder.titleText.setTextColor(getContext().getResources().getColor(
					R.color.common_readed));
		} else {
			holder.titleText.setTextColor(getContext().getResources().getColor(
					R.color.common_unread));
		}

		return convertView;
	}
}
