/*
 * Shows a card's detail, either as a single term or as several terms laid out as ViewPager pages
 * with tabs. It is started with either a term id or a card id; initView normalises termId and
 * calls loadDetail, which requests the detail by term_id when one is present and otherwise by
 * card_id. showDetail then builds the pager: with no term list it makes one synthetic term and
 * hides the tabs, and with a list it shows the tabs and opens on the term whose seq matches the
 * detail. termDetailCache is filled through putTermDetail and read by share() using currentPage as
 * the key.
 */
package com.netease.iplay;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.iplay.adapter.CardDetailAdapter;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.common.ToastUtil;
import com.netease.iplay.common.UserManager;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.dialog.DialogHelper;
import com.netease.iplay.entity.TermDetailEntity;
import com.netease.iplay.entity.TermEntity;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.widget.loadingview.LoadingView;
import com.netease.analytics.EventTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卡券详情
 * 针对专卡对页面处理
 */
public class CardDetailActivity2 extends BaseActivity {

    protected ViewPager viewPager;

    protected TabLayout tabLayout;

    protected RelativeLayout bottomLayout;

    protected LoadingView loadingView;

    protected View contentView;

    protected String termId;

    protected String cardId;

    protected RelativeLayout tabContainer;

    List<TermEntity> terms;

    private CardDetailAdapter pagerAdapter;

    private TermDetailEntity detail;

    private int termMode; //0 单卡 1 专卡

    /**
     * Updated by onPageSelected and set directly in showDetail for multi-term cards; share() uses
     * it as the cache key.
     */
    private int currentPage;

    public Map<Integer, TermDetailEntity> termDetailCache = new HashMap<>();

    /**
     * Takes the text after the last "ka/" and keeps only the part before the next "/", e.g.
     * ".../ka/123/4" and ".../ka/123" both give CARD_ID "123"; if "ka/" is absent, lastIndexOf
     * returns -1 and the substring starts at index 2.
     */
    public static void openFromUrl(Context context, String url) {
        Intent intent = new Intent(context, CardDetailActivity2_.class);
        String fromStr = "ka/";
        String card_id = url.substring(url.lastIndexOf(fromStr) + fromStr.length(), url.length());
        if (card_id.contains("/"))
            intent.putExtra("CARD_ID", card_id.split("/")[0]);
        else
            intent.putExtra("CARD_ID", card_id);
        context.startActivity(intent);
    }


    /**
     * Replaces any existing entry for seq; remove followed by put gives the same result as a
     * single put.
     */
    public void putTermDetail(int seq, TermDetailEntity entity) {
        if (!termDetailCache.containsKey(seq)) {
            termDetailCache.put(seq, entity);
        } else {
            termDetailCache.remove(seq);
            termDetailCache.put(seq, entity);
        }
    }


    public TermDetailEntity getTermDetail(int seq) {
        return termDetailCache.get(seq);
    }

    void initView() {

        // With neither id there is nothing to request, so the page closes at once.
        if (TextUtils.isEmpty(termId) && TextUtils.isEmpty(cardId)) {
            closePage();
        } else {
            // Drops everything from the first dot onward, e.g. "57.0" becomes "57", so
            // buildSingleTerm can pass it to Integer.valueOf.
            if (!TextUtils.isEmpty(termId) && termId.contains(".")) {
                termId = termId.substring(0, termId.indexOf("."));
            }
            // Keeps up to 4 pages alive on each side of the current one, so switching terms does
            // not recreate their fragments.
            viewPager.setOffscreenPageLimit(4);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    currentPage = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
                @Override
                public void onRetry() {
                    loadDetail();
                }
            });
            loadDetail();

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    void loadDetail() {

        Response resp;
        // When both ids are set, termId takes precedence.
        if (TextUtils.isEmpty(termId))
            resp = Requests.card_detail.executeGet("card_id", cardId);
        else
            resp = Requests.card_detail.executeGet("term_id", termId);
        switch (resp.code) {
            case 0: {
                detail = JSONUtil.doCovert(resp.info, TermDetailEntity.class);
                showDetail();
                break;
            }
            default:
                handleRequestError(resp);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        termDetailCache.clear();
    }

    protected void showDetail() {
        // Skips all view updates once the activity is finishing, since the response can arrive
        // after the page has started closing.
        if (isFinishing())
            return;
        loadingView.hideLoading();
        terms = detail.getTerms();
        contentView.setVisibility(View.VISIBLE);
        // Only a null term list counts as a single card; an empty non-null list still takes the
        // tabbed branch.
        if (terms == null) {
            termMode = 0;
            tabContainer.setVisibility(View.GONE);
            terms = buildSingleTerm(detail);
            pagerAdapter = new CardDetailAdapter(getSupportFragmentManager(),
                    terms, 0, detail);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
        } else {
            termMode = 1;
            tabContainer.setVisibility(View.VISIBLE);
            pagerAdapter = new CardDetailAdapter(getSupportFragmentManager(),
                    terms, findSeqIndex(terms, detail.getSeq()), detail);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            // findSeqIndex falls back to 0 when no term matches, so the first tab opens.
            currentPage = findSeqIndex(terms, detail.getSeq());
            viewPager.setCurrentItem(currentPage);
        }
    }

    /**
     * Only code 1001 shows the retry button, which initView wires to loadDetail; every other code
     * just toasts the message.
     */
    protected void handleRequestError(Response resp) {
        if (isFinishing())
            return;
        switch (resp.code) {
            case 1001:
                loadingView.showRetry();
                break;
            default:
                ToastUtil.show(resp.getMsg());
                break;
        }
    }

    private List<TermEntity> buildSingleTerm(TermDetailEntity detailEntity) {
        TermEntity entity = new TermEntity();
        entity.setSeq(detailEntity.getSeq());
        // When the page was opened by card id, the id comes from the response's term_id;
        // Integer.valueOf throws NumberFormatException on non-numeric text.
        if (TextUtils.isEmpty(termId))
            entity.setId(Integer.valueOf(detailEntity.getTerm_id()));
        else
            entity.setId(Integer.valueOf(termId));
        List<TermEntity> list = new ArrayList<>();
        list.add(entity);
        return list;
    }

    /**
     * Scans every term and keeps the last one whose seq matches, as a zero-based index, e.g. seqs
     * [3,5,7] with seq 5 give 1; no match gives 0.
     */
    private int findSeqIndex(List<TermEntity> terms, int seq) {
        int index = 0;
        for (int i = 1; i < terms.size() + 1; i++) {
            if (seq == terms.get(i - 1).getSeq()) {
                index = i - 1;
            }
        }
        return index;
    }

    protected void share() {
        EventTracker.getInstance().trackEvent("ShareCardBeforeGet");
        EventTracker.getInstance().trackEvent("ShareCard");
        // Each share sends the two tracker events, then one Umeng event labelled with the card
        // name as either a welfare share or a gift share.
        if (detail.is_welfare()) {//福利社福利领取分享
            HashMap<String, String> label = new HashMap<>();
            label.put("WelfareTitle", detail.getCard_name());
            MobclickAgent.onEvent(this, "WelfareShare", label);
        } else {//礼包领取分享
            HashMap<String, String> label = new HashMap<>();
            label.put("GiftTitle", detail.getCard_name());
            MobclickAgent.onEvent(this, "GiftShare", label);
        }

        //分享的是详情页链接
        StringBuffer shareUrl = new StringBuffer();
        shareUrl.append("http://cards.example/ka/");
        if (termMode == 0) {//单卡
            shareUrl.append(detail.getCard_id()).append("/").append(detail.getSeq());
        } else {//专卡
            shareUrl.append(detail.getCard_id()).append("/").append(detail.getSeq());
        }

        // The uid is appended only when the id is all digits, e.g. "10086" adds "?uid=10086" while
        // "abc" adds nothing.
        UserInfoEntity loginInfo = UserManager.getLoginUser();
        if (loginInfo != null) {
            String id = loginInfo.getId();
            if (id.matches("[0-9]+"))
                shareUrl.append("?uid=").append(id);
        }

        TermDetailEntity entity = termDetailCache.get(currentPage);

        // The share card uses the cached detail stored under the visible page index, which is null
        // if nothing was put under that key.
        DialogHelper.showShareCard(this, termDetailCache.get(currentPage), new String(shareUrl));
    }

    protected void closePage() {
        this.finish();
    }


}
