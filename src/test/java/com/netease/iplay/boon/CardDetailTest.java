package com.netease.iplay.boon;

import static com.netease.iplay.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.CardDetailActivity2_;
import com.netease.iplay.GameDetailActivity2_;
import com.netease.iplay.MyTaskActivity_;
import com.netease.iplay.R;
import com.netease.iplay.ShowSuccessActivity_;
import com.netease.iplay.ShowYaohaoSuccessActivity_;
import com.netease.iplay.TaohaoActivity_;
import com.netease.iplay.entity.GotGiftPackageEntity;
import com.netease.iplay.mine.card.RecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CardRoutes;

/**
 * Gift detail (CardDetailActivity2_ as a deep link opens it) on the stand-in's terms of
 * data/cards.json: claiming a code in the open term of a card of two terms (a tab each), claiming again, the lottery queue, taohao, a won prize, the
 * claim log and the login gate; a game's gifts leading to their detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CardDetailTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.logout();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static Activity openDetail(String termId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity2_.class).putExtra("TERM_ID", termId);
        final Activity activity = Robolectric.buildActivity(CardDetailActivity2_.class, intent).setup().get();
        await(() -> activity.findViewById(R.id.bottomArea) != null && activity.findViewById(R.id.bottomArea).isShown());
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void claimGivesACodeFromThePoolOnce() throws Exception {
        AppTestSupport.login("player02@example");
        CardRoutes cards = AppTestSupport.server().area(CardRoutes.class);
        int before = cards.remaining("103");
        Activity activity = openDetail("103");
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        assertEquals("第2期", tabs.getTabAt(0).getText().toString());
        assertEquals("第3期", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        assertEquals("公测礼包", text(activity, R.id.cardType));
        activity.findViewById(R.id.shareBtn).performClick();
        AppTestSupport.idle(100);
        assertNotNull(((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("ShareCard"));
        activity.findViewById(R.id.linearStatus).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowSuccessActivity_.class.getName(), result.getComponent().getClassName());
        GotGiftPackageEntity gift = (GotGiftPackageEntity) result.getSerializableExtra("GOT_GIFTPACKAGE");
        assertTrue(gift.getData().startsWith("JYJH-"));
        assertEquals(before - 1, cards.remaining("103"));

        Activity success = Robolectric.buildActivity(ShowSuccessActivity_.class, result).setup().get();
        AppTestSupport.idle(200);
        assertEquals(gift.getData(), text(success, R.id.giftNum));
        assertEquals("剑影江湖", text(success, R.id.gameTitleText));
        assertEquals("请在3天内进行激活，逾期自动公开", text(success, R.id.tvDelay));

        activity.findViewById(R.id.linearStatus).performClick();
        await(() -> "你已经领过这个礼包了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before - 1, cards.remaining("103"));
        tabs.getTabAt(0).select();
        await(() -> AppTestSupport.findText(activity.getWindow().getDecorView(), "已过期") != null);

        RecordActivity.start(activity, 0, "103");
        Intent log = shadowOf(activity).getNextStartedActivity();
        final Activity records = Robolectric.buildActivity(RecordActivity.class, log).setup().get();
        await(() -> AppTestSupport.findText(records.getWindow().getDecorView(), "夜雨听竹") != null);
    }

    @Test
    public void lotteryShowsTheSeqRange() throws Exception {
        AppTestSupport.login("player02@example");
        final Activity activity = openDetail("102");
        // the credit loads apart from the detail; the lottery checks it before submitting
        await(() -> activity.findViewById(R.id.linearYaohao).isShown()
                && text(activity, R.id.textCridet1).matches("剩[1-9]\\d*积分"));
        EditText times = (EditText) activity.findViewById(R.id.times);
        times.setText("");
        activity.findViewById(R.id.canYuYaoHao).performClick();
        assertTrue(activity.findViewById(R.id.canYuYaoHao).isEnabled());
        times.setText("参与2次");
        activity.findViewById(R.id.canYuYaoHao).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowYaohaoSuccessActivity_.class.getName(), result.getComponent().getClassName());
        Activity success = Robolectric.buildActivity(ShowYaohaoSuccessActivity_.class, result).setup().get();
        AppTestSupport.idle(200);
        String range = text(success, R.id.seq);
        assertTrue(range, range.matches("\\d+-\\d+"));
        assertEquals(View.VISIBLE, success.findViewById(R.id.linearyaohao).getVisibility());
    }

    @Test
    public void lotteryWithoutEnoughCreditOffersTheCreditTasks() throws Exception {
        AppTestSupport.login("player09@example");
        final Activity activity = openDetail("102");
        await(() -> activity.findViewById(R.id.linearYaohao).isShown());
        ((EditText) activity.findViewById(R.id.times)).setText("参与1次");
        activity.findViewById(R.id.canYuYaoHao).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialogbtn_right) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("积分不足  赚够再来", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.dialogbtn_right).performClick();
        assertEquals(MyTaskActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void claimAsksForLoginWhenLoggedOut() throws Exception {
        Activity activity = openDetail("103");
        activity.findViewById(R.id.linearStatus).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.netease.iplay.LoginActivity_", next.getComponent().getClassName());
    }

    @Test
    public void gameDetailListsTheGamesGiftsFromADeepLink() throws Exception {
        Activity home = AppTestSupport.launchHome(new Intent(Intent.ACTION_VIEW,
                Uri.parse("iplay://open?type=3&game_id=52&is_mobile_game=0"))).get();
        Intent intent = shadowOf(home).getNextStartedActivity();
        final Activity game = Robolectric.buildActivity(GameDetailActivity2_.class, intent).setup().get();
        await(() -> AppTestSupport.findText(game.getWindow().getDecorView(), "公测礼包") != null);
        ((View) AppTestSupport.findText(game.getWindow().getDecorView(), "公测礼包").getParent()).performClick();
        Intent detail = shadowOf(game).getNextStartedActivity();
        assertEquals(CardDetailActivity2_.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("TERM_ID"));
    }

    @Test
    public void taohaoShowsTheClaimedCodesOnceThePoolIsEmpty() throws Exception {
        String code = AppTestSupport.server().area(CardRoutes.class).claim("player03@example", "104");
        AppTestSupport.login("player01@example");
        Activity activity = openDetail("104");
        assertEquals("已领完，可淘号", text(activity, R.id.statusBtn));
        activity.findViewById(R.id.linearStatus).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        final Activity taohao = Robolectric.buildActivity(TaohaoActivity_.class, result).setup().get();
        assertNotNull(AppTestSupport.findText(taohao.getWindow().getDecorView(), code));
    }

    @Test
    public void winningCodeIsShownAndItsPrizeExchanged() throws Exception {
        AppTestSupport.login("player01@example");
        final Activity activity = openDetail("105");
        assertEquals("查看我的中奖卡号", text(activity, R.id.statusBtn));
        activity.findViewById(R.id.linearStatus).performClick();
        AppTestSupport.idle(200);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("W-CUP-0001", ((TextView) dialog.findViewById(R.id.giftNum)).getText().toString());
        assertEquals("立即兑换", ((TextView) dialog.findViewById(R.id.copyNumBtn)).getText().toString());
        dialog.findViewById(R.id.copyNumBtn).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReceiveInfoActivity.class.getName(), next.getComponent().getClassName());
        final Activity receive = Robolectric.buildActivity(ReceiveInfoActivity.class, next).setup().get();
        ((EditText) receive.findViewById(R.id.userInput)).setText("张三");
        ((EditText) receive.findViewById(R.id.addressInput)).setText("示例市示例路2号");
        ((EditText) receive.findViewById(R.id.mobileInput)).setText("13800000001");
        receive.findViewById(R.id.submitBtn).performClick();
        await(receive::isFinishing);

        activity.findViewById(R.id.linearStatus).performClick();
        AppTestSupport.idle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.copyNumBtn).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent state = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftStateActivity_.class.getName(), state.getComponent().getClassName());
        assertEquals("W-CUP-0001", state.getStringExtra("exchange_code"));
    }
}
