/*
 * Lists the user's reward exchange records, each row showing a picture, the welfare name, and
 * shipping details chosen by status. Status 2 shows the zwfh and wfh strings with an inactive
 * confirm view. Status 3 shows the express company and order number and makes confirm open a
 * receipt dialog; on confirmation it calls loadPage on the hosting MyBoonExchangeRecordActivity.
 * Status 4 shows the same shipping details with the ysh string. Tapping a row opens
 * GiftStateActivity_ with that record's exchange code, so the adapter's context must be an
 * activity that both casts accept.
 */
package com.netease.iplay.boon.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.boon.GiftStateActivity_;
import com.netease.iplay.boon.MyBoonExchangeRecordActivity;
import com.netease.iplay.boon.entity.BoonRecordsEntity;
import com.netease.iplay.dialog.DialogHelper;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.ScaleAllImageView;

public class MyBoonExchangeAdapter extends ArrayAdapter<BoonRecordsEntity> {

    /**
     * Named codes for the literal status values 2, 3 and 4 compared in getView.
     */
    private static final int UNFILLED = 2;//未填写
    private static final int FILL_NO_RCCIEVE = 3;//填写未收货
    private static final int RECIEVED = 4;								//已收货
    private FragmentManager fragmentManager;
    /**
     * A single holder field overwritten on each getView; the click listeners capture the item or
     * position, not this field, so they still act on their own row.
     */
    private ViewHolder viewHolder = null;

    @SuppressWarnings("deprecation")
    public MyBoonExchangeAdapter(Context context) {
        super(context, 0);
        clip = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The child views are looked up once per new row and cached in the tag; a recycled row
        // reads them back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_boon_package_list, null);


            viewHolder.item = (LinearLayout) convertView.findViewById(R.id.item);
            viewHolder.image = (ScaleAllImageView) convertView.findViewById(R.id.circularImag);
            viewHolder.boonName1 = (TextView) convertView.findViewById(R.id.boonName1);
            viewHolder.boonName2 = (TextView) convertView.findViewById(R.id.boonName2);
            viewHolder.msg1 = (TextView) convertView.findViewById(R.id.msg1);
            viewHolder.msg2 = (TextView) convertView.findViewById(R.id.msg2);
            viewHolder.confirm = (TextView) convertView.findViewById(R.id.confirm);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A new listener is attached on each bind, and it looks up the record by the captured
        // position when tapped.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GiftStateActivity_.class);
                intent.putExtra("exchange_code",getItem(position).getExchange_code());
                // Tells GiftStateActivity_ to hide its acknowledge control when opened from this
                // list.
                intent.putExtra("is_not_show_iknow",true);
                getContext().startActivity(intent);
                // Asks the list to rebind after the activity is started.
                notifyDataSetChanged();
            }
        });
        viewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        final BoonRecordsEntity item = getItem(position);
        if (item != null) {//不为空情况下才操作

            ImageLoader.getInstance(getContext()).loadImage(item.getPicture(), viewHolder.image, R.drawable.game_defult_pgcard);
            viewHolder.boonName1.setText(item.getWelfare());
            //区分显示
            if (item.getStatus() == 2) { //未填写地址未发货
                // Status 2: the confirm view gets the inactive text8c colour, and msg2 is made
                // invisible, not gone, so the row keeps its layout.
                viewHolder.confirm.setText(getContext().getResources().getString(R.string.zwfh));
                viewHolder.msg1.setText(getContext().getResources().getString(R.string.wfh));
                viewHolder.confirm.setTextColor(getContext().getResources().getColor(R.color.text8c));
                viewHolder.msg2.setVisibility(View.INVISIBLE);
                // Clearing the listener stops a recycled row from keeping the confirm action of a
                // status-3 record.
                viewHolder.confirm.setOnClickListener(null);
            } else if (item.getStatus() == 3) { //发货未收货
                viewHolder.msg1.setText(item.getExpress_company());
                viewHolder.msg2.setVisibility(View.VISIBLE);
                // The order number is wrapped in parentheses, so order N shows as "(N)".
                viewHolder.msg2.setText("(" + item.getExpress_order() + ")");
                viewHolder.confirm.setText(getContext().getResources().getString(R.string.qrsh));
                viewHolder.confirm.setTextColor(getContext().getResources().getColor(R.color.main_color_2));

                viewHolder.confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The context is cast to FragmentActivity to show the dialog and to
                        // MyBoonExchangeRecordActivity in the callback, which reloads the page
                        // after the receipt is confirmed.
                        DialogHelper.showDialogConfirm((FragmentActivity)getContext(), item.getExchange_code(), new DialogHelper.onConfirmReceipt() {
                            @Override
                            public void onConfirmReceipt() {
                                ((MyBoonExchangeRecordActivity)getContext()).loadPage();
                            }
                        });
                    }
                });
            } else if (item.getStatus() == 4) { //收货
                // Status 4: the shipping details stay visible, the confirm view shows ysh in the
                // inactive colour, and its listener is cleared.
                viewHolder.msg1.setText(item.getExpress_company());
                viewHolder.msg2.setVisibility(View.VISIBLE);
                viewHolder.confirm.setTextColor(getContext().getResources().getColor(R.color.text8c));
                viewHolder.msg2.setText("(" + item.getExpress_order() + ")");
                viewHolder.confirm.setText(getContext().getResources().getString(R.string.ysh));
                viewHolder.confirm.setOnClickListener(null);
            }
        }
        return convertView;
    }

    /**
     * 缓存控件holder
     */
    class ViewHolder {
        /** 图片 */
        private ScaleAllImageView image;
        /** 福利名称1 */
        private TextView boonName1;
        /** 福利名称2 */
        private TextView boonName2;
        /**内容1*/
        private TextView msg1;
        /**内容2*/
        private TextView msg2;
        /** 确认收货或者查看物流 */
        private TextView confirm;
        private LinearLayout item;

    }

    Handler handler = new Handler();
    private ClipboardManager clip;


}
