/*
 * Lists games, each with a follow button, and sends follow or unfollow requests from that button.
 * Two collections drive the button. attentions holds the followed games and is set by
 * setAttentions; progresses holds the games with a request in flight. getState folds the two into
 * -1 (not followed), 0 (in progress) or 1 (followed). A tap calls toggleState, which runs a
 * SaveAttentionTask, redraws the tapped button from the response and then rebinds every row.
 * setAttentions must be called before rows are bound, because getState and toggleState both read
 * attentions.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.iplay.GameDetailActivity2_;
import com.netease.iplay.R;
import com.netease.iplay.api.Response;
import com.netease.iplay.common.ToastHelper;
import com.netease.iplay.dialog.AlertDialogImpl;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.leaf.lib.util.AdapterUtil;
import com.netease.iplay.task.SaveAttentionTask;
import com.netease.iplay.util.LoginUtil;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.ScaleAllImageView;
import com.netease.mobidroid.DATracker;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyAttentionsAdapter extends ArrayAdapter<AttentionEntity> implements GamesGridAdapter.AddInterface {


    /**
     * The same list object passed to setAttentions, so adds and removes made here on success are
     * seen by whoever holds that list.
     */
    private List<AttentionEntity> attentions;
    /**
     * Games with a save request running; being in this set blocks a second request for the same
     * game and makes getState report 0.
     */
    private Set<AttentionEntity> progresses = new HashSet<AttentionEntity>();
    private Context context;

    public MyAttentionsAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    @Override
    public int toggleState(final AttentionEntity attention, final View view) {

        // A game that already has a request running is ignored until that request ends.
        if (!progresses.contains(attention)) {
            progresses.add(attention);

            // A game not yet in attentions means this tap follows it; a game already there means
            // the tap unfollows it.
            boolean isAdd = !attentions.contains(attention);

            new SaveAttentionTask(getContext(), attention, isAdd) {
                @Override
                protected void onPostExecute(Response response) {
                    // Code 0 is success: the shared attentions list is updated and the button
                    // shows the new state.
                    switch (response.code) {
                        case 0:
                            if (this.isAdd) {
                                attentions.add(attentionEntity);
                                showState(view, 1);
                            } else {
                                attentions.remove(attentionEntity);
                                showState(view, -1);
                            }
                            break;
                        // Needs the adapter's context to be a FragmentActivity for the dialog; the
                        // button then returns to not followed.
                        case 2001:
                            // too many games followed
                            new AlertDialogImpl.Builder((FragmentActivity) MyAttentionsAdapter.this.getContext())
                                    .setContent("你可前往“我的游戏”进行管理")
                                    .setTitle("最多关注10个游戏")
                                    .setBtn("确定", new AlertDialogImpl.AlertDialogBtnClick() {
                                        @Override
                                        public void onClick(AlertDialogImpl dialog) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                            showState(view, -1);
                            break;
                        // Any other code shows the server message and puts the button back to its
                        // state before the tap, chosen by the task's own isAdd flag.
                        default:
                            ToastHelper.alert(MyAttentionsAdapter.this.getContext(), response.getMsg());
                            if (this.isAdd)
                                showState(view, -1);
                            else
                                showState(view, 1);
                            break;
                    }
                    progresses.remove(attentionEntity);
                    // The tapped view may have been recycled for another game meanwhile, so the
                    // rows are bound again from getState.
                    notifyDataSetChanged();
                }

                // Draws a state on the view captured at tap time: -1 is the red "关注" button with
                // its icon, 0 is the progress area alone, and 1 is the grey "已关注" button with the
                // icon hidden.
                private void showState(View v, int state) {
                    LinearLayout att = (LinearLayout) v.findViewById(R.id.att);
                    ImageView att_img = (ImageView) v.findViewById(R.id.att_img);
                    TextView att_text = (TextView) v.findViewById(R.id.att_text);
                    View progressBarArea = v.findViewById(R.id.progressBarArea);
                    switch (state) {
                        case -1:
                            progressBarArea.setVisibility(View.GONE);
                            att.setVisibility(View.VISIBLE);
                            att.setBackgroundResource(R.drawable.border_red);
                            att_img.setVisibility(View.VISIBLE);
                            att_text.setText("关注");
                            att_text.setTextColor(Color.parseColor("#ee4b62"));
                            break;
                        case 0:
                            progressBarArea.setVisibility(View.VISIBLE);
                            att.setVisibility(View.GONE);
                            break;
                        case 1:
                            progressBarArea.setVisibility(View.GONE);
                            att.setVisibility(View.VISIBLE);
                            att.setBackgroundResource(R.drawable.border_gray);
                            att_img.setVisibility(View.GONE);
                            att_text.setText("已关注");
                            att_text.setTextColor(Color.parseColor("#30222222"));
                            break;

                        default:
                            break;
                    }
                }
            }.execute();
        }
        return 0;
    }

    @Override
    public int getState(AttentionEntity attentionEntity) {
        // Progress is checked first, so a game being unfollowed still reports 0 until its request
        // ends.
        return progresses.contains(attentionEntity) ? 0 : attentions.contains(attentionEntity) ? 1
                : -1;
    }

    public void setDatas(List<AttentionEntity> datas) {
        // Replaces the rows only; the follow list set by setAttentions is left as it is.
        clear();
        AdapterUtil.addAll(this, datas);
    }

    public void setAttentions(List<AttentionEntity> datas) {
        this.attentions = datas;

    }

    /**
     * Caches one row's views so a recycled row does not look them up again.
     */
    public static class ViewHolder1 {
        ScaleAllImageView imageView1;
        TextView gameTitleText;
        View buttonArea;
        View progressBarArea;
        LinearLayout att;
        ImageView att_img;

        TextView att_text;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AttentionEntity item = getItem(position);
        final ViewHolder1 viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder1();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_games_list, null);
            viewHolder.gameTitleText = (TextView) convertView.findViewById(R.id.gameTitleText);
            viewHolder.imageView1 = (ScaleAllImageView) convertView.findViewById(R.id.imageView1);
            viewHolder.imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
            viewHolder.buttonArea = convertView.findViewById(R.id.buttonArea);
            viewHolder.progressBarArea = convertView.findViewById(R.id.progressBarArea);
            viewHolder.att = (LinearLayout) convertView.findViewById(R.id.att);
            viewHolder.att_img = (ImageView) convertView.findViewById(R.id.att_img);

            viewHolder.att_text = (TextView) convertView.findViewById(R.id.att_text);

            // Attached once per inflated row. It reads the position from the button's tag, which
            // is reset on every bind, so a recycled row acts on its current game.
            viewHolder.buttonArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The event is tracked before the login check, so taps from logged-out users
                    // are counted too, though they change nothing.
                    DATracker.getInstance().trackEvent("SearchFocus");

                    if (LoginUtil.isLogined(context)) {
                        int position = (Integer) v.getTag();
                        final AttentionEntity item = getItem(position);
                        // These lookups search only inside the tapped button area, not the whole
                        // row.
                        LinearLayout att = (LinearLayout) v.findViewById(R.id.att);
                        ImageView att_img = (ImageView) v.findViewById(R.id.att_img);
                        TextView att_text = (TextView) v.findViewById(R.id.att_text);
                        View progressBarArea = v.findViewById(R.id.progressBarArea);
                        // Because toggleState returns 0, only case 0 runs here, and the progress
                        // area shows until the task finishes.
                        int state = toggleState(item, v);
                        switch (state) {
                            case -1:
                                progressBarArea.setVisibility(View.GONE);
                                att.setVisibility(View.VISIBLE);
                                att.setBackgroundResource(R.drawable.border_red);
                                att_img.setVisibility(View.VISIBLE);
                                att_text.setText("关注");
                                att_text.setTextColor(Color.parseColor("#ee4b62"));
                                break;
                            case 0:
                                progressBarArea.setVisibility(View.VISIBLE);
                                att.setVisibility(View.GONE);
                                break;
                            case 1:
                                progressBarArea.setVisibility(View.GONE);
                                att.setVisibility(View.VISIBLE);
                                att.setBackgroundResource(R.drawable.border_gray);
                                att_img.setVisibility(View.GONE);
                                att_text.setText("已关注");
                                att_text.setTextColor(Color.parseColor("#30222222"));
                                break;

                            default:
                                break;
                        }
                    }

                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder1) convertView.getTag();
        }
        // Set on every bind so that it captures this bind's position; the detail screen receives
        // the game under the "GAME" extra.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttentionEntity item = getItem(position);
                getContext().startActivity(
                        new Intent(getContext(), GameDetailActivity2_.class).putExtra("GAME", item));
            }
        });
        viewHolder.gameTitleText.setText(item.getName());
        // Binding from getState rather than from the view's old look keeps recycled rows correct
        // after notifyDataSetChanged.
        int state = getState(item);
        switch (state) {
            case -1:
                viewHolder.progressBarArea.setVisibility(View.GONE);
                viewHolder.att.setVisibility(View.VISIBLE);
                viewHolder.att.setBackgroundResource(R.drawable.border_red);
                viewHolder.att_img.setVisibility(View.VISIBLE);
                viewHolder.att_text.setText("关注");
                viewHolder.att_text.setTextColor(Color.parseColor("#ee4b62"));
                break;
            case 0:
                viewHolder.progressBarArea.setVisibility(View.VISIBLE);
                viewHolder.att.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.progressBarArea.setVisibility(View.GONE);
                viewHolder.att.setVisibility(View.VISIBLE);
                viewHolder.att.setBackgroundResource(R.drawable.border_gray);
                viewHolder.att_img.setVisibility(View.GONE);
                viewHolder.att_text.setText("已关注");
                viewHolder.att_text.setTextColor(Color.parseColor("#30222222"));
                break;

            default:
                break;
        }
        // The tags must be set on every bind, because the button listener was built for whichever
        // row first inflated this view.
        viewHolder.imageView1.setTag(position);
        viewHolder.buttonArea.setTag(position);
        // A missing cover URL shows a local default image; otherwise the loader shows a
        // placeholder while the cover loads.
        if (item.getCover_pic_url() != null) {
            ImageLoader.getInstance(context).loadImage(item.getCover_pic_url(), viewHolder.imageView1,
                    R.drawable.game_defult_pgcard);
        } else {
            viewHolder.imageView1.setImageResource(R.drawable.defult_game180);
        }

        return convertView;
    }


}
