/*
 * Shows the user's owned cards as list rows with the game cover, card name, and either an expired
 * or exchanged label or the key and password rows with action buttons and an end date. For cards
 * whose type does not contain the substantialBoon string, the buttons copy the key or password to
 * the clipboard and flash a one-second dialog. For substantialBoon cards with status 1, either
 * button starts a CheckCodeTask exchange with the card's key number. position_flag is the shared
 * state between rows: the exchange listener sets it to its row, redraws so that row shows a
 * spinner, and the task callback resets it to -1 and redraws. Because the listener refuses taps
 * while the flag is set, one exchange runs at a time.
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
import com.netease.iplay.boon.CheckCodeTask;
import com.netease.iplay.boon.entity.ExchangeInfo;
import com.netease.iplay.boon.entity.MyCardEntity;
import com.netease.iplay.common.ToastHelper;
import com.netease.iplay.entity.GameEntity;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.AutoAnimImageView;
import com.netease.iplay.widget.ScaleAllImageView;

public class MyBoonAdapter extends ArrayAdapter<MyCardEntity> {

    /**
     * List status codes; in the code shown they are read only by dosomething.
     */
    private static final int LINGHAO_WILL_BEGIN = 600;//待开始
    private static final int LINGHAO_RUNNING = 601;//倒计时间
    private static final int LINGHAO_TAOHAO = 602;//抢号列表
    private static final int YAOHAO_WILL_BEGIN = 610;//待开始
    private static final int YAOHAO_RUNNING = 611;//摇号时间
    private static final int YAOHAO_YAOHAO = 612;//摇号列表
    private static final int YAOHAO_END = 613;//摇号结果
    private static final int YAOHAO_TAOHAO = 614;//选号列表

    /**
     * Card status codes compared with getStatus(); getView checks CODE_EXPIRED by name and the
     * literal 1, which equals CODE_VALID.
     */
    private static final int CODE_VALID = 1;//有效
    private static final int CODE_EXCHANGED = 2;//已兑换
    private static final int CODE_DELIVER = 3;//已发货
    private static final int CODE_RCVED = 4;//已收货
    private static final int CODE_EXPIRED = 5;//已过期
    private ClipboardManager clip;
    /**
     * Position of the row whose exchange is in progress, or -1 when none is. The exchange listener
     * sets it, and getView reads it to draw the spinner.
     */
    private int position_flag = -1;
    
    @SuppressWarnings("deprecation")
    public MyBoonAdapter(Context context) {
        super(context, 0);
        // Fetched once from the constructing context; the copy listeners write through it.
        clip = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            // The holder is cached in the view tag, so findViewById runs only once per inflated
            // row.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_gift_package_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        final MyCardEntity item = getItem(position);
        if (item != null) {//不为空情况下才操作
            GameEntity game = item.getGame();
            // The card name is set in both branches; only the image source differs.
            if (game != null) {//游戏实体不为空才进行图片操作
                ImageLoader.getInstance(getContext()).loadImage(item.getGame().getCover_pic_url(), viewHolder.image, R.drawable.game_defult_pgcard);
                viewHolder.gameName.setText(item.getCard_name()+"");
            } else {
                viewHolder.image.setImageResource(R.drawable.game_defult_pgcard);
                viewHolder.gameName.setText(item.getCard_name()+"");
            }

            //区分过期卡
            if (item.getStatus() == CODE_EXPIRED || (item.getType().contains(getContext().getResources().getString(R.string.virtualBoon)) && item.isExpired() == true)) {//已过期
                // Reached when the status is CODE_EXPIRED, or the type contains the virtualBoon
                // string and isExpired is true. The key, password and time rows are hidden and the
                // expired label is shown.
                viewHolder.expired.setVisibility(View.VISIBLE);
                viewHolder.gameName.setTextColor(getContext().getResources().getColor(R.color.main_color_2_50));

                viewHolder.expired.setText(getContext().getResources().getString(R.string.expired));
                viewHolder.linearcard.setVisibility(View.GONE);
                viewHolder.time.setVisibility(View.GONE);
                viewHolder.linearPassword.setVisibility(View.GONE);

                //实物卡没有过期情况下
            } else if (item.getType().contains(getContext().getResources().getString(R.string.substantialBoon))&& item.getStatus() != 1) {
                // Reached for substantialBoon cards whose status is anything but 1, for example 2,
                // 3 or 4. Status 5 is already caught above, so these rows are labelled exchanged.
                viewHolder.expired.setVisibility(View.VISIBLE);
                viewHolder.gameName.setTextColor(getContext().getResources().getColor(R.color.main_color_2_50));
                viewHolder.expired.setText(getContext().getResources().getString(R.string.exchanged));
                viewHolder.linearcard.setVisibility(View.GONE);
                viewHolder.time.setVisibility(View.GONE);
                viewHolder.linearPassword.setVisibility(View.GONE);
                
                
            } else {//未过期且可用的卡，显示卡号与按钮
                // All other cards show their rows here; the key or password row is hidden again
                // below if its value is empty.
                viewHolder.expired.setVisibility(View.GONE);
                viewHolder.gameName.setTextColor(getContext().getResources().getColor(R.color.main_color_2));
                viewHolder.linearcard.setVisibility(View.VISIBLE);
                viewHolder.time.setVisibility(View.VISIBLE);
                viewHolder.linearPassword.setVisibility(View.VISIBLE);
                viewHolder.keyNum.setText(getContext().getResources().getString(R.string.ecode));

                String cardNum = item.getKey_no();
	            if (!TextUtils.isEmpty(cardNum)) {
	            	
	            	String type = item.getType();
                    final String substitle = getContext().getResources().getString(R.string.substantialBoon);
                    // The in-progress check comes first, so the row being exchanged shows the
                    // spinner and the exchanging text whatever its type. For example, after
                    // tapping row 3, position_flag is 3, and row 3 stays this way until the task
                    // callback.
                    if (position_flag == position) {//优先处理点击后显示正在兑换状态
                        viewHolder.progressBar1.setVisibility(View.VISIBLE);
                        viewHolder.copyBtn1.setText(getContext().getResources().getString(R.string.exchanging));
                    } else if (type.contains(substitle)) {//实物卡优先处理兑换
                    	viewHolder.progressBar1.setVisibility(View.GONE);
                        // Status 1 means the physical card is not yet exchanged.
                        if (item.getStatus() == 1) {//未兑换
                            viewHolder.copyBtn1.setText(getContext().getResources().getString(R.string.exchange));
                        } else {
                            viewHolder.copyBtn1.setText(getContext().getResources().getString(R.string.exchanged));
                        }
                    } else {//虚拟卡显示复制
                    	viewHolder.progressBar1.setVisibility(View.GONE);
                        viewHolder.copyBtn1.setText(getContext().getResources().getString(R.string.copy));
                    }
                    viewHolder.linearcard.setVisibility(View.VISIBLE);
	            	viewHolder.cardNum.setText(cardNum);
	            	
	            	// Only physical cards with status 1 get the exchange listener; cards of other
	            	// types get a copy listener.
	            	if (type.contains(substitle)) { //实物卡需要兑换
                        if (item.getStatus() == 1) {
                            viewHolder.copyBtn1.setOnClickListener(new OnExchangeListener(position, item, viewHolder));
                        }
                    } else {
                        viewHolder.copyBtn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The text is read back from the clipboard, and the success dialog
                                // appears only if that read returns non-empty text.
                                clip.setText(item.getKey_no());
                                String result = clip.getText().toString();
                                if (!TextUtils.isEmpty(result)) {
                                    showCopySucessDialog();
                                }
                            }
                        });
                    }

	            } else {
	            	viewHolder.linearcard.setVisibility(View.GONE);
	            }

                // The password row mirrors the key row but uses copyBtn2 and progressBar2. Its
                // exchange listener still sends the key number to the task, not the password.
                String password = item.getKey_password();
                if (!TextUtils.isEmpty(password)) {
                	String type = item.getType();
                    final String substitle = getContext().getResources().getString(R.string.substantialBoon);
                    
                    if (position_flag == position) {//优先处理点击后显示正在兑换状态
                        viewHolder.progressBar2.setVisibility(View.VISIBLE);
                        viewHolder.copyBtn2.setText(getContext().getResources().getString(R.string.exchanging));
                    } else if (type.contains(substitle)) {//实物卡优先处理兑换
                    	viewHolder.progressBar2.setVisibility(View.GONE);
                        if (item.getStatus() == 1) {//未兑换
                            viewHolder.copyBtn2.setText(getContext().getResources().getString(R.string.exchange));
                        } else {
                            viewHolder.copyBtn2.setText(getContext().getResources().getString(R.string.exchanged));
                        }
                    } else {//虚拟卡显示复制
                    	viewHolder.progressBar2.setVisibility(View.GONE);
                        viewHolder.copyBtn2.setText(getContext().getResources().getString(R.string.copy));
                    }
                    viewHolder.linearPassword.setVisibility(View.VISIBLE);
	            	viewHolder.cardPw.setText(password);

	            	if (type.contains(substitle)) { //实物卡需要兑换
                        if (item.getStatus() == 1) {
	            		    viewHolder.copyBtn2.setOnClickListener(new OnExchangeListener(position, item, viewHolder));
                        }
                    } else {
                        viewHolder.copyBtn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clip.setText(item.getKey_password());
                                String result = clip.getText().toString();
                                if (!TextUtils.isEmpty(result)) {
                                    showCopySucessDialog();
                                }
                            }
                        });
                    }

	            } else {
	            	viewHolder.linearPassword.setVisibility(View.GONE);
	            }
                String endTime = item.getEnd_time();
                if (TextUtils.isEmpty(endTime) || endTime == null) {
                	viewHolder.time.setText(getContext().getResources().getString(R.string.noendtime));
                	
                }else {
                	// Expects a date part before the first space with three dash-separated fields.
                	// A value shaped Y-M-D h:m:s becomes the endtime string followed by Y, year,
                	// M, month, D and day.
                	String date[] = endTime.split(" ");
                	String date2[] = date[0].split("-");
                	String year = date2[0];
                	String year1 = getContext().getResources().getString(R.string.year);
                	String month = date2[1];
                	String month1 = getContext().getResources().getString(R.string.month);
                	String day = date2[2];
                	String day1 = getContext().getResources().getString(R.string.day);
            		viewHolder.time.setText(getContext().getResources().getString(R.string.endtime)+(year+year1+month+month1+day+day1));
                }
            }	
        }
        return convertView;
    }

    @SuppressWarnings("deprecation")
    protected void showCopySucessDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.common_dialog);
        dialog.setContentView(R.layout.toast_success_dialog_black);
        dialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.cancel();
            }
        }, 1000);
    }

    @SuppressWarnings("deprecation")
    protected void showExchangeSucessDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.common_dialog);
        dialog.setContentView(R.layout.item_exchange_success_dialog);
        dialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.cancel();
            }
        }, 1000);
    }

    /**
     * Click handler for the exchange buttons; it keeps the row's position, entity and holder so
     * the callback can re-enable that row's buttons.
     */
    private class OnExchangeListener implements View.OnClickListener {

        private int position;
        private MyCardEntity item;
        private ViewHolder viewHolder;

        OnExchangeListener(int position, MyCardEntity item, ViewHolder holder) {
            this.position = position;
            this.item = item;
            this.viewHolder = holder;
        }
        @Override
        public void onClick(View v) {
            // A second tap on any row while an exchange is running only shows the nowarry toast.
            if (position_flag != -1) {
                ToastHelper.alert(getContext(), getContext().getString(R.string.nowarry));
            } else {
                // Both buttons are disabled and the flag is set before the redraw, so the spinner
                // appears before the task starts. The task is then run with the card's key number.
                viewHolder.copyBtn1.setClickable(false);
                viewHolder.copyBtn2.setClickable(false);
                position_flag = position;
                CheckCodeTask task = new CheckCodeTask(getContext());
                task.setListener(new CheckCodeTask.OnQueryFinishedListener() {
                    @Override
                    public void onQueryFinished(ExchangeInfo info) {
                        // The callback re-enables the buttons, clears the flag and redraws,
                        // letting rows show their normal text again and allowing the next
                        // exchange.
                        viewHolder.copyBtn1.setClickable(true);
                        viewHolder.copyBtn2.setClickable(true);
                        position_flag = -1;
                        notifyDataSetChanged();
                    }
                });
                notifyDataSetChanged();
                task.execute(item.getKey_no());
            }
        }
    }
    /**
     * 缓存控件holder
     */
    class ViewHolder {
        /** 图片 */
        private ScaleAllImageView image;
        /** 激活码*/
        private TextView cardNum;
        /** 礼包独有的卡密 */
        private TextView cardPw;
        /**复制按钮1*/
        private TextView copyBtn1;
        /**复制按钮2*/
        private TextView copyBtn2;
        /** 游戏名称 */
        private TextView gameName;
        /** 过期 */
        private TextView expired;
        /**截止时间*/
        private TextView time;
        /**激活码key*/
        private TextView keyNum;
        /**激活码布局*/
        private LinearLayout linearcard;
        /**卡密布局*/
        private LinearLayout linearPassword;
        /**进度动画1 */
        private AutoAnimImageView progressBar1;
        /**进度动画2 */
        private AutoAnimImageView progressBar2;
        /**
         * Looks up every child view once per inflated row; getView then reuses them through the
         * tag.
         */
        @SuppressWarnings("deprecation")
        public ViewHolder(View view) {
            image = (ScaleAllImageView) view.findViewById(R.id.circularImag);
            cardNum = (TextView) view.findViewById(R.id.cardNum);
            cardPw = (TextView) view.findViewById(R.id.cardPassword);
            copyBtn1 = (TextView) view.findViewById(R.id.copyBtn1);
            copyBtn2 = (TextView) view.findViewById(R.id.copyBtn2);
            gameName = (TextView) view.findViewById(R.id.gameName);
            expired = (TextView)view.findViewById(R.id.expired);
            time = (TextView)view.findViewById(R.id.time);
            keyNum = (TextView)view.findViewById(R.id.keyNum);
            linearcard = (LinearLayout) view.findViewById(R.id.linearcard);
            linearPassword = (LinearLayout) view.findViewById(R.id.linearpassword);
            progressBar1 = (AutoAnimImageView) view.findViewById(R.id.progressBar1);
            progressBar2 = (AutoAnimImageView) view.findViewById(R.id.progressBar2);
        }
    }
    /**
     * Bound to the looper of the thread that constructs the adapter; the dialog cancel runnables
     * run on that thread.
     */
    Handler handler = new Handler();

    /**
     * Maps a list status code to label text. LINGHAO_RUNNING gives an empty string, the two
     * WILL_BEGIN codes share toStart, the two TAOHAO codes share taohao, and unlisted codes give
     * null.
     */
    private String dosomething(int liststatus) {
        String dealMessage = null;

        switch (liststatus) {
            case LINGHAO_WILL_BEGIN:
                dealMessage = getContext().getResources().getString(R.string.toStart);
                break;
            case LINGHAO_RUNNING:
                dealMessage = "";
                break;
            case LINGHAO_TAOHAO:
                dealMessage = getContext().getResources().getString(R.string.taohao);
                break;
            case YAOHAO_WILL_BEGIN:
                dealMessage = getContext().getResources().getString(R.string.toStart);
                break;
            case YAOHAO_RUNNING:
                dealMessage = getContext().getResources().getString(R.string.joinyaohao);
                break;
            case YAOHAO_YAOHAO:
                dealMessage = getContext().getResources().getString(R.string.yaohaoing);
                break;
            case YAOHAO_END:
                dealMessage = getContext().getResources().getString(R.string.yaohaoResult);
                break;
            case YAOHAO_TAOHAO:
                dealMessage = getContext().getResources().getString(R.string.taohao);
                break;
        }
        return dealMessage;
    }
}
