/*
 * Shows the result screen for a won gift package: it binds the package's codes, sequence range,
 * end time and share-credit text, sets up a share card, and lets the user follow the package's
 * game. setupShare is the entry point. It calls bindGiftPackage first and then sets the follow row
 * and share content, so giftPackage, game, kaType, kaCode and the views must be assigned before it
 * runs. The follow state lives in the followed field. updateFollowState draws it, and toggleFollow
 * changes it only after the server confirms.
 */
package com.netease.iplay;

import android.app.Activity;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.common.UserManager;
import com.netease.iplay.common.ToastUtil;
import com.netease.iplay.data.AttentionCache;
import com.netease.iplay.dialog.DialogHelper;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.entity.GameEntity;
import com.netease.iplay.entity.GotGiftPackageEntity;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.task.FollowGameTask;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.ScaleAllImageView;
import com.netease.iplay.widget.ShareCardHelper;

public class ShowYaohaoSuccessActivity extends BaseActivity {

    protected GotGiftPackageEntity giftPackage;

    /**
     * 为 true 时隐藏关注入口，不能进行关注操作
     */
    protected boolean readOnly;

    protected String shareDesc;

    protected String kaType;

    protected String kaCode;

    protected GameEntity game;

    protected String source;

    /**
     * Result reported by finishWithResult; it starts as RESULT_OK.
     */
    private int resultCode = Activity.RESULT_OK;

    TextView shareText;

    LinearLayout dataContainer;

    ScaleAllImageView coverImage;
    TextView gameName;
    LinearLayout followLayout;

    LinearLayout seqsLayout;

    TextView seqText;
    TextView hintText;

    ImageView followIcon;

    View followProgress;

    TextView endTimeText;


    ShareCardHelper shareDialog;
    private ClipboardManager clipboardManager;

    /**
     * Whether the game is followed, as last confirmed. toggleFollow sends its negation and flips
     * it only on a code 0 reply.
     */
    private boolean followed = false;

    void setupShare() {
        bindGiftPackage(giftPackage,game);
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        shareDialog = new ShareCardHelper(getBaseContext());
        // The share link is the base path plus kaType and kaCode. The account is appended as uid
        // only when UserManager returns a user.
        StringBuffer kaUrl = new StringBuffer("http://ka.play.example/ka/");
        kaUrl.append(kaType).append("/").append(kaCode);
        UserInfoEntity user = UserManager.getUserInfo();
        if (user != null)
            kaUrl.append("?uid=").append(user.getAccount());

        shareDialog.setShareContent(game.getName(), shareDesc, game.getCover_pic_url(), new String(kaUrl));
        // This runs after bindGiftPackage, so this visibility replaces the GONE that
        // bindGiftPackage sets when no follow hint is requested.
        if (!readOnly) {
            // AttentionCache gets the game id together with the game's own follow flag.
            followed = AttentionCache.isFollowed(game.getId(), game.isIs_follow_game());
            updateFollowState(followed);
            followLayout.setVisibility(View.VISIBLE);
        } else {
            followLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Draws three states: null means a follow request is in flight and shows the progress view,
     * while true and false show the followed icon or the add icon.
     */
    protected void updateFollowState(Boolean followed) {
        if (followed == null) {
            followProgress.setVisibility(View.VISIBLE);
            followIcon.setVisibility(View.GONE);
        } else if (followed) {
            followProgress.setVisibility(View.GONE);
            followIcon.setVisibility(View.VISIBLE);
            followIcon.setImageResource(R.drawable.grayadded_pgcard);
        } else {
            followProgress.setVisibility(View.GONE);
            followIcon.setVisibility(View.VISIBLE);
            followIcon.setImageResource(R.drawable.redadd_pgcard);
        }
    }

    void bindGiftPackage(GotGiftPackageEntity giftPackage,GameEntity game) {
        String gegeData = giftPackage.getData();
        if (!TextUtils.isEmpty(gegeData)) {
            seqsLayout.setVisibility(View.GONE);
            // The data is split on single spaces. When it holds only one code, the data container
            // is hidden.
            String[] codes = gegeData.split(" ");
            if (codes.length == 1)
                dataContainer.setVisibility(View.GONE);


        }



        String seqs = giftPackage.getSeqs();
        // This check runs after the data branch, so a package with both data and seqs ends with
        // seqsLayout visible.
        if (!TextUtils.isEmpty(seqs)) {
            seqsLayout.setVisibility(View.VISIBLE);
            String[] numbers = UserManager.parseSeqs(giftPackage.getSeqs());
            // A start and an end are expected. Equal values show one number, so 5 and 5 give "5",
            // while 3 and 8 give "3-8". Any other result clears the text.
            if (numbers != null && numbers.length == 2) {
                StringBuilder sb = new StringBuilder(numbers[0]);
                if (!numbers[0].equals(numbers[1]))
                    sb.append("-").append(numbers[1]);
                seqText.setText(sb.toString());
            } else {
                seqText.setText("");
            }
            endTimeText.setText(giftPackage.getYaohao_end_time_estimated());

        }
        Integer integer = giftPackage.getShare_card_credit();
        // A zero credit leaves out the points suffix. A credit of 20 puts 20 into the share text.
        if (integer == 0)
            shareText.setText("分享给朋友");
        else
            shareText.setText("分享给朋友获得" + integer + "积分");

        // The game header is filled only when the package asks for a follow hint, a game exists
        // and the screen is not read-only. Otherwise the follow row is hidden.
        if(giftPackage.isFollow_game_hint() && game!=null && !readOnly){
            String cover_pic_url = game.getCover_pic_url();
            String gameName = game.getName();
            ImageLoader.getInstance().display(cover_pic_url, coverImage, R.drawable.game_defult_pgcard);

            this.gameName.setText(gameName);

        }else {
            followLayout.setVisibility(View.GONE);
        }
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);

    }

    /**
     * The progress view is shown first, then FollowGameTask asks for the opposite of the current
     * state, and the reply arrives in onPostExecute.
     */
    protected void toggleFollow() {
        updateFollowState(null);
        new FollowGameTask(this, buildAttentionEntity(game), !followed) {
            @Override
            protected void onPostExecute(Object result) {
                handleResult((Response) result);
            }

            protected void handleResult(Response response) {
                // Only code 0 flips followed. Code 2001 opens the max-attention dialog, and any
                // other code shows the server message in a toast. Both of these redraw the
                // unchanged state.
                switch (response.code) {
                    case 0:
                        followed = !followed;
                        updateFollowState(followed);

                        break;
                    case 2001:
                        DialogHelper.showAttentionFailMaxError(ShowYaohaoSuccessActivity.this);
                        updateFollowState(followed);
                        break;
                    default:
                        updateFollowState(followed);
                        ToastUtil.show(response.getMsg());

                }
            }
        }.execute();
    }


    protected void finishWithResult() {
        setResult(resultCode);
        finish();
    }

    protected void onPreShare() {

    }

    protected void onPostShare() {

    }

    /**
     * The four share methods differ only in the integer passed to ShareCardHelper.share.
     */
    protected void shareToWechat() {
        shareDialog.share(2);
    }

    protected void shareToWechatFriends() {
        shareDialog.share(0);
    }

    protected void shareToQzone() {
        shareDialog.share(1);
    }

    protected void shareToWeibo() {
        shareDialog.share(4);
    }

    /**
     * A null game gives an empty AttentionEntity rather than null.
     */
    private AttentionEntity buildAttentionEntity(GameEntity game) {
        AttentionEntity mAE = new AttentionEntity();
        if (game != null) {
            mAE.setId(game.getId());
            mAE.setIs_follow_game(game.getIs_follow_game());
            mAE.setIs_mobile_game(game.getIs_mobile_game());
        }
        return mAE;
    }

}
