/*
 * Shows one gift or welfare term and lets the user claim a code, join the lottery queue or pick up
 * a released code. lazyLoad reads the arguments, loads the user's credit and calls fetchDetail.
 * fetchDetail takes a cached TermDetailEntity or requests one; bindDetail fills the static content
 * and bindStatus switches the action areas by the term's numeric status. Taps go through
 * handleStatusClick or handleYaohaoClick to network requests, and the replies reach onGotResult or
 * handleError. Countdown timers call fetchDetail(true) when they end so the page moves to the next
 * status, and the two action controls stay disabled while a request is pending.
 */
package com.netease.iplay.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.analytics.EventTracker;
import com.netease.iplay.CardDetailActivity2;
import com.netease.iplay.CardDetailActivity2_;
import com.netease.iplay.LoginActivity_;
import com.netease.iplay.R;
import com.netease.iplay.ShowSuccessActivity_;
import com.netease.iplay.ShowYaohaoSuccessActivity_;
import com.netease.iplay.TaohaoActivity_;
import com.netease.iplay.adapter.CardListAdapter;
import com.netease.iplay.adapter.YaohaoSeqAdapter;
import com.netease.iplay.base.PermissionCallback;
import com.netease.iplay.boon.adapter.BoonPicAdapter;
import com.netease.iplay.boon.entity.ExchangeInfo;
import com.netease.iplay.common.DeviceInfo;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.common.Logger;
import com.netease.iplay.common.SignUtil;
import com.netease.iplay.common.ToastUtil;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.dialog.AlertDialogImpl;
import com.netease.iplay.dialog.DialogHelper;
import com.netease.iplay.entity.GameEntity;
import com.netease.iplay.entity.GotGiftPackageEntity;
import com.netease.iplay.entity.OtherCardOfThisGameEntity;
import com.netease.iplay.entity.TaoHaoEntity;
import com.netease.iplay.entity.TaskEntity;
import com.netease.iplay.entity.TermDetailEntity;
import com.netease.iplay.forum.publish.ExRelativeLayout;
import com.netease.iplay.api.Response;
import com.netease.iplay.util.ChangeEvent;
import com.netease.iplay.util.UrlOpener;
import com.netease.iplay.util.LaunchHelper;
import com.netease.iplay.util.LoginChecker;
import com.netease.iplay.util.Md5Util;
import com.netease.iplay.util.HtmlUtil;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.leaf.lib.util.AdapterUtil;
import com.netease.iplay.leaf.lib.widget.MyListView;
import com.netease.iplay.mine.card.RecordActivity;
import com.netease.iplay.common.UserManager;
import com.netease.iplay.widget.CircularProgressBar;
import com.netease.iplay.widget.LazyFragment;
import com.netease.iplay.widget.loadingview.LoadingView;
import com.umeng.analytics.MobclickAgent;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

@SuppressLint("ClickableViewAccessibility")
public class CardDetailFragment extends LazyFragment {

    /**
     * Maps each permission to the hint text given to requestPermissions before a claim or a
     * pick-up. It is filled once, when the class is first loaded.
     */
    private static final Map<String, String> permissionHints = new HashMap<>();

    static {
        // This reads a string resource through the application singleton during class
        // initialization, so MyApplication.getInstance() must already return a live instance when
        // this class is first used.
        permissionHints.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, MyApplication.getInstance().getApplicationContext().getString(R.string.giftPermissionHint));
        permissionHints.put(Manifest.permission.READ_PHONE_STATE, "");
    }

    /**
     * Control for joining the lottery. handleYaohaoClick disables it for the length of a
     * submission, and it is re-enabled on each early return, in handleError and in reload.
     */
    private View canYaohaoView;
    /**
     * The term being shown. It can come from the fragment arguments, from the host activity's
     * cache at position, or from a network reply, and fetchDetail replaces it on each forced
     * refresh.
     */
    private TermDetailEntity termDetail;
    /**
     * Set only for a substantial welfare term in status 405 whose data is non-empty. It is passed
     * to the winning dialog and may still be null there.
     */
    private ExchangeInfo exchangeInfo;
    MyListView listView;
    private CardListAdapter sameGameAdapter;
    private TextView lqStatusText;
    private View gameLayout;
    CircularProgressBar progressBar;
    TextView cardNameText;
    TextView cardTypeText;
    TextView percentText;
    TextView deadlineText;
    TextView descriptionText;
    TextView guideText;
    FrameLayout bottomArea;
    TextView statusButton;
    TextView needCodeText;
    LinearLayout yaohaoLayout;
    EditText timesInput;
    TextView needCodeLabel;
    ScrollView scrollView;
    LoadingView loadingView;
    GridView gridView;
    protected InputMethodManager inputMethodManager;
    int highlightColor;
    int statusColor;
    protected float circleWidth;
    TextView delayText;
    RelativeLayout statusArea;
    /**
     * Key for every request in this class and for the record and result screens. It is read from
     * the "termId" argument in lazyLoad.
     */
    protected String termId;
    protected LinearLayout moreLayout;
    protected TextView startLabel;
    protected RelativeLayout timeBlockArea;
    protected RelativeLayout claimArea;
    protected RelativeLayout startClaimArea;
    protected RelativeLayout receiveArea;
    protected TextView receiveText;
    private View splitView;
    private TextView pointText;
    protected RelativeLayout resultArea;
    protected RelativeLayout personArea;
    protected TextView numText;
    protected TextView personText;
    protected RelativeLayout lotteryArea;
    protected RelativeLayout publishArea;
    protected TextView creditText;
    protected TextView hourText;
    protected TextView minuteText;
    protected TextView secondText;
    private TextView giftDetailText;
    private TextView moreGiftText;

    private RecyclerView picsView;
    private BoonPicAdapter picsAdapter;
    /**
     * Index of this page in the host activity's term cache, used with getTermDetail and
     * putTermDetail. It defaults to 0 when the argument is absent.
     */
    private int position;
    /**
     * Set to 1 by bindStatus in statuses 403, 404 and 405.
     */
    private int statusFlag = 0;
    /**
     * Total length of the progress ring animation in milliseconds. It is also divided by the
     * percentage to get the tick interval of ProgressTimer.
     */
    private int progressDuration = 700;
    /**
     * Guard so that the body of lazyLoad runs only the first time it is called on this instance.
     */
    boolean loaded = false;
    /**
     * The user's credit balance as parsed by loadCredit. It stays 0 until a load succeeds, so the
     * lottery credit check in handleYaohaoClick reports too little credit before that.
     */
    private int credit;

    /**
     * Inflates the layout, finds every view, wires the click, focus, touch and keyboard listeners,
     * and registers with EventBus. Data is bound later, once lazyLoad runs fetchDetail.
     */
    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

        // The layout is inflated with a null parent, so layout params from the container are not
        // applied during inflation.
        View view = inflater.inflate(R.layout.card_fragment, null);

        picsView = (RecyclerView) view.findViewById(R.id.picsRecyclerView);
        // A horizontal, non-reversed strip for welfare pictures. bindDetail shows it only when the
        // term has pictures.
        picsView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));
        picsAdapter = new BoonPicAdapter(getActivity());
        picsView.setAdapter(picsAdapter);

        gameLayout = view.findViewById(R.id.lineargame);
        gameLayout.setFocusable(true);
        gameLayout.setFocusableInTouchMode(true);
        // Giving this layout focus at the start means the times field does not begin with focus.
        gameLayout.requestFocus();
        listView = (MyListView) view.findViewById(R.id.myListView);
        progressBar = (CircularProgressBar) view.findViewById(R.id.circlePb);
        cardNameText = (TextView) view.findViewById(R.id.cardName);
        cardTypeText = (TextView) view.findViewById(R.id.cardType);
        percentText = (TextView) view.findViewById(R.id.leftPercent);
        deadlineText = (TextView) view.findViewById(R.id.deadLine);
        descriptionText = (TextView) view.findViewById(R.id.giftDescription);
        guideText = (TextView) view.findViewById(R.id.textViewGuid);
        needCodeText = (TextView) view.findViewById(R.id.needCode);
        statusButton = (TextView) view.findViewById(R.id.statusBtn);
        yaohaoLayout = (LinearLayout) view.findViewById(R.id.linearYaohao);
        timesInput = (EditText) view.findViewById(R.id.times);
        needCodeLabel = (TextView) view.findViewById(R.id.textViewNeedCode);
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        gridView = (GridView) view.findViewById(R.id.dragGrid);

        delayText = (TextView) view.findViewById(R.id.delayTime);
        statusArea = (RelativeLayout) view.findViewById(R.id.linearStatus);
        canYaohaoView = view.findViewById(R.id.canYuYaoHao);

        claimArea = (RelativeLayout) view.findViewById(R.id.linghaoArea);
        // The claim area opens RecordActivity with 0 and the current termId. It is made visible
        // only in statuses 301, 302 and 403.
        claimArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordActivity.start(getContext(), 0, termId);
            }
        });

        startClaimArea = (RelativeLayout) view.findViewById(R.id.startLinghaoArea);

        receiveArea = (RelativeLayout) view.findViewById(R.id.rlReceive);
        receiveArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In status 305 the receive area only shows the expired label and ignores taps. In
                // every other status it opens RecordActivity with 0, as the claim area does.
                if(termDetail.getStatus() != 305) {
                    RecordActivity.start(getContext(), 0, termId);
                }
            }
        });
        receiveText = (TextView) view.findViewById(R.id.tvReceive);
        splitView = view.findViewById(R.id.view_split);
        pointText = (TextView) view.findViewById(R.id.tv_point);

        resultArea = (RelativeLayout) view.findViewById(R.id.rlResult);
        personArea = (RelativeLayout) view.findViewById(R.id.rlPerson);
        // The person area and the lottery area both open RecordActivity with 1, and the publish
        // area opens it with 2.
        personArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordActivity.start(getContext(),1,termId);
            }
        });
        numText = (TextView) view.findViewById(R.id.tvNum);
        personText = (TextView) view.findViewById(R.id.tvPerson);

        lotteryArea = (RelativeLayout) view.findViewById(R.id.rlLottery);
        lotteryArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordActivity.start(getContext(), 1, termId);
            }
        });

        publishArea = (RelativeLayout) view.findViewById(R.id.rlPublish);
        publishArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordActivity.start(getContext(), 2, termId);
            }
        });

        hourText = (TextView) view.findViewById(R.id.time1);
        minuteText = (TextView) view.findViewById(R.id.time2);
        secondText = (TextView) view.findViewById(R.id.time3);

        startLabel = (TextView) view.findViewById(R.id.tvStart);
        timeBlockArea = (RelativeLayout) view.findViewById(R.id.rlTime1);
        bottomArea = (FrameLayout) view.findViewById(R.id.bottomArea);
        moreLayout = (LinearLayout) view.findViewById(R.id.linearMore);
        creditText = (TextView) view.findViewById(R.id.textCridet1);
        lqStatusText = (TextView) view.findViewById(R.id.statusLq);
        // The content stays hidden until bindDetail finishes, which is the only place that makes
        // it visible again.
        scrollView.setVisibility(View.GONE);
        loadingView = (LoadingView) view.findViewById(R.id.loadView);
        // Places the caret at the end of whatever text the field starts with.
        timesInput.setSelection(timesInput.length());
        // With a maximum of 100, the term's percentage can be passed to setProgress directly, with
        // no scaling.
        progressBar.setMax(100);
        progressBar.setPrimaryColor(Color.parseColor("#ee4b62"));
        progressBar.setBackgroundColor(Color.parseColor("#222222"));
        progressBar.setCircleWidth(5f);
        giftDetailText = (TextView) view.findViewById(R.id.giftDetail);
        moreGiftText = (TextView) view.findViewById(R.id.moreGift);

        // Retry repeats the same two loads as refreshAll. Unlike lazyLoad, it does not check login
        // before loadCredit.
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadCredit();
                loadDetail();
            }
        });
        // The field has two forms. With focus it holds only digits for editing; without focus the
        // number is wrapped as "参与N次". For example, "参与12次" becomes "12" on focus, and an empty
        // field becomes "参与1次" on blur.
        timesInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String times = timesInput.getText().toString();
                    // Removes every non-digit, so the wrapping text added on blur is gone while
                    // the user edits.
                    Pattern p = Pattern.compile("[^0-9]");
                    Matcher m = p.matcher(times);
                    timesInput.setText(m.replaceAll("").trim());
                } else {
                    String times = timesInput.getText().toString();
                    if (TextUtils.isEmpty(times)) {
                        // An empty field falls back to one time before it is wrapped.
                        times = "1";
                    }
                    Pattern p = Pattern.compile("[^0-9]");
                    Matcher m = p.matcher(times);
                    timesInput.setText("参与" + m.replaceAll("").trim() + "次");
                }
            }
        });

        timesInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On a touch down by a user who fails the login check, the soft keyboard is
                // hidden. Returning false still lets the EditText handle the touch as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN && !LoginChecker.checkLogin(getActivity())) {
                    inputMethodManager.hideSoftInputFromWindow(timesInput.getWindowToken(), 0);
                }
                return false;
            }
        });

        ExRelativeLayout rootLayout = (ExRelativeLayout) view.findViewById(R.id.rootLayout);
        rootLayout.setOnKeyboardStateChangeListener(new ExRelativeLayout.OnKeyboardStateChangeListener() {
            @Override
            public void onKeyboardStateChange(boolean shown) {
                // When the keyboard closes, clearing focus fires the focus listener, which wraps
                // the number again.
                if (!shown)
                    timesInput.clearFocus();
            }
        });
        // Paired with the unregister call in onDestroy. While registered, ChangeEvent posts are
        // delivered to onEvent.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Runs the first data load once. The arguments give termId, an optional prefetched term and
     * the page position; without arguments, all three keep their current values.
     */
    @Override
    protected void lazyLoad() {
        if (!loaded) {
            loaded = true;
            Bundle arguments = getArguments();
            if (arguments != null) {
                termId = arguments.getString("termId");
                termDetail = (TermDetailEntity) arguments.getSerializable("termDetailEntity");
                position = arguments.getInt("position", 0);
            }
            // Credit is loaded only for a logged-in user, while loadDetail always runs.
            if (UserManager.isLogin())
                loadCredit();
            loadDetail();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops ChangeEvent posts from reaching this instance after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does not force a request. A term already in the field or in the activity cache is reused.
     */
    void loadDetail() {
        fetchDetail(false);
    }

    /**
     * Looks for the term in this order: the field, then the host activity cache at position, then
     * the network when the term is still null or refresh is true. A fetched term is put back into
     * the activity cache. If either request fails, qualified becomes false and the error view is
     * shown instead of binding; a failed refresh keeps the old termDetail.
     */
    void fetchDetail(boolean refresh) {
        boolean qualified = true;
        if (termDetail == null) {
            // Checked before getActivity is cast, because the cache call needs a live host.
            if (isActivityFinished())
                return;
            // The cast requires the host activity to be a CardDetailActivity2.
            termDetail = ((CardDetailActivity2) getActivity()).getTermDetail(position);
        }
        if (termDetail == null || refresh) {
            // A response code of 0 is treated as success. Any other code marks the load as failed
            // without changing termDetail.
            Response apiResponse = Requests.card_detail.executeGet("term_id", termId);
            switch (apiResponse.code) {
                case 0:
                    termDetail = JSONUtil.doCovert(apiResponse.info, TermDetailEntity.class);
                    if (isActivityFinished())
                        return;
                    ((CardDetailActivity2) getActivity()).putTermDetail(position, termDetail);
                    break;
                default:
                    qualified = false;
                    break;
            }
        } else {
            if (isActivityFinished())
                return;
            ((CardDetailActivity2) getActivity()).putTermDetail(position, termDetail);
        }
        // The exchange lookup runs only for a welfare term of the substantial type that is in
        // status 405 and has non-empty data.
        if(termDetail!=null && termDetail.is_welfare() && TermDetailEntity.SUBSTANTIAL_BOON.equals(termDetail.getCard_type())
                && termDetail.getStatus() == 405 && !TextUtils.isEmpty(termDetail.getData())){
            // The exchange code is the first space-separated token of data. For example, "AB12
            // rest" gives "AB12".
            String code = termDetail.getData().split(" ")[0];
            Response response = Requests.query_exchange_info.executeGet("exchange_code",code);
            switch (response.code) {
                case 0:
                    exchangeInfo = JSONUtil.doCovert(response.info, ExchangeInfo.class);
                    break;
                default:
                    qualified = false;
                    break;
            }
        }
        // Binding happens only when every request made in this call succeeded.
        if (qualified)
            bindDetail();
        else
            showLoadError();
    }

    protected void showLoadError() {
        loadingView.showError();
    }

    /**
     * Reloads credit and the detail in the same order as the retry listener. The detail load may
     * be served from the cache.
     */
    protected void refreshAll() {
        loadCredit();
        loadDetail();
    }

    /**
     * On code 0, the credit string from the task entity is parsed and shown. A value that is not
     * an integer is caught and ignored, which leaves both credit and the label unchanged. Any
     * other code also changes nothing.
     */
    protected void loadCredit() {
        Response apiResponse = Requests.credit_task.executeGet();
        switch (apiResponse.code) {
            case 0:
                TaskEntity task = JSONUtil.doCovert((JSONObject) apiResponse.info, TaskEntity.class);
                if (task != null) {
                    try {
                        credit = Integer.valueOf(task.getCredit());
                        showCredit(credit);
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                break;
        }
    }

    protected void showCredit(int credit) {
        // Shows the remaining credit, for example "剩50积分" for 50.
        creditText.setText("剩" + credit + "积分");
    }

    /**
     * Fills the parts of the page that do not depend on status: labels, pictures, the activation
     * hint, the same-game list, name, description, guide and lottery numbers. It calls bindStatus
     * for the action area and finally reveals the scroll view. Welfare terms swap in the welfare
     * label strings.
     */
    protected void bindDetail() {
        if (isActivityFinished())
            return;
        loadingView.showContent();
        // Falls back to the activity cache at position, as fetchDetail does.
        if (termDetail == null)
            termDetail = ((CardDetailActivity2) getActivity()).getTermDetail(position);
        bottomArea.setVisibility(View.VISIBLE);
        if (termDetail.is_welfare()) {
            moreGiftText.setText(R.string.moreSimilarBoon);
            giftDetailText.setText(R.string.boonDetail);
            lqStatusText.setText(R.string.getBoon);
            // The picture strip is hidden when pics is null or empty. Otherwise the adapter gets
            // the URLs, the set id and the card name.
            if (termDetail.getPics() == null || termDetail.getPics().isEmpty()) {
                picsView.setVisibility(View.GONE);
            } else {
                picsView.setVisibility(View.VISIBLE);
                picsAdapter.setUrls(termDetail.getPics(),termDetail.getPic_set_id());
                picsAdapter.setCardName(termDetail.getCard_name());
            }
        } else {
            moreGiftText.setText(R.string.moreGameGift);
            giftDetailText.setText(R.string.giftDetail);
            lqStatusText.setText(R.string.getGift);
            picsView.setVisibility(View.GONE);
        }

        String delayDate;
        String hint;
        delayDate = termDetail.getTaohao_delay();
        // A taohao_type of 1 shows a fixed string. Otherwise the delay text is put into the hint
        // twice; for example, a delay of "48小时" gives "*请在48小时内进行激活，48小时后该卡会自动公开". With no delay,
        // the line is hidden.
        if (termDetail.getTaohao_type() == 1) {
            delayText.setText(getString(R.string.activateAsSoon));
        } else if(!TextUtils.isEmpty(delayDate)) {
            hint = "*请在" + delayDate +"内进行激活，"+
                    delayDate+ "后该卡会自动公开";
            delayText.setText(hint);
        } else {
            delayText.setVisibility(View.GONE);
        }
        List<OtherCardOfThisGameEntity> list = termDetail.getCards_with_same_game();

        // The same-game section is hidden when the list is null or empty. Each bind creates a new
        // adapter, which replaces the previous one.
        if(list==null || list.size()==0){
            moreLayout.setVisibility(View.GONE);
        }else {
            moreLayout.setVisibility(View.VISIBLE);
            sameGameAdapter = new CardListAdapter(getActivity(),termDetail.is_welfare());
            AdapterUtil.addAll(sameGameAdapter,list);
            listView.setAdapter(sameGameAdapter);
        }

        // Welfare terms leave the name line empty and show only the card name below it.
        if (!termDetail.is_welfare())
            cardNameText.setText(termDetail.getGame_name());
        else
            cardNameText.setText("");
        cardTypeText.setText(termDetail.getCard_name());
        bindStatus();
        Float left = 0f;
        if (termDetail.getCard_rate() != null) {
            left = termDetail.getCard_rate();
        }
        String cardDesc = termDetail.getCard_detail_info();
        cardDesc = HtmlUtil.format(cardDesc);
        descriptionText.setText("");
        // Html.fromHtml turns anchors into URLSpans, and LinkMovementMethod is needed for any
        // ClickableSpan to receive taps.
        descriptionText.setText(Html.fromHtml(cardDesc));
        descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = descriptionText.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) descriptionText.getText();
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            // The text is copied and every span is cleared, then each former URL range gets a
            // UrlClickSpan, so taps go through UrlOpener.open instead of the default URLSpan
            // handling. Because clearSpans drops all spans, only the link ranges keep a span;
            // other styling from fromHtml is lost.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan urlSpan : urlSpans) {
                UrlClickSpan myURLSpan = new UrlClickSpan(getActivity(), urlSpan.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            descriptionText.setText(style);
        }
        // The guide text goes through the same steps as the description: format, parse as HTML,
        // then swap each URLSpan for a UrlClickSpan.
        String cardGuidInfo = termDetail.getCard_guide_info();
        cardGuidInfo = HtmlUtil.format(cardGuidInfo);
        guideText.setText("");
        guideText.setText(Html.fromHtml(cardGuidInfo));
        guideText.setMovementMethod(LinkMovementMethod.getInstance());
        text = guideText.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) guideText.getText();
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan urlSpan : urlSpans) {
                UrlClickSpan myURLSpan = new UrlClickSpan(getActivity(), urlSpan.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            guideText.setText(style);
        }
        // The lottery number grid is shown only when the user has a non-empty seqs string.
        // UserManager.splitSeqs turns that string into the grid items.
        String seqs = termDetail.getUser_yaohao_seqs();
        if (!TextUtils.isEmpty(seqs)) {
            gridView.setVisibility(View.VISIBLE);
            List<String> seqList = UserManager.splitSeqs(seqs);
            YaohaoSeqAdapter seqAdapter = new YaohaoSeqAdapter(getActivity());
            seqAdapter.addAll(seqList);
            gridView.setAdapter(seqAdapter);
        } else
            gridView.setVisibility(View.GONE);
        loadingView.showContent();
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * First resets the shared views, then the switch on status decides which areas are shown,
     * their texts and colors, and which timers start. Areas that a case does not touch keep
     * whatever an earlier bind left, so each case sets every area it relies on. A status outside
     * the switch gets only the reset.
     */
    protected void bindStatus() {
        if (termDetail == null) return;
        String user_yaohao_seqs = termDetail.getUser_yaohao_seqs();
        Integer pgStatus = termDetail.getStatus();
        String beginTime = termDetail.getBegin_time();
        String endTime = termDetail.getExpire_time();
        String endTimeResult = termDetail.getEnd_time();
        // Seconds until the start, turned into a string here and parsed back with Integer.valueOf
        // in statuses 300 and 400.
        String leftTime = termDetail.getBegin_time_left()+"";
        String estimatedTime = termDetail.getYaohao_end_time_estimated();
        Integer numid = termDetail.getCard_key_amount();
        String numPerson = termDetail.getPerson_time();
        Integer left2 = termDetail.getPercent();
        // The defaults that every case starts from: status bar shown, lottery input and cost label
        // hidden, deadline shown, credit hidden.
        statusArea.setVisibility(View.VISIBLE);
        yaohaoLayout.setVisibility(View.GONE);
        deadlineText.setVisibility(View.VISIBLE);
        needCodeText.setVisibility(View.GONE);
        creditText.setVisibility(View.GONE);
        switch (pgStatus) {
            case 300://300 领号未开始，显示倒计时
                lqStatusText.setVisibility(View.GONE);
                statusButton.setVisibility(View.VISIBLE);
                statusArea.setBackgroundResource(R.color.white);
                statusButton.setText("即将开始···");
                statusButton.setTextColor(Color.parseColor("#919191"));
                deadlineText.setText(Html.fromHtml("开始时间&#160;&#160;" + beginTime));
                percentText.setText("即将开始领号");
                startClaimArea.setVisibility(View.VISIBLE);
                claimArea.setVisibility(View.GONE);
                receiveArea.setVisibility(View.GONE);
                resultArea.setVisibility(View.GONE);
                if (leftTime != null) {
                    // Seconds become milliseconds in long arithmetic. The hour count picks the
                    // timer background by its number of digits: 90000 s is 25 h, two digits, so
                    // calendar1; 360000 s is 100 h, three digits, so calendar3. A single digit
                    // keeps the current background.
                    long second = 1000L * Integer.valueOf(leftTime);
                    TimeCountdown timeCountdown = new TimeCountdown(second, 1000, hourText, minuteText, secondText);
                    timeCountdown.start();
                    long hourleft = second / 1000 / 3600;
                    String numberStr = "" + hourleft;
                    if (numberStr.length() == 2) {
                        timeBlockArea.setBackgroundResource(R.drawable.calendar1_pgcard);
                    } else if (numberStr.length() == 3) {
                        timeBlockArea.setBackgroundResource(R.drawable.calendar3_pgcard);
                    }
                }
                startLabel.setText("后开始领号");
                break;
            case 301://301 领号阶段
                lqStatusText.setVisibility(View.VISIBLE);
                statusButton.setVisibility(View.GONE);
                startClaimArea.setVisibility(View.GONE);
                claimArea.setVisibility(View.VISIBLE);
                receiveArea.setVisibility(View.GONE);
                resultArea.setVisibility(View.GONE);
                needCodeText.setVisibility(View.VISIBLE);
                statusArea.setBackgroundResource(R.color.main_color_red);
                // The logged-in and logged-out branches set the same cost text. Only a logged-in
                // user with a non-zero first cost sees the credit balance.
                Integer firstCredit = termDetail.getFirst_credit();
                if (UserManager.isLogin()) {
                    if (firstCredit == 0) {
                        creditText.setVisibility(View.GONE);
                        needCodeText.setText("首次免积分");
                        needCodeText.setBackgroundResource(R.drawable.input1_bbs_pgcard_details);
                    } else {
                        needCodeText.setText("消耗" + firstCredit + "积分");
                        creditText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (firstCredit == 0) {
                        creditText.setVisibility(View.GONE);
                        needCodeText.setText("首次免积分");
                        needCodeText.setBackgroundResource(R.drawable.input1_bbs_pgcard_details);
                    } else {
                        needCodeText.setText("消耗" + firstCredit + "积分");
                        creditText.setVisibility(View.GONE);
                    }
                }
                if (TextUtils.isEmpty(endTime))
                    deadlineText.setText("无使用期限");
                else
                    deadlineText.setText(Html.fromHtml("有效期至&#160;&#160;" + endTime));
                // The percentage is colored through fromHtml; for example, 35 becomes a colored
                // "35%".
                String percentage = "<span><span style=color:#fbb92c>" + left2 + "%" + "</span></span>";
                progressBar.setProgress(0);
                // The tick interval is 700 / percent; for 35 that is 20 ms steps, each adding 1,
                // and onFinish sets exactly 35. Math.max keeps the divisor at least 1, so 0% gives
                // a 700 ms interval instead of a division by zero.
                new ProgressTimer(progressDuration, progressDuration / Math.max(left2, 1), progressBar, left2).start();
                percentText.setText(Html.fromHtml(percentage));
                break;
            case 302://302 领号阶段，非首次领取
                lqStatusText.setVisibility(View.VISIBLE);
                statusButton.setVisibility(View.GONE);
                startClaimArea.setVisibility(View.GONE);
                claimArea.setVisibility(View.VISIBLE);
                receiveArea.setVisibility(View.GONE);
                resultArea.setVisibility(View.GONE);
                if (UserManager.isLogin()) {
                    creditText.setVisibility(View.VISIBLE);
                } else
                    creditText.setVisibility(View.GONE);
                needCodeText.setVisibility(View.VISIBLE);
                statusArea.setBackgroundResource(R.color.main_color_red);
                // Claims after the first one cost not_first_credit, so this case always shows a
                // cost and never the free text.
                Integer notFirstCredit = termDetail.getNot_first_credit();
                needCodeText.setText("消耗" + notFirstCredit + "积分");
                if (TextUtils.isEmpty(endTime))
                    deadlineText.setText("无使用期限");
                else
                    deadlineText.setText(Html.fromHtml("有效期至&#160;&#160;" + endTime));
                String percentage2 = "<span style='color:#fbb92c'>" + left2 + "%" + "</span>";
                percentText.setText(Html.fromHtml(percentage2));

                progressBar.setProgress(0);
                new ProgressTimer(progressDuration, progressDuration / Math.max(left2, 1), progressBar, left2).start();
                break;
            case 303://303 领号完成，不可淘号，显示有效期
                lqStatusText.setVisibility(View.GONE);
                statusButton.setVisibility(View.VISIBLE);
                startClaimArea.setVisibility(View.GONE);
                claimArea.setVisibility(View.GONE);
                receiveArea.setVisibility(View.VISIBLE);
                resultArea.setVisibility(View.GONE);
                statusArea.setBackgroundResource(R.color.white);
                statusButton.setText("已领完，暂无淘号");
                statusButton.setTextColor(Color.parseColor("#919191"));
                if (TextUtils.isEmpty(endTime))
                    deadlineText.setText("无使用期限");
                else
                    deadlineText.setText(Html.fromHtml("有效期至&#160;&#160;" + endTime));
                receiveText.setText("已领完");
                // Statuses 303 and 304 show the done label in white, together with the split line
                // and the point text.
                receiveText.setTextColor(getContext().getResources().getColor(R.color.text_color_white));
                splitView.setVisibility(View.VISIBLE);
                pointText.setVisibility(View.VISIBLE);
                break;
            case 304://304 领号完成，可淘号，显示有效期
                lqStatusText.setVisibility(View.GONE);
                statusButton.setVisibility(View.VISIBLE);
                startClaimArea.setVisibility(View.GONE);
                claimArea.setVisibility(View.GONE);
                receiveArea.setVisibility(View.VISIBLE);
                resultArea.setVisibility(View.GONE);
                statusArea.setBackgroundResource(R.color.main_color_red);
                statusButton.setText("已领完，可淘号");
                statusButton.setTextColor(highlightColor);
                if (TextUtils.isEmpty(endTime))
                    deadlineText.setText("无使用期限");
                else
                    deadlineText.setText(Html.fromHtml("有效期至&#160;&#160;" + endTime));
                receiveText.setText("已领完");
                receiveText.setTextColor(getContext().getResources().getColor(R.color.text_color_white));
                splitView.setVisibility(View.VISIBLE);
                pointText.setVisibility(View.VISIBLE);
                break;
            case 305://305 已过期，隐藏淘号按钮
                lqStatusText.setVisibility(View.GONE);
                statusButton.setVisibility(View.VISIBLE);
                startClaimArea.setVisibility(View.GONE);
                claimArea.setVisibility(View.GONE);
                receiveArea.setVisibility(View.VISIBLE);
                // The expired layout hides the status bar, and the scroll view's margins are reset
                // to zero so the content can use the freed space.
                receiveArea.setBackgroundResource(R.drawable.cir3_pgcard3);
                statusArea.setVisibility(View.GONE);
                deadlineText.setVisibility(View.GONE);
                yaohaoLayout.setVisibility(View.GONE);
                lotteryArea.setVisibility(View.GONE);

                ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
                param.setMargins(0, 0, 0, 0);
                scrollView.setLayoutParams(param);
                receiveText.setText("已过期");
                receiveText.setTextColor(getContext().getResources().getColor(R.color.overdate));
                splitView.setVisibility(View.GONE);
                pointText.setVisibility(View.GONE);
                break;

            case 306: //306 全部领完
                lqStatusText.setVisibility(View.GONE);
                statusButton.setVisibility(View.VISIBLE);
                startClaimArea.setVisibility(View.GONE);
                claimArea.setVisibility(View.GONE);
                receiveArea.setVisibility(View.VISIBLE);
                statusArea.setVisibility(View.GONE);
                deadlineText.setVisibility(View.GONE);
                yaohaoLayout.setVisibility(View.GONE);
                lotteryArea.setVisibility(View.GONE);

                receiveText.setText("已领完");
                receiveText.setTextColor(getContext().getResources().getColor(R.color.white));
                splitView.setVisibility(View.GONE);
                pointText.setVisibility(View.GONE);
                break;

            case 400://400 摇号未开始，显示剩余时间
                lqStatusText.setVisibility(View.GONE);
                statusButton.setVisibility(View.VISIBLE);
                startClaimArea.setVisibility(View.VISIBLE);
                claimArea.setVisibility(View.GONE);
                receiveArea.setVisibility(View.GONE);
                resultArea.setVisibility(View.GONE);
                publishArea.setVisibility(View.GONE);
                lotteryArea.setVisibility(View.GONE);

                statusArea.setBackgroundResource(R.color.status_bottom_color_grey);
                statusButton.setTextColor(statusColor);
                statusButton.setText("即将开始摇号");
                deadlineText.setText(Html.fromHtml("开始时间&#160;&#160;" + beginTime));
                percentText.setText("即将开始");
                if (leftTime != null) {
                    long second = 1000L * Integer.valueOf(leftTime);
                    TimeCountdown timeCountdown = new TimeCountdown(second, 1000, hourText, minuteText, secondText);
                    timeCountdown.start();
                    long hour = second / 1000 / 3600;

                    String numberStr2 = "" + hour;
                    if (numberStr2.length() == 2) {
                        timeBlockArea.setBackgroundResource(R.drawable.calendar1_pgcard);
                    } else if (numberStr2.length() == 3) {
                        timeBlockArea.setBackgroundResource(R.drawable.calendar3_pgcard);
                    }
                }
                startLabel.setText("后开始摇号");
                break;
            case 401://401 摇号排队阶段，可参与
                lqStatusText.setVisibility(View.GONE);
                statusButton.setVisibility(View.VISIBLE);
                startClaimArea.setVisibility(View.GONE);
                claimArea.setVisibility(View.GONE);
                receiveArea.setVisibility(View.GONE);
                resultArea.setVisibility(View.VISIBLE);
                personArea.setVisibility(View.VISIBLE);
                publishArea.setVisibility(View.GONE);
                lotteryArea.setVisibility(View.GONE);

                statusArea.setVisibility(View.GONE);
                yaohaoLayout.setVisibility(View.VISIBLE);
                Integer needCredit = termDetail.getFirst_credit();
                // Before any edit, the label shows the cost of one entry. onTimesChanged later
                // replaces it with the number of times multiplied by the first credit.
                String yaoHaoPlan = "摇号排队，共" + needCredit + "积分";
                needCodeLabel.setText(yaoHaoPlan);
                deadlineText.setText(Html.fromHtml("截止时间&#160;&#160;" + endTimeResult));
                numText.setText(numid + "");
                personText.setText(numPerson + "人次");
                // Time left until the end, in milliseconds. RefreshTimer ignores ticks and calls
                // fetchDetail(true) when it finishes, so the page can leave status 401. An end
                // time already past gives a value of zero or less, and CountDownTimer.start then
                // calls onFinish at once.
                long lastSecond = LaunchHelper.parseTime(endTimeResult) - System.currentTimeMillis();
                RefreshTimer refreshTimer = new RefreshTimer(lastSecond, 1000);
                refreshTimer.start();
                break;
            case 402://402 摇号中，不可参与
                lqStatusText.setVisibility(View.GONE);
                statusButton.setVisibility(View.VISIBLE);
                startClaimArea.setVisibility(View.GONE);
                claimArea.setVisibility(View.GONE);
                receiveArea.setVisibility(View.GONE);
                resultArea.setVisibility(View.VISIBLE);
                personArea.setVisibility(View.GONE);
                lotteryArea.setVisibility(View.VISIBLE);
                publishArea.setVisibility(View.GONE);

                statusArea.setBackgroundResource(R.color.white);
                statusButton.setText("摇号中");
                statusButton.setTextColor(Color.parseColor("#919191"));
                deadlineText.setText(Html.fromHtml("公布时间&#160;&#160;" + estimatedTime));
                numText.setText(numid + "");
                personText.setText(numPerson + "人次");
                break;
            case 403://403 摇号结束，未中，暂无淘号
                // Statuses 403, 404 and 405 all set statusFlag to 1.
                this.statusFlag = 1;
                lqStatusText.setVisibility(View.GONE);
                statusButton.setVisibility(View.VISIBLE);
                startClaimArea.setVisibility(View.GONE);
                claimArea.setVisibility(View.VISIBLE);
                receiveArea.setVisibility(View.GONE);
                resultArea.setVisibility(View.VISIBLE);
                personArea.setVisibility(View.GONE);
                publishArea.setVisibility(View.VISIBLE);
                lotteryArea.setVisibility(View.GONE);
                // Only a logged-in user with lottery numbers gets a clickable status bar here.
                // Everyone else sees the "not joined" text on a bar that cannot be clicked.
                if (UserManager.isLogin()) {
                    if (TextUtils.isEmpty(user_yaohao_seqs)) {
                        statusArea.setBackgroundResource(R.color.white);
                        statusArea.setClickable(false);
                        statusButton.setText("未参与，暂无淘号");
                        statusButton.setTextColor(Color.parseColor("#919191"));
                    } else {
                        statusArea.setBackgroundResource(R.color.white);
                        statusButton.setText("未摇中，暂无淘号");
                        statusButton.setTextColor(Color.parseColor("#919191"));
                        statusArea.setClickable(true);
                    }
                } else {
                    statusArea.setBackgroundResource(R.color.white);
                    statusArea.setClickable(false);
                    statusButton.setText("未参与，暂无淘号");
                    statusButton.setTextColor(Color.parseColor("#919191"));
                }
                if (TextUtils.isEmpty(endTime))
                    deadlineText.setText("无使用期限");
                else
                    deadlineText.setText(Html.fromHtml("有效期至&#160;&#160;" + endTime));
                break;
            case 404://404 摇号结束，未中，可淘号
                this.statusFlag = 1;
                lqStatusText.setVisibility(View.GONE);
                statusButton.setVisibility(View.VISIBLE);
                startClaimArea.setVisibility(View.GONE);
                claimArea.setVisibility(View.GONE);
                receiveArea.setVisibility(View.GONE);
                resultArea.setVisibility(View.VISIBLE);
                personArea.setVisibility(View.GONE);
                publishArea.setVisibility(View.VISIBLE);
                lotteryArea.setVisibility(View.GONE);
                // The bar is clickable in status 404 whatever the login state. handleStatusClick
                // also skips the login check for this status.
                statusArea.setClickable(true);
                statusArea.setBackgroundResource(R.color.main_color_red);
                statusButton.setTextColor(highlightColor);
                if (UserManager.isLogin()) {
                    if (TextUtils.isEmpty(user_yaohao_seqs))
                        statusButton.setText("未参与，可淘号");
                    else
                        statusButton.setText("未摇中，可淘号");
                } else {
                    statusButton.setText("未参与，可淘号");
                }
                if (TextUtils.isEmpty(endTime))
                    deadlineText.setText("无使用期限");
                else
                    deadlineText.setText(Html.fromHtml("有效期至&#160;&#160;" + endTime));
                break;
            case 405://405 已摇中，查看中奖卡号
                this.statusFlag = 1;
                lqStatusText.setVisibility(View.GONE);
                statusButton.setVisibility(View.VISIBLE);
                startClaimArea.setVisibility(View.GONE);
                claimArea.setVisibility(View.GONE);
                receiveArea.setVisibility(View.GONE);
                resultArea.setVisibility(View.VISIBLE);
                personArea.setVisibility(View.GONE);
                publishArea.setVisibility(View.VISIBLE);
                lotteryArea.setVisibility(View.GONE);

                statusArea.setBackgroundResource(R.color.main_color_red);
                statusButton.setText("查看我的中奖卡号");
                statusButton.setTextColor(highlightColor);
                if (TextUtils.isEmpty(endTime))
                    deadlineText.setText("无使用期限");
                else
                    deadlineText.setText(Html.fromHtml("有效期至&#160;&#160;" + endTime));
                break;
            case 406://406 已全部公布
                lqStatusText.setVisibility(View.GONE);
                statusButton.setVisibility(View.VISIBLE);
                startClaimArea.setVisibility(View.GONE);
                claimArea.setVisibility(View.GONE);
                receiveArea.setVisibility(View.VISIBLE);
                statusArea.setVisibility(View.GONE);
                deadlineText.setVisibility(View.GONE);
                yaohaoLayout.setVisibility(View.GONE);
                resultArea.setVisibility(View.VISIBLE);
                personArea.setVisibility(View.GONE);
                publishArea.setVisibility(View.VISIBLE);
                lotteryArea.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Replaces a URLSpan in the description and guide texts. It keeps the context and URL and
     * opens the link through UrlOpener when tapped. Being static, it holds no reference to the
     * fragment.
     */
    public static class UrlClickSpan extends ClickableSpan {

        public UrlClickSpan(Context c, String url) {
            this.url = url;
            this.context = c;
        }

        private String url;
        private Context context;

        @Override
        public void onClick(View widget) {
            UrlOpener.open(context, url);
        }
    }

    /**
     * A timer whose ticks do nothing. When it finishes, it forces a fresh fetch of the detail.
     */
    class RefreshTimer extends CountDownTimer {

        public RefreshTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            fetchDetail(true);
        }
    }

    /**
     * Shows hours, minutes and seconds left in three text views and forces a fresh fetch when it
     * reaches zero.
     */
    class TimeCountdown extends CountDownTimer {
        public TimeCountdown(long millisInFuture, long countDownInterval, TextView hour1, TextView hour2, TextView hour3) {
            super(millisInFuture, countDownInterval);
            this.hourText = hour1;
            this.minuteText = hour2;
            this.secondText = hour3;
        }

        TextView hourText;
        TextView minuteText;
        TextView secondText;

        @Override
        public void onTick(long miuliseconds) {
            // For example, 3,725,000 ms is 3725 s, which is 1 h with 125 s left over, giving 2 min
            // and 5 s and the texts "01", "02" and "05". Each part is zero-padded to two digits,
            // and hours of 100 or more are shown in full.
            long counttime = miuliseconds / 1000;
            long hourl = counttime / 3600;
            long secondl = counttime % 3600;
            long minutel = secondl / 60;
            long milis = secondl % 60;
            int hour = (int) hourl;
            if (hour == 0)
                hourText.setText("00");
            else if (hour < 10)
                hourText.setText("0" + "" + hour);
            else
                hourText.setText(String.valueOf(hour));
            int minute = (int) minutel;
            if (minute == 0)
                minuteText.setText("00");
            else if (minute < 10)
                minuteText.setText("0" + "" + minute);
            else
                minuteText.setText(String.valueOf(minute));
            int millis = (int) milis;
            if (millis == 0)
                secondText.setText("00");
            else if (millis < 10)
                secondText.setText("0" + "" + millis);
            else
                secondText.setText(String.valueOf(millis));
        }

        @Override
        public void onFinish() {
            // At zero the start time has passed, so a forced fetch lets the server's newer status
            // be bound.
            fetchDetail(true);
        }
    }

    /**
     * Animates the ring by adding one to the progress on each tick. When it finishes it snaps to
     * the target percentage.
     */
    class ProgressTimer extends CountDownTimer {

        public ProgressTimer(long millisInFuture, long countDownInterval, CircularProgressBar view, int per) {
            super(millisInFuture, countDownInterval);
            this.progressBar = view;
            this.targetPercent = per;
        }

        private int targetPercent;
        private int tickCount = 0;
        CircularProgressBar progressBar;

        @Override
        public void onTick(long milis) {
            // The progress grows by one per tick whatever time is left, so the number of ticks
            // decides how far it gets before onFinish sets the exact target.
            tickCount = tickCount + 1;
            progressBar.setProgress(tickCount);
        }

        @Override
        public void onFinish() {
            progressBar.setProgress(targetPercent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new IntentFilter("com.netease.iplay.EVENT_LOGIN");

    }

    /**
     * Entry point for the status button. For 304 and 404 the short-circuit skips
     * LoginChecker.checkLogin, while other statuses need it to pass. statusArea is disabled first
     * to block repeat taps. It is re-enabled on permission denial or cancel, in handleError and
     * reload, or at once for 405 and any other status. If the login check fails, only an analytics
     * event is sent.
     */
    protected void handleStatusClick() {
        int pgStatus = termDetail.getStatus();
        boolean statusChange = (pgStatus == 304 || pgStatus == 404);
        if (statusChange || LoginChecker.checkLogin(getActivity())) {
            Logger.debug("linearStatus clicked");
            statusArea.setEnabled(false);
            Logger.debug("linearStatus enabled false");
            if (termDetail == null) {
                termDetail = ((CardDetailActivity2) getActivity()).getTermDetail(position);
            }
            switch (pgStatus) {
                case 301://领号没结束
                case 302:
                    // Once permissions are granted, the analytics events are sent, the button
                    // shows the in-progress text and the claim request is made.
                    requestPermissions(permissionHints, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            EventTracker.getInstance().track("GetCard");
                            MobclickAgent.onEvent(CardDetailFragment.this.getContext(), "GetNew");
                            statusButton.setText("领取中···");
                            claimCard();
                        }

                        @Override
                        public void onDenied(List<String> denied) {
                            statusArea.setEnabled(true);
                        }

                        @Override
                        public void onCancel() {
                            statusArea.setEnabled(true);
                        }
                    });
                    break;
                case 304:
                case 404:
                    // Picking up a released code goes through the same permission request, then
                    // calls requestTaohao.
                    requestPermissions(permissionHints, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            EventTracker.getInstance().track("RollCard");
                            MobclickAgent.onEvent(CardDetailFragment.this.getContext(), "GetGotten");
                            statusButton.setText("淘号中···");
                            requestTaohao();
                        }

                        @Override
                        public void onDenied(List<String> denied) {
                            statusArea.setEnabled(true);
                        }

                        @Override
                        public void onCancel() {
                            statusArea.setEnabled(true);
                        }
                    });
                    break;
                case 405:
                    MobclickAgent.onEvent(getContext(), "GetGotten");
                    // Opens the winning dialog with the term and exchangeInfo. exchangeInfo is
                    // null unless fetchDetail found it for a substantial welfare term.
                    if (termDetail != null)
                        DialogHelper.showWinnigInfo(getActivity(), termDetail, exchangeInfo);
                    statusArea.setEnabled(true);
                    Logger.debug("linearStatus enabled true");
                    break;
                default:
                    statusArea.setEnabled(true);
                    Logger.debug("linearStatus enabled true");
            }
        } else {
            // ChooseType is set for 301, 302 and 401. Other statuses send the login event with an
            // empty map.
            Map<String, String> map = new HashMap<>();
            if (pgStatus == 301 || pgStatus == 302) {
                map.put("ChooseType", "领取礼包");
            } else if (pgStatus == 401) {
                map.put("ChooseType", "摇号");
            }
            if (termDetail.is_welfare())
                MobclickAgent.onEvent(getContext(), "WelfareToLogin", map);
            else
                MobclickAgent.onEvent(getContext(), "GiftToLogin", map);
        }
    }

    /**
     * Joins the lottery queue. A logged-out tap only sends an analytics event, and only status 401
     * goes on to a request. canYaohaoView is disabled here and re-enabled on each early return, in
     * the default branch, and later by handleError or reload.
     */
    protected void handleYaohaoClick() {
        if (!LoginChecker.checkLogin(getActivity())) {
            Map<String, String> map = new HashMap<>();
            map.put("ChooseType", "摇号");
            if (termDetail.is_welfare())
                MobclickAgent.onEvent(getContext(), "WelfareToLogin", map);
            else
                MobclickAgent.onEvent(getContext(), "GiftToLogin", map);
            return;
        }
        EventTracker.getInstance().track("LotteryCard");
        MobclickAgent.onEvent(getContext(), "Roll");
        Logger.debug("canYuYaoHaoClicked");
        canYaohaoView.setEnabled(false);
        Logger.debug("canYuYaoHao enabled false");
        switch (termDetail.getStatus()) {
            case 401:
                String times = timesInput.getText().toString().trim();
                // Cost of one entry, used both in the credit check and in the suggested maximum.
                final int oneCredit = termDetail.getFirst_credit();
                if (times == null || "".equals(times)) {
                    //参与次数不能为空
                    canYaohaoView.setEnabled(true);
                    Logger.debug("canYuYaoHao enabled true");
                    return;
                } else {
                    int time = 0;
                    // input text has the form "参与N次"; strip the prefix and suffix
                    if (times.length() > 3) {
                        // This keeps the digits, dropping the "参与"/"次" the focus listener wraps
                        // around the number ("参与3次" gives "3"; a still focused "1234" stays
                        // "1234"). Text of three characters or fewer is left as it is, and time
                        // stays 0, so the credit check below is skipped.
                        times = times.replaceAll("[^0-9]", "");
                        // Parses the digits left after stripping, so "参与3次" gives 3.
                        time = Integer.valueOf(times);
                    }
                    // The cost is checked against the loaded credit. For example, credit 50, cost
                    // 20 and 3 times gives 60 > 50, so max = 2 and the dialog offers 2. With
                    // credit 10, max = 0 and the too-little-credit dialog opens. Both paths
                    // re-enable the control and return.
                    if (time > 0 && credit < time * oneCredit) {
                        int max = credit / oneCredit;
                        if (max > 0) {
                            final String maxChange = "" + max;
                            new AlertDialogImpl.AlertDialogBuilder(getActivity())
                                    .setMessage(Html.fromHtml("当前积分只能参与<br><font color='#cf2b28' >" + maxChange + "</font>次摇号排队"))
                                    .setPositiveButton("确定", new AlertDialogImpl.PositiveClickListener() {
                                        @Override
                                        public void onClick(AlertDialogImpl dialog) {
                                            // Writes the bare number into the field. The next blur
                                            // wraps it again as "参与N次".
                                            timesInput.setText("" + (credit / oneCredit));
                                            timesInput.setSelection(timesInput.length());
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            DialogHelper.showDialogCodeNotEnough(getActivity());
                        }
                        canYaohaoView.setEnabled(true);
                        Logger.debug("canYuYaoHao enabled true");
                        return;
                    }
                    // Switches the status bar to the queued state before the request. handleError
                    // or reload restores it through bindStatus.
                    statusArea.setBackgroundResource(R.color.main_color_red);
                    statusArea.setVisibility(View.VISIBLE);
                    yaohaoLayout.setVisibility(View.GONE);
                    statusButton.setText("正在排队···");
                    // Sends the stripped digits, or, for text of three characters or fewer such as
                    // a focused "12", the text as it was typed.
                    submitLottery(times + "");
                }
                break;
            default:
                canYaohaoView.setEnabled(true);
                Logger.debug("canYuYaoHao enabled true");
        }
    }

    /**
     * Posts a signed lottery entry. Six parameters are sorted by key, each key and value is
     * appended in order, the result is hashed with MD5 and passed to SignUtil.sign, and the sign
     * is posted with the same values. The timestamp is read once, so the signed and posted values
     * match. Changing a posted value without the list would make them differ.
     */
    protected void submitLottery(String times) {


        long timestamp = System.currentTimeMillis();
        String deviceId = DeviceInfo.getDeviceId();
        // The username is used, falling back to the account when the username is empty.
        String urs = UserManager.getUser().getUsername();
        if (TextUtils.isEmpty(urs))
            urs = UserManager.getUser().getAccount();

        if (termDetail.is_welfare()) {
            EventTracker.getInstance().track("LotteryCardNumOfWelfare");
        }

        String extraDeviceInfo = DeviceInfo.getExtraInfo();

        List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry<>("term_id", termId));
        params.add(new AbstractMap.SimpleEntry<>("amount", times));
        params.add(new AbstractMap.SimpleEntry<>("urs", urs));
        params.add(new AbstractMap.SimpleEntry<>("device_id", deviceId));
        params.add(new AbstractMap.SimpleEntry<>("timestamp", String.valueOf(timestamp)));
        params.add(new AbstractMap.SimpleEntry<>("extraDeviceInfo", extraDeviceInfo));
        // Keys are compared with String.compareTo, so the order is amount, device_id,
        // extraDeviceInfo, term_id, timestamp, urs, and the joined string starts with
        // "amount3device_id…" for three times.
        Collections.sort(params, new Comparator() {

            @Override
            public int compare(Object arg0, Object arg1) {
                return compareByKey((AbstractMap.SimpleEntry<String, String>) arg0,(AbstractMap.SimpleEntry<String, String>)arg1);
            }

            public int compareByKey(AbstractMap.SimpleEntry<String, String> lhs,AbstractMap.SimpleEntry<String, String> rhs) {
                return lhs.getKey().compareTo(rhs.getKey());
            }

        });
        StringBuilder temp = new StringBuilder();
        for (AbstractMap.SimpleEntry<String, String> param : params) {
            temp.append(param.getKey()).append(param.getValue());
        }
        String md5Str = Md5Util.md5(temp.toString());

        String sign = SignUtil.sign(md5Str);

        // Sends exactly the values that went into the sign, plus the sign itself. On code 0 the
        // reply becomes a GotGiftPackageEntity for onGotResult.
        Response apiResponse = Requests.yaohaoSecurity.executePost("term_id", termId,"amount",times,"urs",urs,"device_id",
                deviceId,"timestamp",String.valueOf(timestamp),"extraDeviceInfo",extraDeviceInfo,"sign",sign);

        switch (apiResponse.code) {
            case 0:
                GotGiftPackageEntity entity = JSONUtil.doCovert(apiResponse.info, GotGiftPackageEntity.class);
                onGotResult(entity, null);
                break;
            default:
                handleError(apiResponse);
                break;
        }

    }

    /**
     * Posts a signed claim, built the same way as submitLottery but without amount. Sorting by key
     * gives the order device_id, extraDeviceInfo, term_id, timestamp, urs.
     */
    protected void claimCard() {

        long timestamp = System.currentTimeMillis();
        String deviceId = DeviceInfo.getDeviceId();
        String urs = UserManager.getUser().getUsername();
        if (TextUtils.isEmpty(urs)) {
            urs = UserManager.getUser().getAccount();
        }

        if (termDetail.is_welfare()) {
            EventTracker.getInstance().track("GetCardNumOfWelfare");
        }
        String extraDeviceInfo = DeviceInfo.getExtraInfo();

        List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry<>("term_id", termId));
        params.add(new AbstractMap.SimpleEntry<>("urs", urs));
        params.add(new AbstractMap.SimpleEntry<>("device_id", deviceId));
        params.add(new AbstractMap.SimpleEntry<>("timestamp", String.valueOf(timestamp)));
        params.add(new AbstractMap.SimpleEntry<>("extraDeviceInfo", extraDeviceInfo));
        Collections.sort(params, new Comparator() {

            @Override
            public int compare(Object arg0, Object arg1) {
                return compareByKey((AbstractMap.SimpleEntry<String, String>) arg0,(AbstractMap.SimpleEntry<String, String>)arg1);
            }

            public int compareByKey(AbstractMap.SimpleEntry<String, String> lhs,AbstractMap.SimpleEntry<String, String> rhs) {
                return lhs.getKey().compareTo(rhs.getKey());
            }

        });
        StringBuilder temp = new StringBuilder();
        for (AbstractMap.SimpleEntry<String, String> param : params) {
            temp.append(param.getKey()).append(param.getValue());
        }
        String md5Str = Md5Util.md5(temp.toString());
        String sign = SignUtil.sign(md5Str);
        Logger.debug("sign = " + sign);
        // Posts the same values that were signed. On success, onGotResult receives the package
        // entity; any other code goes to handleError.
        Response apiResponse = Requests.linghaoSecurity.executePost("term_id", termId, "urs", urs,
                "device_id", deviceId, "timestamp", String.valueOf(timestamp), "extraDeviceInfo", extraDeviceInfo, "sign", sign);

        switch (apiResponse.code) {
            case 0:
                GotGiftPackageEntity entity = JSONUtil.doCovert(apiResponse.info, GotGiftPackageEntity.class);
                onGotResult(entity, null);
                break;
            default:
                handleError(apiResponse);
                break;
        }
    }

    /**
     * Requests a released code for this term with an unsigned GET. On success, onGotResult
     * receives the TaoHaoEntity.
     */
    protected void requestTaohao() {
        Response apiResponse = Requests.taohao.executeGet("term_id", termId);
        switch (apiResponse.code) {
            case 0:
                TaoHaoEntity taohao = JSONUtil.doCovert((JSONObject) apiResponse.info, TaoHaoEntity.class);
                onGotResult(null, taohao);
                break;
            default:
                handleError(apiResponse);
                break;
        }
    }

    /**
     * bindStatus runs first, to replace in-progress texts such as "领取中···". The result screen
     * depends on the entity: data non-null with empty seqs opens ShowSuccessActivity_ with the
     * delay extra, and anything else opens ShowYaohaoSuccessActivity_. Game, package, card and
     * term details travel as extras, and the screen starts with request code 0.
     */
    protected void openSuccessPage(GotGiftPackageEntity entity) {
        bindStatus();
        if (entity == null)
            return;
        Intent intent = new Intent();
        if(entity.getData() != null && TextUtils.isEmpty(entity.getSeqs())) {
            intent.setClass(getActivity(), ShowSuccessActivity_.class);
            intent.putExtra("delay",termDetail.getTaohao_delay());
        }else
            intent.setClass(getActivity(), ShowYaohaoSuccessActivity_.class);
        // Builds a GameEntity from the term's game fields so the result screen can show the game.
        GameEntity game = new GameEntity();
        game.setCover_pic_url(termDetail.getGame_pic_url());
        game.setId(termDetail.getGame_id());
        game.setName(termDetail.getGame_name());
        game.setIs_mobile_game(termDetail.getIs_mobile_game());
        intent.putExtra("GAME", game);
        intent.putExtra("GOT_GIFTPACKAGE", entity);
        intent.putExtra("CARD_NAME", termDetail.getCard_name());
        intent.putExtra("CARD_ID",termDetail.getCard_id());
        intent.putExtra("TERM_ID", termId);
        intent.putExtra("is_welfare", termDetail.is_welfare());
        intent.putExtra("welfare_type", termDetail.getCard_type());
        startActivityForResult(intent, 0);
    }

    /**
     * Rebinds the status, then starts TaohaoActivity_ with the released code, the term id and the
     * welfare fields, using request code 0.
     */
    protected void openTaohaoPage(TaoHaoEntity taohao) {
        bindStatus();
        if (taohao == null)
            return;
        Intent intent = new Intent(getActivity(), TaohaoActivity_.class);
        intent.putExtra("TAOHAO", taohao);
        intent.putExtra("TERM_ID", termId);
        intent.putExtra("is_welfare", termDetail.is_welfare());
        intent.putExtra("welfare_type", termDetail.getCard_type());
        startActivityForResult(intent, 0);
    }

    /**
     * The guard drops replies that arrive after the fragment is detached or the host is finishing.
     * The credit-change broadcast is sent after any page launch, even when both entities are null.
     */
    protected void onGotResult(GotGiftPackageEntity gotGiftInfo, TaoHaoEntity taohaoInfo) {
        if (!isAdded() || isActivityFinished())
            return;
        if (gotGiftInfo != null)
            openSuccessPage(gotGiftInfo);
        else if (taohaoInfo != null)
            openTaohaoPage(taohaoInfo);
        getActivity().sendBroadcast(new Intent("com.netease.iplay.EVENT_CREDIT_TASK_CHANGE"));
    }

    /**
     * Turns error codes into a page, toast or dialog. Every path that passes the guard ends by
     * re-enabling both controls and calling bindStatus, which removes texts such as "正在排队···".
     */
    protected void handleError(Response apiResponse) {
        if (!isAdded() || isActivityFinished())
            return;
        switch (apiResponse.code) {
            case -201:
                // Code -201 opens the login screen.
                startActivity(new Intent(getActivity(), LoginActivity_.class));
                break;
            case 1001:
            case 1002:
                ToastUtil.showError();
                break;
            case -112:
                ToastUtil.show(getString(R.string.emulator));
                break;
            case 112:
                // For code 112, info carries the number of times the credit allows. For example,
                // an info of 2 shows a dialog offering 2, and its button writes 2 into the field.
                // A value of zero or less opens the too-little-credit dialog instead.
                final Object info = apiResponse.info;
                String limitTime = info.toString();
                int limit = Integer.valueOf(limitTime);
                if (limit > 0) {
                    final String maxChange = String.valueOf(info);
                    new AlertDialogImpl.AlertDialogBuilder(getActivity())
                            .setMessage(Html.fromHtml("当前积分只能参与<br><font color='#cf2b28' >" + maxChange + "</font>次摇号排队"))
                            .setPositiveButton("确定", new AlertDialogImpl.PositiveClickListener() {
                                @Override
                                public void onClick(AlertDialogImpl dialog) {
                                    timesInput.setText(info.toString());
                                    timesInput.setSelection(timesInput.length());
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    DialogHelper.showDialogCodeNotEnough(getActivity());
                }
                break;
            case 102:
                DialogHelper.showDialogCodeNotEnough(getActivity());
                break;
            case 113:
                if(termDetail.is_welfare())
                    ToastUtil.show(getString(R.string.alreadyGotBoonYao));
                else
                    ToastUtil.show(getString(R.string.alreadyGotGiftYao));
                break;
            case 103:
                if(termDetail.is_welfare())
                    ToastUtil.show(getString(R.string.boonExhausted));
                else
                    ToastUtil.show(getString(R.string.giftExhausted));
                break;
            default:
                // For any unlisted code, the server's info text is shown when present, then the
                // detail is loaded again.
                if (apiResponse.info != null)
                    ToastUtil.show(apiResponse.info.toString());
                loadDetail();
                break;
        }
        statusArea.setEnabled(true);
        canYaohaoView.setEnabled(true);
        Logger.debug("canYuYaoHao enabled true");

        bindStatus();
    }

    /**
     * Forces a network fetch of the detail, reloads credit when logged in, and re-enables both
     * action controls.
     */
    protected void reload() {
        fetchDetail(true);
        if (UserManager.isLogin())
            loadCredit();
        statusArea.setEnabled(true);
        canYaohaoView.setEnabled(true);
        Logger.debug("canYuYaoHao enabled true");
        Logger.debug("linearStatus enabled true");
    }

    public void openOtherCard(OtherCardOfThisGameEntity otherCard) {
        // Opens another term of the same game in a new detail activity, keyed by TERM_ID.
        startActivity(new Intent(getActivity(), CardDetailActivity2_.class).putExtra("TERM_ID", otherCard.getTerm_id()));
    }

    /**
     * Called by EventBus for each posted ChangeEvent while this fragment is registered.
     */
    public void onEvent(ChangeEvent event) {
    }

    /**
     * Caps the entered times at 9999 and updates the cost label. For example, "参与12次" with a first
     * credit of 10 gives "摇号排队，共120积分". Typing 12345 resets the field to "9999" and the total is
     * based on 9999.
     */
    protected void onTimesChanged(Editable s) {
        int times = parseTimes();
        if (times > 9999) {
            timesInput.setText("9999");
            times = 9999;
        }
        if (termDetail != null) {
            // The total is worked out only once a term is bound, and uses the first-claim cost for
            // every time.
            int total = times * termDetail.getFirst_credit();
            needCodeLabel.setText("摇号排队，共" + total + "积分");
        }
    }

    /**
     * The number in the field, also in the wrapped "参与N次" form; text without digits returns 0.
     */
    private int parseTimes() {
        int times = 0;
        try {
            // A number too large for an int, such as "99999999999", throws NumberFormatException,
            // which is caught, so the result is 0.
            times = Integer.parseInt(timesInput.getText().toString().replaceAll("[^0-9]", ""));
        } catch (Exception e) {
        }
        return times;
    }

}
