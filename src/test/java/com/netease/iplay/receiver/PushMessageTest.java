package com.netease.iplay.receiver;

import static com.netease.iplay.AppTestSupport.idle;
import static com.netease.iplay.AppTestSupport.launchHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.MessageAllActivity;
import com.netease.iplay.PushMsgDialogActivity;
import com.netease.iplay.R;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.npnssdk.interfaces.NpnsSdkInterface;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Pushes handed to the app by the push SDK (stand-in): the in-app dialog in front, notifications
 * in the background, quiet hours and the per-type switches, and the alias bound at registration.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static final String GIFT_DETAIL = "com.netease.iplay.CardDetailActivity2_";
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.logout();
        atHour(12);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** The local hour is the given one: pushes show only from 6 to 22 h. */
    private static void atHour(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = ((hour - utcHour) % 24 + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
    }

    /** The SDK's payload: a body (quoted JSON) with the message's content and extra. */
    private static String push(String content, String extra) throws JSONException {
        JSONObject body = new JSONObject().put("content", new JSONObject(content));
        if (extra != null) {
            body.put("extra", new JSONObject(extra));
        }
        return new JSONObject().put("body", body.toString()).toString();
    }

    private void deliver(String payload) {
        NpnsSdkInterface.deliverMessage(payload);
        idle(100);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private PushMsgDialogActivity dialogOf(String payload) {
        deliver(payload);
        Intent intent = nextStarted();
        assertEquals(PushMsgDialogActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PushMsgDialogActivity.class, intent).setup().get();
    }

    /** Opens the dialog of the push, taps its right button and returns what that started. */
    private Intent openFromDialog(String payload, String text) {
        PushMsgDialogActivity dialog = dialogOf(payload);
        assertEquals(text, ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.right).performClick();
        assertTrue(dialog.isFinishing());
        return shadowOf(dialog).getNextStartedActivity();
    }

    @Test
    public void pushInFrontShowsDialogWhoseRightButtonOpensTheTarget() throws Exception {
        AppTestSupport.login("player01@example");
        launchHome();
        while (nextStarted() != null) ;

        Intent gift = openFromDialog(push("{type:2,subtype:1,title:'新礼包',id:'t100'}", null), "新礼包");
        assertEquals(GIFT_DETAIL, gift.getComponent().getClassName());
        assertEquals("t100", gift.getStringExtra("TERM_ID"));

        Intent web = openFromDialog(push("{type:2,subtype:3,text:'活动开始',url:'http://act.example/a'}", null), "活动开始");
        assertEquals("com.netease.iplay.WebViewActivity_", web.getComponent().getClassName());
        assertEquals("http://act.example/a", web.getStringExtra("WEBVIEW_URL"));

        Intent thread = openFromDialog(push("{type:3,title:'有人回复了你'}", "{tid:'555',pid:'7'}"), "有人回复了你");
        assertEquals("com.netease.iplay.forum.detail.ForumThreadDetailActivity", thread.getComponent().getClassName());
        assertEquals("555", ((ForumThreadEntity) thread.getSerializableExtra("thread")).getTid());
        assertEquals("7", thread.getStringExtra("thread_pid"));

        Intent news = openFromDialog(push("{type:4,subtype:1,title:'今日头条'}", "{docId:'D42'}"), "今日头条");
        assertEquals("com.netease.iplay.NewsDetailActivity_", news.getComponent().getClassName());
        assertEquals("D42", news.getStringExtra("DOC_ID"));

        Intent mallGift = openFromDialog(push("{type:1,subtype:2,title:'商城上新',id:'t7'}", null), "商城上新");
        assertEquals(GIFT_DETAIL, mallGift.getComponent().getClassName());
        assertEquals("t7", mallGift.getStringExtra("TERM_ID"));

        Intent records = openFromDialog(push("{type:5,title:'兑换成功'}", null), "兑换成功");
        assertEquals("com.netease.iplay.boon.MyBoonExchangeRecordActivity_", records.getComponent().getClassName());
        assertNull(nextStarted());

        PushMsgDialogActivity dialog = dialogOf(push("{type:2,subtype:1,title:'新礼包',id:'t100'}", null));
        dialog.findViewById(R.id.left).performClick();
        assertTrue(dialog.isFinishing());
        assertNull(shadowOf(dialog).getNextStartedActivity());
    }

    @Test
    public void replyPushWithoutExtraOpensTheMessageListFromTheDialog() throws Exception {
        AppTestSupport.login("player01@example");
        launchHome();
        while (nextStarted() != null) ;

        Intent messages = openFromDialog(push("{type:3,title:'有人回复了你'}", null), "有人回复了你");
        assertEquals(MessageAllActivity.class.getName(), messages.getComponent().getClassName());
    }

    @Test
    public void pushInBackgroundPostsNotificationsWhoseTapsOpenHomeThenTheirTargets() throws Exception {
        AppTestSupport.login("player01@example");
        deliver(push("{type:3,title:'有人回复了你',text:'快去看看'}", "{tid:'555',pid:'7'}"));
        deliver(push("{type:2,subtype:2,title:'新文章',id:'D9'}", null));
        deliver(push("{type:2,subtype:2,title:'又一篇',id:'D10'}", null));
        deliver(push("{type:9,title:'新消息'}", null));
        assertNull(nextStarted());
        assertEquals(4, notifications().size());
        assertEquals(MessageAllActivity.class.getName(),
                shadowOf(notification("新消息").contentIntent).getSavedIntents()[1].getComponent().getClassName());

        Notification threadNote = notification("有人回复了你");
        assertEquals("快去看看", threadNote.extras.getString(Notification.EXTRA_TEXT));
        Intent[] threadTap = shadowOf(threadNote.contentIntent).getSavedIntents();
        assertEquals("com.netease.iplay.index.IndexTabActivity_", threadTap[0].getComponent().getClassName());
        assertEquals("com.netease.iplay.forum.detail.ForumThreadDetailActivity", threadTap[1].getComponent().getClassName());
        assertEquals("555", ((ForumThreadEntity) threadTap[1].getSerializableExtra("thread")).getTid());
        assertEquals("7", threadTap[1].getStringExtra("thread_pid"));

        // an earlier notification of the same kind keeps its own target
        Intent[] newsTap = shadowOf(notification("新文章").contentIntent).getSavedIntents();
        assertEquals("com.netease.iplay.index.IndexTabActivity_", newsTap[0].getComponent().getClassName());
        assertEquals("com.netease.iplay.NewsDetailActivity_", newsTap[1].getComponent().getClassName());
        assertEquals("D9", newsTap[1].getStringExtra("DOC_ID"));
        assertEquals("D10", shadowOf(notification("又一篇").contentIntent).getSavedIntents()[1].getStringExtra("DOC_ID"));
    }

    @Test
    public void forumPushWithoutExtraNotifiesWithTheDefaultTarget() throws Exception {
        AppTestSupport.login("player01@example");
        deliver(push("{type:3,title:'有人回复了你'}", null));
        assertEquals(MessageAllActivity.class.getName(),
                shadowOf(notification("有人回复了你").contentIntent).getSavedIntents()[1].getComponent().getClassName());
    }

    private Notification notification(String title) {
        for (Notification n : notifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        throw new AssertionError("no notification " + title);
    }

    @Test
    public void switchedOffTypeOrNightShowsNothing() throws Exception {
        AppTestSupport.login("player01@example");
        String news = push("{type:4,subtype:1,title:'今日头条'}", "{docId:'D42'}");
        app.getSharedPreferences("common", Context.MODE_PRIVATE).edit().putBoolean("PUSH_NEWS_MESSAGE", false).commit();
        deliver(news);
        assertEquals(0, notifications().size());

        app.getSharedPreferences("common", Context.MODE_PRIVATE).edit().putBoolean("PUSH_NEWS_MESSAGE", true).commit();
        atHour(23);
        deliver(news);
        assertEquals(0, notifications().size());

        launchHome();
        while (nextStarted() != null) ;
        deliver(news);
        assertNull(nextStarted());
        atHour(12);
        app.getSharedPreferences("common", Context.MODE_PRIVATE).edit().putBoolean("PUSH_NEWS_MESSAGE", false).commit();
        deliver(news);
        assertNull(nextStarted());
    }

    @Test
    public void registrationBindsTheAliasToTheLoggedInUser() {
        NpnsSdkInterface.setAlias("", null);
        launchHome();
        assertEquals("", NpnsSdkInterface.getAlias());

        AppTestSupport.login("player02@example");
        launchHome();
        assertEquals("player02@example", NpnsSdkInterface.getAlias());
    }
}
