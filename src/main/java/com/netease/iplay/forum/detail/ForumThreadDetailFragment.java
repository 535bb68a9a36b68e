/*
 * Shows one forum thread inside a WebView, one page at a time, and links the page's JavaScript to
 * native actions. Each load runs queryPidPage and the thread request on a background thread.
 * onThreadLoaded then runs on the main thread: after refreshData has set mNeedRefresh it renders
 * the full template through fillData, otherwise it escapes the fragment and dataSendBind inserts
 * it above or below the current content. The page calls the @JavascriptInterface methods under the
 * name ThreadDetail, and the fragment answers through callJS. The page's loadFinished callback and
 * the separate medal request meet in sendMedalInfo, while currentMinPage and currentMaxPage record
 * which pages are loaded so pull-to-refresh knows what to fetch next.
 */
package com.netease.iplay.forum.detail;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.netease.statistics.StatisticsAgent;
import com.netease.iplay.JubaoDialogActivity;
import com.netease.iplay.R;
import com.netease.iplay.WebViewActivity_;
import com.netease.iplay.author.OtherHomePageActivity;
import com.netease.iplay.bbs.BbsCallback;
import com.netease.iplay.bbs.ImageCompressor;
import com.netease.iplay.bbs.api.BbsManager;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.common.AppState;
import com.netease.iplay.common.BackgroundExecutor;
import com.netease.iplay.common.DeviceInfo;
import com.netease.iplay.common.Logger;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.common.ToastUtils;
import com.netease.iplay.constants.AppConfig;
import com.netease.iplay.constants.Analytics;
import com.netease.iplay.constants.ConfigRefresher;
import com.netease.iplay.constants.FloorEvent;
import com.netease.iplay.constants.PageChangeEvent;
import com.netease.iplay.dialog.RewardCardDialogActivity;
import com.netease.iplay.entity.bbs.BbsResponseEntity;
import com.netease.iplay.entity.bbs.ForumThreadEntity;
import com.netease.iplay.entity.bbs.PolloptionsEntity;
import com.netease.iplay.entity.bbs.PostEntity;
import com.netease.iplay.entity.bbs.SpecialPollEntity;
import com.netease.iplay.entity.bbs.ThreadEntity;
import com.netease.iplay.entity.bbs.VariablesEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.font.FontManager;
import com.netease.iplay.settings.FontSizeHelper;
import com.netease.iplay.forum.publish.ReplyPostActivity;
import com.netease.iplay.util.ConfigJsCssLoader;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.util.LoginChecker;
import com.netease.iplay.util.NewsLauncher;
import com.netease.iplay.utils.StreamUtils;
import com.netease.iplay.utils.ThemeUtils;
import com.netease.iplay.utils.ThreadDataBuilder;
import com.netease.iplay.leaf.lib.cache.CacheStore;
import com.netease.iplay.leaf.lib.widget.pullrefresh.PullToRefreshBase;
import com.netease.iplay.mine.LevelRoleEntity;
import com.netease.iplay.NewsDetialBigPicActivity;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.widget.InterceptTouchRelativeLayout;
import com.netease.iplay.widget.ObserableWebView;
import com.netease.iplay.widget.loadingview.LoadingView;
import com.netease.iplay.widget.pull_to_refresh.MyFooterLoadLayout;
import com.netease.iplay.widget.pull_to_refresh.MyPullToRefreshWebViewThreadDetail;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;

public class ForumThreadDetailFragment extends BaseRetainFragment {
    private static final String KEY_USER_ID = "userid";
    private static final String PROTOCOL_OTHER_PAGE = "iplay://user";
    private static final String PROTOCOL_LOGIN = "login://";
    private static final int DIRECT_UP = 1;
    private static final int DIRECT_DOWN = 0;
    private static final int DIRECT_NONE = -1;
    /**
     * Resolved once, when the class is first initialized, so the application instance must already
     * exist by then.
     */
    private static final int MAIN_COLOR_2 = MyApplication.getInstance().getApplicationContext().getResources().getColor(R.color.main_color_black);
    private static final String TAG = "ForumThreadDetailFragment";
    /**
     * Action codes the page passes as the first argument of post(): 1 opens a reply, 2 an edit, 3
     * a comment and 4 the report dialog.
     */
    public static final int TYPE_REPLY = 1;
    public static final int TYPE_EDIT = 2;
    public static final int TYPE_COMMENT = 3;
    public static final int TYPE_REPORT = 4;
    private static final String REPLY = "回复";
    private static final String REPORT = "举报";
    private int mPageSum;
    private int mPageSize;
    private int mPostSum;
    /**
     * The page the next load requests or the last load returned; loadData overwrites it with the
     * page queryPidPage resolves, and the event handlers set it before calling refreshData.
     */
    private int mCurrentPage = 1;
    /**
     * Index into the current page's post list of the floor to jump to; -1 means none, and
     * loadFinished resets it after scrolling.
     */
    private int mFlorNum = -1;
    private boolean isAuthor = false;
    private LoadingView mLoadingView;
    private SpecialPollEntity mSpecialPollEntity;
    private ThreadEntity mThreadEntity;
    protected View closeLayout;
    protected LinearLayout forumInfoLinearLayout;
    private MyPullToRefreshWebViewThreadDetail mPullToRefreshWebView;
    private ForumThreadEntity mForumThreadEntity;
    private String mFid;
    private String mPid;

    private ObserableWebView mWebView;
    private boolean isAnimate = false;
    private String authorId;
    private int progress;
    private String mThreadType;
    private boolean isReply = false;
    private InterceptTouchRelativeLayout mRootLayout;
    private boolean isLoadingPrePage = false;
    private ViewPropertyAnimator curAnimatorOnCloseLayout = null;
    private int preDirection = DIRECT_NONE;
    private int curDirect;
    private int closeLayoutHeight;
    private Toast toast;
    private List<PostEntity> postEntityList;
    private Call mHeadImgCall;
    protected ImageView headImg;
    protected BaseTextView forumName;
    protected BaseTextView forumInfo;
    protected ImageView closeBtn2;
    private boolean mSrc;
    private MyFooterLoadLayout mFooterLayout;
    private boolean isPullingLoad;
    /**
     * Written on the main thread and read from the JavaScript bridge thread in loadFinished, hence
     * volatile; together with medalInfo it gates sendMedalInfo.
     */
    private volatile boolean loadFinished;
    private volatile Map<String, LevelRoleEntity> medalInfo;
    private String mPicJubao;
    private final int REQUEST_FOR_JUBAO = 1;
    private HeaderImgBean mHeaderImgBean = new HeaderImgBean();
    /**
     * While true, renderHtml builds the whole template and fillData replaces the document; after
     * the first successful render, later pages are inserted through dataSendBind instead.
     */
    private boolean mNeedRefresh = true;
    private ObserableWebView.OnScrollChangedCallback mOnScrollChangeCallback;

    /**
     * Sentinels that mean no page is loaded yet. nativeLoadFinished widens the range, so loading
     * page 3 and then page 4 gives min 3 and max 4. refreshData restores the sentinels.
     */
    private int currentMaxPage = Integer.MIN_VALUE;
    private int currentMinPage = Integer.MAX_VALUE;

    /**
     * Puts the arguments under the keys onInitView reads on a fresh start; onSaveInstanceState
     * uses different keys for the same values.
     */
    public static ForumThreadDetailFragment_ getInstnace(ForumThreadEntity forumThreadEntity, boolean src, String fid, String pid) {
        ForumThreadDetailFragment_ forumThreadDetailFragment = new ForumThreadDetailFragment_();
        Bundle arguments = new Bundle();
        arguments.putSerializable("thread", forumThreadEntity);
        arguments.putBoolean("src", src);
        arguments.putString("forum_fid", fid);
        arguments.putString("thread_pid", pid);
        forumThreadDetailFragment.setArguments(arguments);
        return forumThreadDetailFragment;
    }

    /**
     * Takes scroll deltas (new Y minus old Y) from the WebView. A move of 3px or less keeps the
     * previous direction. A positive delta slides the floating bar up out of view and a negative
     * one slides it back to Y 0. Only one slide runs at a time, and a change of direction drops
     * the running slide.
     */
    public void controlCloseLayout(float diffY) {
        if (diffY < -3) {
            curDirect = DIRECT_DOWN;
        } else if (diffY > 3) {
            curDirect = DIRECT_UP;
        }
        // While page 1 is the lowest loaded page the bar stays fully opaque; otherwise it fades
        // with the scroll position near the top.
        if (currentMinPage == 1) {
            closeLayout.setAlpha(1);
        } else {
            if (mWebView.getScrollY() <= closeLayoutHeight) {
                if (closeLayout.getVisibility() == View.VISIBLE) {
                    // The alpha works out to scrollY / height. With a 100px bar and scrollY 30,
                    // scale is 0.7 and alpha 0.3; at scrollY 10 or less the alpha falls to 0.1 and
                    // the bar is removed.
                    float scale = (float) (closeLayoutHeight - mWebView.getScrollY()) / closeLayoutHeight;
                    closeLayout.setAlpha(1 - scale);
                    if (closeLayout.getAlpha() <= 0.1f) {
                        closeLayout.setVisibility(View.GONE);
                    }
                }
                // Inside the fade zone, scrolling toward the top does not slide the bar back in.
                if (curDirect == DIRECT_DOWN) return;
            } else {
                if (closeLayout.getVisibility() == View.VISIBLE) {
                    closeLayout.setAlpha(1);
                }
            }
        }
        Logger.debug("preDirect = "
                + (preDirection == DIRECT_UP ? "DIRECT_UP" : (preDirection == DIRECT_DOWN ? "DIRECT_DOWN" : "DIRECT_NONE")));
        Logger.debug("curDirect = "
                + (curDirect == DIRECT_UP ? "DIRECT_UP" : (curDirect == DIRECT_DOWN ? "DIRECT_DOWN" : "DIRECT_NONE")));
        // The first call after refreshData adopts the current direction, so it is not treated as a
        // change.
        if (preDirection == DIRECT_NONE) {
            preDirection = curDirect;
        }
        // Clearing curAnimatorOnCloseLayout makes the old animator's end callback see a mismatch,
        // so it leaves isAnimate and the visibility alone.
        if (preDirection != curDirect) {// direct is change, clear old animation
            closeLayout.clearAnimation();
            curAnimatorOnCloseLayout = null;
            isAnimate = false;
            Logger.debug("change direct clear animation");
        }
        preDirection = curDirect;
        // isAnimate stays true until the matching slide ends, so further scrolls in the same
        // direction are ignored until then.
        if (isAnimate) {
            Logger.debug("animating return");
            return;
        }
        isAnimate = true;
        if (curDirect == DIRECT_UP) {
            if (closeLayout.getVisibility() == View.VISIBLE) {
                Logger.debug("animate up");
                int startY = (int) closeLayout.getY();
                closeLayout.setY(startY);
                // Targets minus the bar height, which places the bar just above the top edge; a
                // ViewPropertyAnimator starts by itself on the next frame.
                ViewPropertyAnimator animator = closeLayout.animate().y(-closeLayoutHeight);
                curAnimatorOnCloseLayout = animator;
                animator.setListener(new CloseLayoutAnimatorListener(animator) {

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The inherited field animator identifies this run. If a newer run has
                        // replaced curAnimatorOnCloseLayout, this callback changes nothing.
                        if (animator != curAnimatorOnCloseLayout) {
                            Logger.debug("cancel animte up");
                        } else {
                            isAnimate = false;
                            closeLayout.setVisibility(View.GONE);
                            Logger.debug("animate up end");
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
            }
        } else if (curDirect == DIRECT_DOWN) {
            int startY;
            // The bar is already fully shown, so nothing is animated; isAnimate is cleared here
            // because no end callback will follow.
            if (closeLayout.getVisibility() == View.VISIBLE && closeLayout.getY() == 0) {
                closeLayout.setY(0);
                isAnimate = false;
                Logger.debug("has in down position return");
                return;
            } else {
                // A hidden bar restarts fully opaque from just above the top; a visible bar
                // continues from its current Y.
                if (closeLayout.getVisibility() == View.GONE) {
                    closeLayout.setVisibility(View.VISIBLE);
                    closeLayout.setAlpha(1);
                    startY = -closeLayoutHeight;
                } else {
                    startY = (int) closeLayout.getY();
                }
            }
            Logger.debug("animate down");
            closeLayout.setY(startY);
            ViewPropertyAnimator animator = closeLayout.animate().y(0);
            curAnimatorOnCloseLayout = animator;
            animator.setListener(new CloseLayoutAnimatorListener(animator) {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animator != curAnimatorOnCloseLayout) {
                        Logger.debug("cancel animte down");
                    } else {
                        isAnimate = false;
                        Logger.debug("animate down end");
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            animator.start();
        }
    }

    /**
     * Base listener with empty callbacks. It carries the animator it belongs to, so the anonymous
     * subclasses in controlCloseLayout can compare that animator with curAnimatorOnCloseLayout.
     */
    private static class CloseLayoutAnimatorListener implements Animator.AnimatorListener {
        public ViewPropertyAnimator animator;

        public CloseLayoutAnimatorListener(ViewPropertyAnimator animator) {
            this.animator = animator;
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Saves the four values under its own keys; onInitView reads these keys instead of the
     * arguments whenever a saved state exists.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("ForumThreadEntity", mForumThreadEntity);
        outState.putString("Fid", mFid);
        outState.putString("Pid", mPid);
        outState.putBoolean("src", mSrc);
    }

    /**
     * Restores the state, wires up the pull-to-refresh WebView, the floating bar and the
     * JavaScript bridge, registers on EventBus and starts the first load through refreshData.
     */
    @Override
    public View onInitView(final LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mForumThreadEntity = (ForumThreadEntity) bundle.getSerializable("thread");
                mFid = bundle.getString("forum_fid");
                mPid = bundle.getString("thread_pid");
                mSrc = bundle.getBoolean("src");
            }
        } else {
            mForumThreadEntity = (ForumThreadEntity) savedInstanceState
                    .getSerializable("ForumThreadEntity");
            mFid = savedInstanceState.getString("Fid");
            mPid = savedInstanceState.getString("Pid");
            mSrc = savedInstanceState.getBoolean("src");
        }
        View root = inflater.inflate(R.layout.fragment_forum_thread_detail, container, false);
        mRootLayout = (InterceptTouchRelativeLayout) root.findViewById(R.id.forumRootLayout);
        mLoadingView = (LoadingView) root.findViewById(R.id.loadingView1);
        mPullToRefreshWebView = (MyPullToRefreshWebViewThreadDetail) root
                .findViewById(R.id.pullToRefreshWebView);
        mFooterLayout = (MyFooterLoadLayout) mPullToRefreshWebView.getFooterLoadingLayout();
        mPullToRefreshWebView.setPullLoadEnabled(true);
        mPullToRefreshWebView.setPullRefreshEnabled(true);
        // While the user pulls, the floating bar follows the pull offset.
        mPullToRefreshWebView.setOnPullOffset(new PullToRefreshBase.OnPullOffsetListener() {
            @Override
            public void onPullOffset(float offset) {
                closeLayout.setY(offset);
            }
        });
        mPullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObserableWebView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ObserableWebView> refreshView) {
                // pull to prePage
                mCurrentPage = currentMinPage - 1;
                // The page one below currentMinPage is requested; with pages 3 to 4 loaded that is
                // page 2. Pull-down is turned off once page 1 is loaded, so the request never goes
                // below 1.
                loadPrePageData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ObserableWebView> refreshView) {
                // pull to nextPage
                if (currentMaxPage >= mPageSum) {
                    // At or past the last page the last page is reloaded; otherwise the page after
                    // the highest loaded one is requested, so with max 4 of 6 it asks for 5.
                    mCurrentPage = mPageSum;
                    loadNextPageData();
                } else {
                    mCurrentPage = currentMaxPage + 1;
                    loadNextPageData();
                }
            }
        });

        mWebView = mPullToRefreshWebView.getRefreshableView();
        mWebView.setBackgroundColor(getResources().getColor(R.color.common_item_bg));
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setVerticalFadingEdgeEnabled(false);
        closeLayout = root.findViewById(R.id.closeLayout);
        forumInfoLinearLayout = (LinearLayout) root.findViewById(R.id.forumInfoLinearLayout);
        forumInfoLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                // The analytics map gets the forum name and today's count only when the header
                // response filled both; otherwise the event goes out with an empty map.
                if (null != mHeaderImgBean && !TextUtils.isEmpty(mHeaderImgBean.getModelName()) && !TextUtils.isEmpty((mHeaderImgBean.getTodayPosts()))) {
                    map.put("ForumName", mHeaderImgBean.getModelName());
                    map.put("UpdateNumber", mHeaderImgBean.getTodayPosts());
                }
                MobclickAgent.onEvent(getActivity(), "ThreadToThreadList", map);
                Intent intent = new Intent(getActivity(), ForumDetailActivity.class);
                intent.putExtra("forum_fid", mFid);
                startActivity(intent);
            }
        });
        headImg = (ImageView) root.findViewById(R.id.icon);
        forumName = (BaseTextView) root.findViewById(R.id.forumName);
        forumInfo = (BaseTextView) root.findViewById(R.id.forumInfo);
        // Used both as the slide distance and as the height of the fade zone in
        // controlCloseLayout.
        closeLayoutHeight = getResources().getDimensionPixelOffset(R.dimen.floatLayoutHeight);
        closeBtn2 = (ImageView) root.findViewById(R.id.closeBtn2);
        closeBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mWebView.getSettings().setJavaScriptEnabled(true);
        // webview 加渠道标示
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + " iplay-" + DeviceInfo.getChannel(getContext()));
        // A fixed text zoom of 100 keeps the system font scale out of the page; the text size
        // comes from the template's fontInfo value instead.
        mWebView.getSettings().setTextZoom(100);
        // On API 21 and later the mixed content mode is set to always allow, so HTTP resources
        // load inside the page.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Exposes this fragment's @JavascriptInterface methods to page scripts as ThreadDetail;
        // the WebView calls them on a background thread, not on the main thread.
        mWebView.addJavascriptInterface(this, "ThreadDetail");
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        // Kept in a field so dataSendBind can detach the callback and attach it again.
        mOnScrollChangeCallback = new ObserableWebView.OnScrollChangedCallback() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                controlCloseLayout(t - oldt);
            }
        };
        mWebView.setOnScrollChangedCallback(mOnScrollChangeCallback);
        // Paired with the unregister in onDestroy; onEvent(FloorEvent) and onEvent(String) receive
        // the posts.
        EventBus.getDefault().register(this);
        refreshData();
        mLoadingView.setOnRetryListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                refreshData();
            }
        });
        return root;
    }

    /**
     * Fetches the forum header (icon, name and today's post count). Once mHeadImgCall is set,
     * later calls send no new request, even if this one failed.
     */
    private void loadHeadImg() {
        if (mHeadImgCall == null) {
            mHeadImgCall = ApiServices.getIplayService().getForumDetailHeaderImg(mFid);
            API.enqueueResponse(mHeadImgCall, new ApiCallback<HeaderImgBean>() {
                @Override
                public void onSuccess(HeaderImgBean result) {
                    this.showHeaderImg(result);
                }

                private void showHeaderImg(HeaderImgBean result) {
                    if (result != null) {
                        mHeaderImgBean = result;
                        ImageLoader.getInstance().loadImage(result.getIconUrl(), headImg);
                        forumName.setText(result.getModelName());
                        try {
                            // A zero or negative count hides forumInfo. A non-numeric count
                            // throws, is caught, and leaves forumInfo as it was.
                            if (Integer.parseInt(result.getTodayPosts()) > 0) {
                                forumInfo.setText("今日新增" + result.getTodayPosts() + "帖");
                            } else {
                                forumInfo.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailed(IplayException e) {
                }
            });
        }
    }

    /**
     * Runs popinvokeBind in the page; callJS queues the call on the WebView's thread.
     */
    public void hidePopWindow() {
        callJS("javascript:popinvokeBind()");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the report dialog opened by post(TYPE_REPORT); only an OK result leads to
        // accusation with the chosen key.
        if (requestCode == REQUEST_FOR_JUBAO) {
            if (resultCode == Activity.RESULT_OK) {
                String key = data.getStringExtra("jubao");
                accusation(key);
            }
        }
    }

    /**
     * Reports the post stored in mPicJubao with the chosen key, and logs ReportThreadSubmit with
     * IfSuccess set to 0 or 1.
     */
    private void accusation(String key) {
        ImageCompressor.getInstance().report(mPicJubao, key, new BbsCallback() {
            @Override
            public void onFailed(Exception e, String msg) {
                HashMap<String, String> map = new HashMap<>();
                map.put("IfSuccess", "0");
                MobclickAgent.onEvent(getActivity(), "ReportThreadSubmit", map);
            }

            @Override
            public void onSuccess(BbsResponseEntity response) {
                HashMap<String, String> map = new HashMap<>();
                map.put("IfSuccess", "1");
                MobclickAgent.onEvent(getActivity(), "ReportThreadSubmit", map);
                ToastUtils.show("举报成功");
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs after each full-page load. It stops any slide and clears the tracking so
     * controlCloseLayout starts fresh; the bar is shown at the top only on page 1.
     */
    public void resetCloseLayoutState() {
        closeLayout.clearAnimation();
        isAnimate = false;
        curAnimatorOnCloseLayout = null;
        if (mCurrentPage == 1) {
            closeLayout.setVisibility(View.VISIBLE);
            closeLayout.setY(0);
        } else {
            closeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the whole document, using empty base and history URLs; the scroll position is reset
     * first so the new page opens at the top.
     */
    protected void fillData(final String html) {
        mWebView.setScrollY(0);
        mWebView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
        resetCloseLayoutState();
    }

    /**
     * Runs after each successful render. Later loads become inserts, the footer is marked as the
     * last page when mCurrentPage is at least mPageSum, both pull indicators stop, and the loaded
     * range grows to include mCurrentPage.
     */
    protected void nativeLoadFinished() {
        mNeedRefresh = false;
        if (mCurrentPage >= mPageSum) {
            mFooterLayout.setIsLastPage(true);
        } else {
            mFooterLayout.setIsLastPage(false);
        }
        mPullToRefreshWebView.onPullDownRefreshComplete();
        mPullToRefreshWebView.onPullUpLoadComplete();
        // No page comes before page 1, so pull-down stays off until refreshData turns it on again.
        if (mCurrentPage == 1) {
            mPullToRefreshWebView.setPullRefreshEnabled(false);
        }
        if (mCurrentPage > currentMaxPage) {
            currentMaxPage = mCurrentPage;
        }
        if (mCurrentPage < currentMinPage) {
            currentMinPage = mCurrentPage;
        }
    }

    /**
     * Does nothing once the fragment is detached. Any server message is shown as a toast. The
     * full-screen error appears only when no page has loaded since the last refreshData, so a
     * failed pull keeps the content already shown.
     */
    protected void onError(BbsResponseEntity response) {
        if (!isAdded()) {
            return;
        }
        mPullToRefreshWebView.onPullDownRefreshComplete();
        mPullToRefreshWebView.onPullUpLoadComplete();
        if (response != null && response.getMessage() != null
                && !TextUtils.isEmpty(response.getMessage().getMessagestr())) {
            toast("" + response.getMessage().getMessagestr());
        }
        if (currentMaxPage == Integer.MIN_VALUE && currentMinPage == Integer.MAX_VALUE) {
            mLoadingView.showError();
        }
    }

    /**
     * Runs on the background executor. Without a pid the current page is kept. With a pid, it asks
     * the forum's findpost redirect for this thread and pid, does not follow the redirect, and
     * reads the page query parameter from the Location header. A failure, a reply that is not 3xx
     * or a missing parameter all fall back to mCurrentPage.
     */
    private int queryPidPage(String pid) {
        int page;
        if (TextUtils.isEmpty(pid)) {
            page = mCurrentPage;
            return page;
        }
        if (!TextUtils.isEmpty(pid)) {
            String location = null;
            HttpURLConnection connection = null;

            try {
                URL url = new URL(AppConfig.baseUrl + "/forum.php?mod=redirect&goto=findpost&ptid="+mForumThreadEntity.getTid()+"&pid=" + pid);
                // When this system property is not empty, its value replaces the scheme and host
                // (trailing slashes removed) while the path and query stay the same; the original
                // host goes in X-Original-Host.
                String standIn = System.getProperty("iplay.standin");
                connection = (HttpURLConnection) (TextUtils.isEmpty(standIn) ? url
                        : new URL(standIn.replaceAll("/+$", "") + url.getFile())).openConnection();
                if (!TextUtils.isEmpty(standIn)) {
                    connection.setRequestProperty("X-Original-Host", url.getHost());
                }

                // Redirects must not be followed, because the page number is read from the first
                // Location header.
                connection.setInstanceFollowRedirects(false);
                int responseCode = connection.getResponseCode();

                // Integer division matches every 3xx code, for example 302 / 100 = 3; Location is
                // taken as a path relative to baseUrl.
                if (responseCode/100 == 3) { // 需要重定向
                    location = AppConfig.baseUrl + "/" + connection.getHeaderField("Location");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            try {
                // Without a redirect, location stays null, Uri.parse throws, and the catch below
                // leads to the fallback.
                Uri uri = Uri.parse(location);
                page = Integer.parseInt(uri.getQueryParameter("page"));
                return page;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        page = mCurrentPage;
        return page;
    }

    /**
     * On a full load, it merges the thread fragment and the display settings into
     * bbs_content_template.html with the jangod processor. On later loads it returns the fragment
     * escaped for a single-quoted JavaScript string. Any exception returns null, which
     * onThreadLoaded treats as an error.
     */
    private String renderHtml(String htmlF) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("page", mCurrentPage);
            if (mThreadEntity != null)
                params.put("title", mThreadEntity.getSubject());
            params.put("threadtype", mThreadType);
            params.put("iswifi", DeviceInfo.isWifi());
            params.put("enableImg", !AppState.isNoImageMode());
            params.put("isShowLandLord", isAuthor);
            params.put("bbsData", htmlF);
            params.put("isLogin", AppState.isLoggedIn());
            FontManager fontmger = FontManager.getInstance();
            String fontId = fontmger.getFontName(fontmger.getCurrentFontId());
            if (TextUtils.isEmpty(fontId)) {
                // A fixed value when no font name is found, so the template always gets a
                // non-empty font.
                fontId = "about_blank";
            }
            params.put("fontchange", fontId);
            // FontSizeHelper stores one less than the page's value (see saveFontInfo), and the +1
            // restores it: a page value of 3 is stored as 2 and rendered as 3.
            params.put("fontInfo", FontSizeHelper.getFontSize() + 1);

            if (ConfigJsCssLoader.getInstance().isLoaded()) {
                params.put("sourcePath", ConfigRefresher.getConfig("configSourcePath"));
            } else
                params.put("sourcePath", "/android_asset/source");

            // Day mode sends an empty class; night mode sends page-dark.
            if (ThemeUtils.isDayMode()) {
                params.put("dayNight", "");
            } else {
                params.put("dayNight", "page-dark");
            }
            String html = null;
            if (mNeedRefresh) {
                com.netease.jangod.base.Application config = new com.netease.jangod.base.Application();
                com.netease.jangod.template.Processor jangod = new com.netease.jangod.template.Processor(config);
                String targetRSPath = getActivity().getCacheDir().getAbsolutePath() + File.separator + "rs";
                File templeteFile = new File(targetRSPath + File.separator + "bbs_content_template.html");
                // The templates are copied again when the cached size is missing, the file is
                // absent or its length differs; the new length is recorded after the copy. The
                // Long is unboxed, so the comparison is numeric.
                Long templeteSize = (Long) CacheStore.get("TEMPLETE_FILE_SIZE");
                // 模板文件缺失或大小变化时，重新从assets拷贝
                if (templeteSize == null || !templeteFile.exists() ||
                        templeteSize != templeteFile.length()) {
                    StreamUtils stream = new StreamUtils(getActivity().getApplicationContext());
                    stream.copyAssetDir("rs", targetRSPath, false);
                    CacheStore.put("TEMPLETE_FILE_SIZE", templeteFile.length());
                }
                config.getConfiguration().setWorkspace(targetRSPath);
                config.getConfiguration().setLocale(Locale.CHINESE);
                config.getConfiguration().setEncoding("utf-8");
                html = jangod.render("bbs_content_template.html", params);
            } else {
                // The fragment ends up inside quotes in dataSendBind's JavaScript call. Literal
                // backslash-r and backslash-n pairs are removed, and each backslash-quote becomes
                // two backslashes and a quote, so it survives one more round of unescaping.
                html = htmlF.replace("\\r", "").replace("\\n", "").replace("\\\"", "\\\\\"");
            }
            return html;
        } catch (Exception e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Builds a comma list of author ids, with the thread author first and then each post's author,
     * for example "7,7,12"; duplicates are kept, and an empty thread author leaves a leading
     * comma. It also turns mFlorNum into that post's pid, then requests the level and role data,
     * which sendMedalInfo delivers.
     */
    private void getMedalLevelHonorInfo(BbsResponseEntity response,
                                        VariablesEntity variablesEntity) {
        if (variablesEntity != null) {
            ThreadEntity thread = variablesEntity.getThread();
            this.postEntityList = variablesEntity.getPostlist();
            StringBuilder ids = new StringBuilder();
            if (thread != null && !TextUtils.isEmpty(thread.getAuthorid())) {
                ids.append(thread.getAuthorid());
            }
            if (postEntityList != null && !postEntityList.isEmpty()) {
                int index = 0;
                int size = postEntityList.size();
                for (PostEntity postEntityL : postEntityList) {
                    // Only the post at index mFlorNum sets mPid; an index outside the list leaves
                    // mPid unchanged.
                    if (mFlorNum >= 0 && mFlorNum < size && mFlorNum == index) {
                        mPid = postEntityL.getPid();
                    }
                    if (postEntityL != null
                            && !TextUtils.isEmpty(postEntityL.getAuthorid())) {
                        ids.append(",").append(postEntityL.getAuthorid());
                    }
                    index++;
                }
            }

            Call<com.netease.iplay.retrofit.response.ApiResponse<Map<String, LevelRoleEntity>>> call = ApiServices
                    .getIplayService().getUrsInfo(ids.toString(), null, null);
            API.enqueueResponse(call, new ApiCallback<Map<String, LevelRoleEntity>>() {

                @Override
                public void onSuccess(Map<String, LevelRoleEntity> result) {
                    applyMedalInfo(result);
                }

                public void applyMedalInfo(Map<String, LevelRoleEntity> result) {
                    medalInfo = result;
                    sendMedalInfo();
                }

                @Override
                public void onFailed(IplayException e) {

                }
            });
        }
    }

    /**
     * Clears the medal handshake, then fetches off the main thread. The request sends the thread
     * id, the resolved page and, in author-only mode, authorId. The result is applied on the main
     * thread unless the activity has finished.
     */
    protected void loadData() {
        loadFinished = false;
        medalInfo = null;
        if (isActivityFinished()) {
            return;
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final int page = queryPidPage(mPid);
                final BbsResponseEntity response = BbsManager
                        .getInstance()
                        .getThreadDetail(mForumThreadEntity.getTid(), page, isAuthor ? authorId : null);
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityFinished()) {
                            // mCurrentPage takes the resolved page only after the request, so a
                            // jump to a pid lands on the page that holds that post.
                            mCurrentPage = page;
                            onThreadLoaded(response);
                        }
                    }
                });
            }
        });
    }

    private void onThreadLoaded(BbsResponseEntity response) {
        boolean result = true;
        postEntityList = null;
        // The load counts as failed on a nonzero code, on a message containing the apology text,
        // or when the variables or the thread are missing.
        if (response.code != 0
                || (response.getMessage() != null
                && !TextUtils.isEmpty(response.getMessage().getMessagestr()) && response
                .getMessage().getMessagestr().contains("抱歉"))
                || response.getVariables() == null
                || response.getVariables().getThread() == null) {
            result = false;
        }

        if (result) {
            VariablesEntity variablesEntity = response.getVariables();
            mThreadEntity = variablesEntity.getThread();
            this.postEntityList = variablesEntity.getPostlist();
            if (mCurrentPage == 1 && AppState.isLoggedIn()) {
                RewardCardDialogActivity.openRewardCard(null, mThreadEntity.getFid(), RewardCardDialogActivity.FromType.view);
            }
            // The poll is parsed only once per fragment instance; vote() uses these options to
            // compute the new counts.
            if (mSpecialPollEntity == null) {
                mSpecialPollEntity = SpecialPollEntity.preResovle(variablesEntity.getSpecial_poll());
            }
            authorId = mThreadEntity.getAuthorid();
            if (TextUtils.isEmpty(mFid)) {
                mFid = mThreadEntity.getFid();
            }
            if (!TextUtils.isEmpty(mThreadEntity.typename)) {
                mThreadType = mThreadEntity.typename;
            }
            if (isActivityFinished()) {
                return;
            }
            ((ForumThreadDetailActivity) getActivity()).setThread(mThreadEntity);
            if (mThreadEntity != null) {
                mForumThreadEntity.setSubject(mThreadEntity.getSubject());
                mForumThreadEntity.setTypeid(mThreadEntity.getTypeid());
                mForumThreadEntity.setAuthorid(mThreadEntity.getAuthorid());
            }
            mPageSize = variablesEntity.getPpp();

            if (!TextUtils.isEmpty(variablesEntity.fid)) {
                ((ForumThreadDetailActivity) getActivity()).setFid(variablesEntity.fid);
            }
            // Replies plus the opening post. For example, 39 replies make 40 posts, and with ppp
            // 20 that is (40 - 1) / 20 + 1 = 2 pages; 40 replies give 3 pages. A ppp of zero
            // throws ArithmeticException, which nothing here catches.
            mPostSum = mThreadEntity.getReplies() + 1;
            mPageSum = (mPostSum - 1) / mPageSize + 1;

            EventBus.getDefault().post(new PageChangeEvent(mPageSum, mCurrentPage, mPostSum, isAuthor));
            // The header request needs both mSrc and a known fid, and the null check keeps it to a
            // single request.
            if (mSrc && !TextUtils.isEmpty(mFid)) {
                // 保证只调用一次
                if (null == mHeadImgCall) {
                    loadHeadImg();
                }
            }


            String html = ThreadDataBuilder.build(variablesEntity);
            html = renderHtml(html);
            // The medal request starts only after a successful render. The first render replaces
            // the document; later renders go through dataSendBind, with isLoadingPrePage choosing
            // above or below.
            if (!TextUtils.isEmpty(html)) {
                getMedalLevelHonorInfo(response, variablesEntity);
                if (mNeedRefresh) {
                    fillData(html);
                } else {
                    dataSendBind(isLoadingPrePage, html, mCurrentPage);
                }
                nativeLoadFinished();
                EventBus.getDefault().post(new FloorEvent(mCurrentPage, false));
            } else {
                onError(response);
            }
        } else {
            onError(response);
        }

    }

    /**
     * The inverse of fontInfo in renderHtml: a progress of 3 is stored as 2.
     */
    @JavascriptInterface
    public void saveFontInfo(int progress) {
        FontSizeHelper.setFontSize(progress - 1);
    }

    /**
     * Called on the bridge thread; it hands off to the activity through the background executor,
     * and only while attached to a ForumThreadDetailActivity.
     */
    @JavascriptInterface
    public void showLandLord() {
        if (isAdded() && getActivity() instanceof ForumThreadDetailActivity) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ((ForumThreadDetailActivity) getActivity()).showLandLord();
                }
            });
        }
    }

    /**
     * Called by the page once its content is in place, and directly by onEvent(FloorEvent). It
     * scrolls to a pending pid once and clears it along with mFlorNum, runs the post-reply scroll
     * once, then marks the page as ready for sendMedalInfo.
     */
    @JavascriptInterface
    public void loadFinished() {
        if (!TextUtils.isEmpty(mPid)) {
            callJS("javascript:" + "scrolltoBind(" + mPid + ")");
            mPid = null;
            mFlorNum = -1;
        }
        if (isReply) {
            isReply = false;
            // isReply is set by the last-page event and cleared first, so this scroll call runs
            // once for each such refresh.
            callJS("javascript:" + "scrollToPlus(" + 10_000_000_000L + ")");
        }
        loadFinished = true;
        sendMedalInfo();
    }

    /**
     * Called both when the medal data arrives and when the page finishes, so whichever happens
     * second delivers the data. During a pull load, isPullingLoad lets the data go as soon as it
     * arrives, without waiting for loadFinished. Both flags are reset after sending, so the same
     * data is delivered only once.
     */
    private void sendMedalInfo() {
        if (loadFinished && medalInfo != null) {
            callJS("javascript:backLevelRoleBind('"
                    + new Gson().toJson(medalInfo) + "')");
            loadFinished = false;
            medalInfo = null;
        } else if (isPullingLoad && medalInfo != null) {
            isPullingLoad = false;
            callJS("javascript:backLevelRoleBind('"
                    + new Gson().toJson(medalInfo) + "')");
            loadFinished = false;
            medalInfo = null;
        }
    }

    /**
     * Handles the page's menu for each post. floor must be a decimal integer string, or parseInt
     * throws before any branch runs. Every type checks login first; when the user is not logged
     * in, reply and report also log BbsReplyToLogin. Report stores picJubao so accusation can use
     * it after the dialog returns.
     */
    @JavascriptInterface
    public void post(int type, String postid, String picJubao, String towho, String floor, String content) {
        MobclickAgent.onEvent(getActivity(), "ThreadPostMore");
        int floorNum = Integer.parseInt(floor);
        switch (type) {
            case TYPE_REPLY: // reply
                if (!LoginChecker.checkLogin(getActivity())) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("ChooseType", REPLY);
                    MobclickAgent.onEvent(getContext(), "BbsReplyToLogin", map);
                    return;
                } else {
                    StatisticsAgent.getInstance().logEvent("BbsNewsReplyFloor");
                }
                MobclickAgent.onEvent(getActivity(), "ThreadPostReply");
                ReplyPostActivity.launch(getActivity(), mForumThreadEntity, mFid, picJubao, towho);
                break;
            case TYPE_EDIT: // edit
                if (!LoginChecker.checkLogin(getActivity())) {
                    return;
                } else {
                    MobclickAgent.onEvent(getActivity(), "ThreadPostEditor");
                    ReplyPostActivity.launch(getActivity(), mForumThreadEntity, mFid, picJubao, null, true, false, floorNum, content);
                }
                break;
            case TYPE_COMMENT: // comment  评论点击此处
                if (!LoginChecker.checkLogin(getActivity())) {
                    return;
                } else {
                    MobclickAgent.onEvent(getActivity(), "ThreadPostComment");
                    ReplyPostActivity.launch(getActivity(), mForumThreadEntity, mFid, picJubao, towho, false, true, -1);
                }
                break;
            case TYPE_REPORT:  // jubao  举报点击此处
                if (!LoginChecker.checkLogin(getActivity())) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("ChooseType", REPORT);
                    MobclickAgent.onEvent(getContext(), "BbsReplyToLogin", map);
                    return;
                } else {
                    MobclickAgent.onEvent(getActivity(), "ThreadPostReport");
                    mPicJubao = picJubao;
                    Intent intent = new Intent(getActivity(), JubaoDialogActivity.class);
                    startActivityForResult(intent, REQUEST_FOR_JUBAO);
                }
                break;
        }
    }

    /**
     * Reuses a single Toast, so rapid calls replace its text instead of queueing new toasts.
     */
    @JavascriptInterface
    public void refreshFloor(int floor) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
        }
        toast.setText("" + floor);
        toast.show();
    }

    @JavascriptInterface
    public void ShowToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Posts a FloorEvent on EventBus; this fragment's own onEvent(FloorEvent) receives it as well.
     */
    @JavascriptInterface
    public void setFloor(int floor) {
        EventBus.getDefault().post(new FloorEvent(floor));
    }

    /**
     * Opens the URL in WebViewActivity_, passed under the key WEBVIEW_URL.
     */
    @JavascriptInterface
    public void newWindow(String url) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(), WebViewActivity_.class);
        bundle.putString("WEBVIEW_URL", url);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens the image viewer with this single URL, starting at index 0.
     */
    @JavascriptInterface
    public void newWindowImg(String url) {
        ArrayList<String> imgUrls = new ArrayList<>();
        imgUrls.add(url);
        MobclickAgent.onEvent(getActivity(), "ThreadToImg");
        NewsDetialBigPicActivity.launch(getContext(), imgUrls, null, true, 0);
    }

    /**
     * idsStr holds comma-separated option ids. On success, each option's count is its count from
     * the cached poll plus one for each chosen id matching it, so an option with votes "5" that
     * was chosen shows 6. The counts are not fetched again, and votes must parse as an integer.
     */
    @JavascriptInterface
    public void vote(String idsStr) {
        if (LoginChecker.checkLogin(getActivity())) {
            if (TextUtils.isEmpty(idsStr))
                return;
            final String[] ids = idsStr.split(",");
            ImageCompressor.getInstance().vote(mForumThreadEntity.getTid(), ids, new BbsCallback() {
                @Override
                public void onSuccess(BbsResponseEntity response) {

                    List<JsVoteData> list = new ArrayList<>();
                    if (mSpecialPollEntity != null && mSpecialPollEntity.polloptionsList != null) {
                        for (PolloptionsEntity polloptionsEntity : mSpecialPollEntity.polloptionsList) {
                            JsVoteData data = new JsVoteData();
                            data.title = polloptionsEntity.getPolloption();
                            data.voteNum = Integer.parseInt(polloptionsEntity.getVotes());
                            for (String id : ids) {
                                if (id.equals(polloptionsEntity.getPolloptionid())) {
                                    data.voteNum++;
                                }
                            }
                            list.add(data);
                        }
                    }
                    String json = new Gson().toJson(list);
                    callJS("javascript:votebind('" + json + "')");
                }

                @Override
                public void onFailed(Exception e, String msg) {

                }
            });
        }
    }

    /**
     * A true position inserts the page above the content (previous page), false inserts it below.
     * The scroll callback is detached for 100 ms so the content change does not drive the bar's
     * slides.
     */
    private void dataSendBind(boolean position, final String html, int mCurrentPage) {
        mWebView.setOnScrollChangedCallback(null);
        callJS("javascript:dataSendBind('"
                + (position ? "up" : "down") + "', " +
                "'" + html + "','" + mCurrentPage + "')");
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebView.setOnScrollChangedCallback(mOnScrollChangeCallback);
            }
        }, 100);
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = true;
            if (url.startsWith(PROTOCOL_LOGIN)) {
                LoginChecker.checkLogin(getActivity());
            } else if (url.startsWith(PROTOCOL_OTHER_PAGE)) {
                launchOtherPage(url);
            } else {
                result = NewsLauncher.openUrl(getContext(), url);
            }
            return result;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load of that resource.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The loading view is hidden when the document finishes, unless the activity is
            // already finishing.
            if (!isActivityFinished()) {
                mLoadingView.hideLoading();
            }
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onConsoleMessage(String message, int lineNumber,
                                     String sourceID) {
            if (progress != 100) {
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progress = newProgress;
        }
    };

    /**
     * Posts to the WebView's queue because bridge methods run off the main thread and loadUrl must
     * run on the WebView's thread; the javascript: URL runs the script in the current document.
     */
    protected void callJS(final String js) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(js);
            }
        });
    }

    /**
     * Reloads after login so the template's isLogin value and the login-only features match the
     * new state.
     */
    @Override
    protected void onLogin() {
        super.onLogin();
        refreshData();
    }

    /**
     * Prepares a full reload of mCurrentPage: it clears the page range and the scroll direction,
     * turns pull-down back on and sets mNeedRefresh so the next result replaces the document.
     * Callers set mCurrentPage first when they want another page.
     */
    protected void refreshData() {
        isLoadingPrePage = false;
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.setScrollY(0);
                preDirection = DIRECT_NONE;
            }
        });

        mNeedRefresh = true;
        currentMaxPage = Integer.MIN_VALUE;
        currentMinPage = Integer.MAX_VALUE;
        mPullToRefreshWebView.setPullRefreshEnabled(true);
        loadData();
    }

    /**
     * The userid parameter is parsed as a double and truncated, so "123.0" and "123" both open
     * user 123. An id of zero does nothing, and a missing id makes parseDouble throw. The event is
     * BbsAuthor when the id matches the thread author, otherwise BbsUser.
     */
    private void launchOtherPage(String url) {

        Uri uri = Uri.parse(url);
        String uid = uri.getQueryParameter(KEY_USER_ID);
        int uidInt = (int) Double.parseDouble(uid);
        String uidStr = "" + uidInt;
        if (uidInt != 0) {
            if (!TextUtils.isEmpty(authorId) && authorId.equals(uidStr)) {
                Analytics.onEvent("BbsAuthor");
            } else {
                Analytics.onEvent("BbsUser");
            }
            OtherHomePageActivity.launch(getActivity(), uidStr);
        }
    }

    /**
     * isLoadingPrePage makes dataSendBind insert "up", and isPullingLoad lets the medal data go
     * without waiting for loadFinished.
     */
    public void loadPrePageData() {
        isLoadingPrePage = true;
        isPullingLoad = true;

        loadData();
    }

    public void loadNextPageData() {
        isLoadingPrePage = false;
        isPullingLoad = true;
        loadData();
    }

    /**
     * A different page within 1 to mPageSum becomes mCurrentPage and is reloaded when refresh is
     * set. For the current page, the floor index is turned into a pid, and when refresh is set
     * loadFinished scrolls to it without a reload.
     */
    public void onEvent(FloorEvent floorEvent) {
        if (floorEvent.page >= 1
                && floorEvent.page <= mPageSum
                && mCurrentPage != floorEvent.page) {
            // floor更替
            mFlorNum = floorEvent.floor;
            mCurrentPage = floorEvent.page;
            if (floorEvent.refresh) {
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.setVisibility(View.VISIBLE);
                    }
                });

                refreshData();
            }
        } else if (mCurrentPage == floorEvent.page) {
            mFlorNum = floorEvent.floor;
            if (postEntityList != null && !postEntityList.isEmpty()) {
                int index = 0;
                int size = postEntityList.size();
                for (PostEntity postEntityL : postEntityList) {
                    if (mFlorNum >= 0 && mFlorNum < size && mFlorNum == index) {
                        mPid = postEntityL.getPid();
                    }
                    index++;
                }
            }
            if (floorEvent.refresh && !TextUtils.isEmpty(mPid)) {
                loadFinished();
            }
        }
    }

    /**
     * Handles four refresh events: reload from page 1, toggle author-only mode and reload from
     * page 1, reload the last page and then scroll through isReply, or reload the current page.
     * Any other string is ignored.
     */
    public void onEvent(String eventType) {
        if ("EVENT_REFRESH_BBS_THREAD".equals(eventType)) {
            mCurrentPage = 1;
            refreshData();
        } else if ("EVENT_REFRESH_BBS_THREAD_AUTHOR".equals(eventType)) {
            isAuthor = !isAuthor;
            mCurrentPage = 1;
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
            });

            refreshData();
        } else if ("EVENT_REFRESH_BBS_THREAD_LAST_PAGE".equals(eventType)) {
            // mPageSum comes from the last successful load; before any load it is still 0.
            mCurrentPage = mPageSum;
            isReply = true;
            refreshData();
        } else if ("EVENT_REFRESH_BBS_THREAD_CURRENT_PAGE".equals(eventType)) {
            refreshData();
        }
    }
}
