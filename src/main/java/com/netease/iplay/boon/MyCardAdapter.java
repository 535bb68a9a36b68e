/*
 * Binds MyCardEntity items to rows of a gift-card list and reuses inflated rows through a
 * ViewHolder stored as the view's tag. Each row shows the game cover and name, or the default
 * image and the card name when the item has no game. Expired items hide the code, password and
 * time rows. Other items show whichever of code and password is non-empty, with copy buttons that
 * write to the shared clipboard and flash a success dialog that the adapter's Handler cancels a
 * second later. The end time is reformatted into localized year, month and day parts.
 */
package com.netease.iplay.boon;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.netease.iplay.R;
import com.netease.iplay.boon.entity.MyCardEntity;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.entity.GameEntity;
import com.netease.iplay.widget.ScaleAllImageView;

public class MyCardAdapter extends ArrayAdapter<MyCardEntity> {

	/**
	 * Reassigned on every getView call, so it only refers to the holder of the row bound last; the
	 * click listeners capture the item, not this field.
	 */
	private ViewHolder viewHolder = null;
	private BitmapDisplayConfig bitmapDisplayConfig;
	private static final int LINGHAO_WILL_BEGIN = 600;
	private static final int LINGHAO_RUNNING = 601;
	private static final int LINGHAO_TAOHAO = 602;
	private static final int YAOHAO_WILL_BEGIN = 610;
	private static final int YAOHAO_RUNNING = 611;
	private static final int YAOHAO_YAOHAO = 612;
	private static final int YAOHAO_END = 613;
	private static final int YAOHAO_TAOHAO = 614;
	/**
	 * Created on the thread that builds the adapter; showCopySucessDialog posts the dialog's
	 * cancel through it.
	 */
	Handler handler = new Handler();
	private BitmapUtils bitmapUtils = ShUtil.getBitmapUtils();
	private ClipboardManager clip;

	public MyCardAdapter(Context context) {
		super(context, 0);
		// The same default drawable is used while the cover loads and when loading fails.
		Drawable defaultDrawable = context.getResources().getDrawable(R.drawable.game_defult_pgcard);
		bitmapDisplayConfig = new BitmapDisplayConfig();
		bitmapDisplayConfig.setLoadFailedDrawable(defaultDrawable);
		bitmapDisplayConfig.setLoadingDrawable(defaultDrawable);
		clip = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means a fresh row: inflate it, look up its views once and keep them
		// in the tag; a recycled row reuses the cached holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_gift_package_list, null);
			viewHolder.image =  (ScaleAllImageView) convertView.findViewById(R.id.circularImag);
			viewHolder.cardNum=(TextView)convertView.findViewById(R.id.cardNum);
		    viewHolder.cardPw=(TextView)convertView.findViewById(R.id.cardPassword);
		    viewHolder.copyBtn1=(TextView)convertView.findViewById(R.id.copyBtn1);
		    viewHolder.copyBtn2=(TextView)convertView.findViewById(R.id.copyBtn2);
		    viewHolder.gameName=(TextView) convertView.findViewById(R.id.gameName);
		    viewHolder.expired = (TextView) convertView.findViewById(R.id.expired);
		    viewHolder.keyNum=(TextView)convertView.findViewById(R.id.keyNum);
		    viewHolder.time=(TextView)convertView.findViewById(R.id.time);		  
		    viewHolder.linearcard=(LinearLayout)convertView.findViewById(R.id.linearcard);
		    viewHolder.linearPassword=(LinearLayout)convertView.findViewById(R.id.linearpassword);
			convertView.setTag(viewHolder);
		
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		final MyCardEntity et=getItem(position);
		if(et!=null){
			GameEntity ge=et.getGame();
			// Without a game, the cover falls back to the default drawable and the name to the card name.
			if(ge!=null)
				{
					bitmapUtils.display(viewHolder.image, et.getGame()
							.getCover_pic_url(), bitmapDisplayConfig);
					viewHolder.gameName.setText(ge.getName()+" "+et.getCard_name());
				}
			else
				{
					viewHolder.image.setImageResource(R.drawable.game_defult_pgcard);
					viewHolder.gameName.setText(et.getCard_name());
				}
					
			// Rows are recycled, so each branch must set every view it touches, or a reused row
			// would keep the state of the item it showed before.
			if(et.isExpired()){ 
				//已过期
				viewHolder.expired.setVisibility(View.VISIBLE);
				viewHolder.gameName.setTextColor(getContext().getResources().getColor(R.color.main_color_2_50));
				viewHolder.expired.setText(getContext().getResources().getString(R.string.expired));
				viewHolder.linearcard.setVisibility(View.GONE);
				viewHolder.time.setVisibility(View.GONE);
				viewHolder.linearPassword.setVisibility(View.GONE);
			}else{
				//未过期
				viewHolder.expired.setVisibility(View.GONE);
				viewHolder.gameName.setTextColor(getContext().getResources().getColor(R.color.main_color_2));
				// Shown again here because a recycled row may come from an expired item that hid
				// these views.
				viewHolder.linearcard.setVisibility(View.VISIBLE);
				viewHolder.time.setVisibility(View.VISIBLE);
				viewHolder.linearPassword.setVisibility(View.VISIBLE);	
				viewHolder.keyNum.setText(getContext().getResources().getString(R.string.keycode));
			    String key_no=et.getKey_no();
			    // The listener is replaced on each bind, so a recycled button copies the key of
			    // the item now shown, not the earlier one.
			    if(!TextUtils.isEmpty(key_no)){
			    	viewHolder.linearcard.setVisibility(View.VISIBLE);
			    	viewHolder.cardNum.setText(key_no);
			    	viewHolder.copyBtn1.setOnClickListener(new View.OnClickListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View v) {
							clip.setText(et.getKey_no());
							// Reading the clipboard back and checking it is non-empty is what
							// gates the success dialog.
							String content1 = clip.getText().toString();
							if (!TextUtils.isEmpty(content1)) {
								showCopySucessDialog();
							}
						}
					});
			    }
			    else{
			    	viewHolder.linearcard.setVisibility(View.GONE);
			    }	
			    String key_password=et.getKey_password();
			    if(!TextUtils.isEmpty(key_password)){
			    	viewHolder.linearPassword.setVisibility(View.VISIBLE);
			    	viewHolder.cardPw.setText(key_password);
			    	viewHolder.copyBtn2.setOnClickListener(new View.OnClickListener() {
			    		@SuppressWarnings("deprecation")
						@Override
						public void onClick(View v) {
							clip.setText(et.getKey_password());
							String content2 = clip.getText().toString();
							if (!TextUtils.isEmpty(content2)) {
								showCopySucessDialog();
							}
						}
					});
			    }
			    else{
					viewHolder.linearPassword.setVisibility(View.GONE);
			    }
			   		
				String endtime=et.getEnd_time();
				// No end time gives the fixed no-end-time text instead of a date.
				if(TextUtils.isEmpty(endtime)||endtime==null){
					viewHolder.time.setText(getContext().getResources().getString(R.string.noendtime));
				}else{
					// For a value of the form YYYY-MM-DD hh:mm:ss, the text before the first space
					// is split on hyphens and the three parts get the year, month and day suffixes
					// in that order. The date part must have at least three hyphen-separated
					// pieces, or the array indexing throws.
					String time=endtime.split(" ")[0];
					String[] arrayTime=time.split("-");
					String year=arrayTime[0]+getContext().getResources().getString(R.string.year);
					String month=arrayTime[1]+getContext().getResources().getString(R.string.month);
					String day=arrayTime[2]+getContext().getResources().getString(R.string.day);
					viewHolder.time.setText(getContext().getResources().getString(R.string.endtime)+year+month+day);
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches the views looked up once per inflated row so later binds skip findViewById.
	 */
	class ViewHolder {
		private ScaleAllImageView image;
		private TextView gameName, time,keyNum,cardNum,cardPw,copyBtn1,copyBtn2,expired;
		private LinearLayout linearcard,linearPassword;
	}

	/**
	 * Shows a fixed success layout and cancels it after 1000 ms through the handler, without any
	 * user action.
	 */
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
	
	@SuppressWarnings("unused")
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
