package com.netease.iplay.news;

import static com.netease.iplay.AppTestSupport.await;
import static com.netease.iplay.AppTestSupport.findText;
import static com.netease.iplay.AppTestSupport.launchHome;
import static com.netease.iplay.AppTestSupport.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.netease.iplay.AppTestSupport;
import com.netease.iplay.NewsDetailActivity_;
import com.netease.iplay.NewsDetialBigPicActivity_;
import com.netease.iplay.R;
import com.netease.iplay.WebViewActivity_;
import com.netease.iplay.index.IndexTabActivity_;
import com.netease.iplay.news.main.NewsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An article tapped in the news list opens its page, rendered through the article template with
 * its title, body and hot comments; its photo-set picture opens the photo set on its first picture;
 * a link to a page of the news site that is no article opens in the web view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class NewsDetailTest {

    private static final String TITLE = "《幻境传说》新资料片今日开启预约";

    @Before
    public void setUp() {
        AppTestSupport.logout();
    }

    @Test
    public void articleOpensWithBodyAndPhotoSet() throws Exception {
        IndexTabActivity_ home = launchHome().get();
        View tab = openTab(home, R.id.newsRadio, NewsFragment.class);
        await(() -> findText(tab, TITLE) != null);
        View row = findText(tab, TITLE);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity_.class.getName(), intent.getComponent().getClassName());

        NewsDetailActivity_ detail = Robolectric.buildActivity(NewsDetailActivity_.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) detail.findViewById(R.id.webView1));
        await(() -> web.getLastLoadDataWithBaseURL() != null);
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(TITLE));
        assertTrue(html.contains("预约玩家可在上线首日领取限定坐骑"));
        assertTrue(html.contains("资料片的新地图看起来很大，期待！"));

        Matcher link = Pattern.compile("href1='(imgset://[^']*)'").matcher(html);
        assertTrue(link.find());
        web.getWebViewClient().shouldOverrideUrlLoading((WebView) detail.findViewById(R.id.webView1), link.group(1));
        Intent pictures = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewsDetialBigPicActivity_.class.getName(), pictures.getComponent().getClassName());

        NewsDetialBigPicActivity_ set = Robolectric.buildActivity(NewsDetialBigPicActivity_.class, pictures).setup().get();
        await(() -> "/3".equals(((TextView) set.findViewById(R.id.textViewTotalNum)).getText().toString()));
        assertEquals("1", ((TextView) set.findViewById(R.id.textViewNowNum)).getText().toString());
        assertEquals("浮空之境：云海码头", ((TextView) set.findViewById(R.id.textViewDig)).getText().toString());
    }

    @Test
    public void linkToANewsSitePageWithoutArticleOpensTheWebView() throws Exception {
        IndexTabActivity_ home = launchHome(new Intent(Intent.ACTION_VIEW, Uri.parse("iplay://open?type=5&docid=D001STAND"))).get();
        NewsDetailActivity_ detail = AppTestSupport.startNext(home);
        WebView webView = (WebView) detail.findViewById(R.id.webView1);
        await(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://play.163.com/special/"));
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals("http://play.163.com/special/", web.getStringExtra("WEBVIEW_URL"));
    }

    @Test
    public void emptyPhotoSetOpensWithoutPictures() throws Exception {
        AppTestSupport.server();
        Intent pictures = new Intent(RuntimeEnvironment.getApplication(), NewsDetialBigPicActivity_.class)
                .putExtra("setid", "0001|P1002");
        NewsDetialBigPicActivity_ set = Robolectric.buildActivity(NewsDetialBigPicActivity_.class, pictures).setup().get();
        await(() -> set.findViewById(R.id.loadingview).getVisibility() == View.GONE);
        assertEquals("/0", ((TextView) set.findViewById(R.id.textViewTotalNum)).getText().toString());
    }
}
