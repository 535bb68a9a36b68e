/*
 * Binds MyCardEntity items to rows of the card-list layout. getView reuses row views through a
 * ViewHolder stored as the view tag and loads the game cover or a default image. It then either
 * marks the card expired and hides its code, password and time rows, or shows them with copy
 * buttons. Copy buttons write the value to the system clipboard obtained in the constructor. When
 * the clipboard reads back non-empty, they show a dialog that the adapter's Handler cancels one
 * second later, and a private helper maps numeric status codes to display labels.
 */
package com.netease.iplay.boon.adapter;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.boon.entity.MyCardEntity;
import com.netease.iplay.entity.GameEntity;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.ScaleAllImageView;

public class MyCardAdapter extends ArrayAdapter<MyCardEntity> {

	/**
	 * Reassigned on every getView call to the holder of the row being bound, so it carries no
	 * state from one call to the next.
	 */
	private ViewHolder viewHolder = null;

	private ClipboardManager clip;
	/**
	 * Created when the adapter is constructed, so it posts to that thread's looper;
	 * showCopySucessDialog uses it to dismiss its dialog later.
	 */
	Handler handler = new Handler();

	/**
	 * Caches the child views of one inflated row so a recycled row skips findViewById; each holder
	 * is stored as its row's tag.
	 */
	class ViewHolder {
		private ScaleAllImageView image;
		private TextView cardNum;
		private TextView cardPw;
		private TextView copyBtn1;
		private TextView copyBtn2;
		private TextView gameName;
		private TextView expired;
		private TextView keyNum;
		private TextView time;
		private LinearLayout linearcard;
		private LinearLayout linearPassword;
	}

	public MyCardAdapter(Context context) {
		// The resource id 0 is never inflated by ArrayAdapter because getView is overridden and
		// inflates its own row layout.
		super(context, 0);
		clip = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder attached as the tag; otherwise the holder is read back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_gift_package_list, null);
			viewHolder.image = (ScaleAllImageView) convertView
					.findViewById(R.id.circularImag); // 游戏图片
			viewHolder.cardNum = (TextView) convertView
					.findViewById(R.id.cardNum); // 卡号（兑换码）
			viewHolder.cardPw = (TextView) convertView
					.findViewById(R.id.cardPassword); // （卡号）密码
			viewHolder.copyBtn1 = (TextView) convertView
					.findViewById(R.id.copyBtn1); // 复制兑换码
			viewHolder.copyBtn2 = (TextView) convertView
					.findViewById(R.id.copyBtn2); // 复制密码
			viewHolder.gameName = (TextView) convertView
					.findViewById(R.id.gameName); // 游戏名
			viewHolder.expired = (TextView) convertView
					.findViewById(R.id.expired);
			viewHolder.keyNum = (TextView) convertView
					.findViewById(R.id.keyNum); // 兑换码或者卡号显示
			viewHolder.time = (TextView) convertView.findViewById(R.id.time); // 过期时间
			viewHolder.linearcard = (LinearLayout) convertView
					.findViewById(R.id.linearcard); // 卡号
			viewHolder.linearPassword = (LinearLayout) convertView
					.findViewById(R.id.linearpassword); // 密码
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);

		// 显示图片
		final MyCardEntity item = getItem(position);

		if(item!=null) {
			GameEntity game = item.getGame();
			// Without a game, the default image and the card name alone are shown, so a recycled
			// row never keeps the previous row's cover or game name.
			if(game!=null) {
				ImageLoader.getInstance(getContext()).loadImage(item.getGame().getCover_pic_url(),
						viewHolder.image, R.drawable.game_defult_pgcard);

				viewHolder.gameName.setText(game.getName() + " " + item.getCard_name());// 游戏名

			} else {
				viewHolder.image.setImageResource(R.drawable.game_defult_pgcard);
				viewHolder.gameName.setText(item.getCard_name());
			}

			// Expired cards hide the code, password and time rows; because rows are recycled, both
			// branches set every visibility and the title colour explicitly.
			if(item.isExpired()) {
				//显示过期
				viewHolder.expired.setVisibility(View.VISIBLE);
				viewHolder.gameName.setTextColor(getContext().getResources().getColor(R.color.main_color_2_50));

				viewHolder.expired.setText(getContext().getResources().getString(R.string.expired));

				viewHolder.linearcard.setVisibility(View.GONE);
				viewHolder.time.setVisibility(View.GONE);
				viewHolder.linearPassword.setVisibility(View.GONE);
			} else {
				//显示key_no card_no
				viewHolder.expired.setVisibility(View.GONE);
				viewHolder.gameName.setTextColor(getContext().getResources().getColor(R.color.main_color_2));

				viewHolder.linearcard.setVisibility(View.VISIBLE);
				viewHolder.time.setVisibility(View.VISIBLE);
				viewHolder.linearPassword.setVisibility(View.VISIBLE);

				viewHolder.keyNum.setText(getContext().getResources().getString(
						R.string.keycode));
				final String key_no = item.getKey_no();
				// 兑换码或者卡号
				if (!TextUtils.isEmpty(key_no)) {
					viewHolder.linearcard.setVisibility(View.VISIBLE);
					viewHolder.cardNum.setText(key_no);
					viewHolder.copyBtn1
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// The value is read from the item at click time, written to
									// the clipboard, and the confirmation appears only if the
									// clipboard then returns non-empty text.
									clip.setText(item.getKey_no());
									String body = clip.getText().toString();
									if (!TextUtils.isEmpty(body)) {
										showCopySucessDialog();
									}
								}
							});

				} else {
					viewHolder.linearcard.setVisibility(View.GONE);
				}

				// 卡号的密码
				final String key_password = item
						.getKey_password();
				if (!TextUtils.isEmpty(key_password)) {
					viewHolder.linearPassword.setVisibility(View.VISIBLE);
					viewHolder.cardPw.setText(key_password);
					viewHolder.copyBtn2
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									clip.setText(item.getKey_password());
									String body = clip.getText().toString();
									if (!TextUtils.isEmpty(body)) {
										showCopySucessDialog();
									}
								}
							});
				} else {
					viewHolder.linearPassword.setVisibility(View.GONE);
				}

				// 过期时间
				String end_time = item.getEnd_time();
				// Expects the text before the first space to have at least three dash-separated
				// parts; for a value shaped Y-M-D hh:mm:ss, the parts Y, M and D each get the
				// localized year, month and day unit after the endtime prefix.
				if (!TextUtils.isEmpty(end_time)) {
					String[] date = end_time.split(" ");
					String[] realDate = date[0].split("-");
					String Year = realDate[0];
					String realY = getContext().getResources().getString(
							R.string.year);
					String month = realDate[1];
					String realM = getContext().getResources().getString(
							R.string.month);
					String days = realDate[2];
					String realD = getContext().getResources().getString(
							R.string.day);
					viewHolder.time.setText(getContext().getResources()
							.getString(R.string.endtime)
							+ Year + realY + month + realM + days + realD);
				} else {
					// A null or empty end time shows the no-end-time string instead of a parsed
					// date.
					viewHolder.time.setText(getContext().getResources()
							.getString(R.string.noendtime));
				}
			}
		}

		return convertView;
	}

	// Toast
	protected void showCopySucessDialog() {
		final Dialog dialog = new Dialog(getContext(),
				R.style.common_dialog);
		dialog.setContentView(R.layout.toast_success_dialog_black);
		dialog.show();

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				dialog.cancel();
			}
		}, 1000);
	}

	/**
	 * Status codes in two groups, 600 to 602 for LINGHAO and 610 to 614 for YAOHAO, read only by
	 * dosomething.
	 */
	private static final int LINGHAO_WILL_BEGIN = 600,
			LINGHAO_RUNNING = 601, LINGHAO_TAOHAO = 602,
			YAOHAO_WILL_BEGIN = 610, YAOHAO_RUNNING = 611,
			YAOHAO_YAOHAO = 612, YAOHAO_END = 613, YAOHAO_TAOHAO = 614;

	/**
	 * Returns the label for a status code; LINGHAO_RUNNING maps to an empty string, and any code
	 * outside the listed constants returns null.
	 */
	private String dosomething(int liststatus) {
		String status = null;
		switch (liststatus) {
			case LINGHAO_WILL_BEGIN:
				status = "即将开始";
				break;
			case LINGHAO_RUNNING:
				status = "";
				break;
			case LINGHAO_TAOHAO:
				status = "淘号";
				break;
			case YAOHAO_WILL_BEGIN:
				status = "即将开始";
				break;
			case YAOHAO_RUNNING:
				status = "参与摇号";
				break;
			case YAOHAO_YAOHAO:
				status = "摇号中";
				break;
			case YAOHAO_END:
				status = "公布摇号结果";
				break;
			case YAOHAO_TAOHAO:
				status = "淘号";
				break;
		}
		return status;
	}
}
