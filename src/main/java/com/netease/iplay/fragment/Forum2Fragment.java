/*
 * Shows a forum index screen: a list whose header holds an online-user count and a favourites
 * toggle, followed by rows for the user's favourite forums and three fixed forum entries.
 * onInitView schedules init, which fetches the forum index and stores its category and forum lists
 * in static fields. iniData then runs on a background thread: it caches both lists with ACache,
 * builds the rows and fetches the online count, and hands off to fillData on the UI thread to bind
 * the adapter. Static lookups let other screens resolve forums by id or category, reloading the
 * lists from the cache when the fields are null. Login, logout and favourite-change events clear
 * the row state and rerun iniData.
 */
package com.netease.iplay.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.netease.iplay.R;
import com.netease.iplay.adapter.Forum2Adapter;
import com.netease.iplay.api.BbsCallBack;
import com.netease.iplay.api.RequestManager;
import com.netease.iplay.api.bbs.BbsRequestManager;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.common.MyApplication_;
import com.netease.iplay.entity.bbs.BbsResponseEntity;
import com.netease.iplay.entity.bbs.CategoryEntity;
import com.netease.iplay.entity.bbs.FavForum;
import com.netease.iplay.entity.bbs.ForumEntity;
import com.netease.iplay.forum.category.ForumCategoryActivity_;
import com.netease.iplay.forum.detail.ForumDetailActivity;
import com.netease.iplay.preferMgr.IplayPrefHelper;
import com.netease.iplay.util.ACache;
import com.netease.iplay.widget.loadingview.LoadingView;
import com.netease.mobidroid.DATracker;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;

@EFragment
public class Forum2Fragment extends BaseRetainFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * ACache key for the serialized category list written by iniData and read back by the static
     * getters.
     */
    private final static String KEY_CATEGORY_LIST = "CATEGORY_LIST";
    private final static String KEY_FORUM_LIST = "FORUM_LIST";
    private ViewGroup mHeader;
    private TextView mOnlineSum;
    private LinearLayout mFav;
    private ImageView mFavIco;
    /**
     * True while the favourite rows are expanded, so the first header click collapses them.
     */
    private boolean mShowFav = true;
    private ListView mListView;
    private LoadingView mLoadingView;
    private Forum2Adapter mForum2Adapter;
    private RotateAnimation mRotateAnimation;
    /**
     * Set while a collapse or expand animation runs, so onClick ignores clicks until
     * onAnimationEnd clears it.
     */
    private boolean isAnim = false;
    /**
     * Rows handed to the adapter: every entry of mFavList first, then the three fixed forums (ids
     * 398, -1 and 400, in that order).
     */
    private ArrayList<FavForum> mArrayList = new ArrayList<FavForum>();
    private ArrayList<FavForum> mFavList = new ArrayList<FavForum>();
    /**
     * Static so the static animator listener can reach it. Weak references let list rows be
     * collected when the list discards them, and every loop over it skips cleared references.
     */
    private static List<WeakReference<View>> favView = new ArrayList<WeakReference<View>>();
    /**
     * Static for the same reason; they are captured from the first favourite row and reapplied on
     * every animation frame so only the top padding changes.
     */
    private static int paddingLeft, paddingRight, paddingBottom;
    /**
     * Per-category forum lists built by getForumListByCate, keyed by category fid, plus the key
     * "-1" used by getKaienzhijiaoForumList.
     */
    public static HashMap<String, List<ForumEntity>> mCategoryMap = new HashMap<String, List<ForumEntity>>();
    private static List<ForumEntity> mForumList;
    private static List<CategoryEntity> mCateList;
    private final int ANIM_TIME = 300;
    /**
     * Height of one favourite row. Zero means not yet measured, which makes onClick measure the
     * first row itself.
     */
    private int height = 0;
    private int paddingTop;
    
    /**
     * Lazily loads the category list from the ACache copy on first use. It stays null if the cache
     * yields nothing.
     */
    public static List<CategoryEntity> getCateList() {
        if (mCateList == null) {
            mCateList = (List<CategoryEntity>) ACache.get(MyApplication_.getInstance().getApplicationContext()).getAsObject(KEY_CATEGORY_LIST);
        }
        return mCateList;
    }
    
    /**
     * Lets iniData detect whether the synthetic category "00000001" was already added. Reloads
     * reuse the same static lists, so without this check each reload would append the extra
     * categories and forums again.
     */
    private static boolean hasCategory(List<CategoryEntity> list, String fid) {
        for (CategoryEntity c : list) {
            if (c != null && fid.equals(c.getFid())) return true;
        }
        return false;
    }

    public static List<ForumEntity> getForumList() {
        if (mForumList == null) {
            mForumList = (List<ForumEntity>) ACache.get(MyApplication_.getInstance().getApplicationContext()).getAsObject(KEY_FORUM_LIST);
        }
        return mForumList;
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        // The header must be added before the adapter is set, because older ListView versions
        // reject addHeaderView after setAdapter.
        View view = inflater.inflate(R.layout.fragment_forum2, null);
        mLoadingView = (LoadingView) view.findViewById(R.id.loadingview);

        mListView = (ListView) view.findViewById(R.id.listView1);
        mListView.setSelector(new BitmapDrawable());
        mListView.setOnItemClickListener(this);
        mListView.setDividerHeight(0);

        // Inflated as the list's single header, so every list position is offset by
        // getHeaderViewsCount when mapped to mArrayList.
        mHeader = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.item_header_forum2, null);
        mOnlineSum = (TextView) mHeader.findViewById(R.id.online);
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "impact.ttf");
        mOnlineSum.setTypeface(face);
        mFav = (LinearLayout) mHeader.findViewById(R.id.btn_fav);
        mFavIco = (ImageView) mHeader.findViewById(R.id.btn_fav_ico);
        mFav.setOnClickListener(this);
        
        mListView.addHeaderView(mHeader);
        EventBus.getDefault().register(this);
        // A failed load shows the loading view's error state, and retrying repeats the whole index
        // request.
        mLoadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            
            @Override
            public void OnRetry() {
                init();
            }
        });
        
        // The first index request waits 300 ms after the view is created rather than starting
        // immediately.
        postRunnableDelay(new Runnable() {
            
            @Override
            public void run() {
                init();
            }
        }, 300);

        return view;
    }
    
    private void init(){
        // The callback stores both lists in the static fields before checking them. An incomplete
        // response is routed to onFailure, which shows the retryable error instead of building
        // rows.
        RequestManager.getInstance().doGetForumIndex(new BbsCallBack() {
            
            @Override
            public void onResult(BbsResponseEntity response) {
                mCateList = response.getVariables().getCatlist();
                mForumList = response.getVariables().getForumlist();
                if(mCateList == null || mForumList == null){
                    onFailure(new HttpException(), "data not complete");
                    return;
                }
                iniData();
            }
            
            @Override
            public void onFailure(Exception error, String msg) {
                mLoadingView.loadError();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onInitView, so the onEvent handlers stop receiving
        // events once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @UiThread
    protected void setOnlineSum(String sum) {
        mOnlineSum.setText(sum);
    }

    @Background
    protected void iniData() {
        // Returns if the hosting activity is already finishing, so a late response builds nothing.
        if(isActivityFinished()){
            return;
        }
        ACache mACache = ACache.get(MyApplication.getInstance().getApplicationContext());
        mACache.put(KEY_FORUM_LIST, (Serializable)mForumList);
        mACache.put(KEY_CATEGORY_LIST, (Serializable)mCateList);
        
        // Favourites are appended, not replaced, so callers that reload must clear mFavList and
        // mArrayList first, as the refresh handlers do.
        mFavList.addAll(IplayPrefHelper.getForumFav(getActivity()));
        BbsResponseEntity res = BbsRequestManager.getInstance().forumOnlineUserSum();
        if (res != null && res.getVariables() != null) {
            setOnlineSum(res.getVariables().getOnlineusernum());
        }
        
        // With no favourites, one placeholder row marked tip = 1 takes their place. onItemClick
        // ignores that row, and it still counts in mFavList.size().
        if(mFavList.size() == 0){
            FavForum tip = new FavForum();
            tip.tip = 1;
            tip.setTitle("收藏喜欢的论坛，能更方便地浏览");
            mFavList.add(tip);
        }
        // Inserts at index 0 so favourites always come before the three fixed entries appended
        // next.
        mArrayList.addAll(0, mFavList);
        mArrayList.add(FavForum.json2FavForum("{\"id\": \"398\", \"title\": \"玩家大厅\", \"displayorder\": \"1\", \"threads\": \"2112\", \"posts\": \"116801\", \"todayposts\": \"0\", \"description\": \"从此在这里侃侃而谈 \", \"icon\": \"http://img.forum-cdn.example/game/diablo3/bbs/imba.png\", \"sublist\": []}"));
        mArrayList.add(FavForum.json2FavForum("{\"id\":\"-1\",\"title\":\"凯恩之角\",\"displayorder\":\"4\",\"threads\":\"56\",\"posts\":\"136\",\"todayposts\":\"0\",\"description\":\"暴雪游戏粉丝大本营\",\"icon\":\"http://img.forum-cdn.example/game/diablo3/bbs/sc2-1.png\"}"));
        mArrayList.add(FavForum.json2FavForum("{\"id\":\"400\",\"title\":\"意见反馈\",\"displayorder\":\"4\",\"threads\":\"56\",\"posts\":\"136\",\"todayposts\":\"0\",\"description\":\"社区建议、举报、申请专用板块\",\"icon\":\"http://img.forum-cdn.example/game/diablo3/bbs/sc2-1.png\"}"));
        
        // The synthetic categories "00000001" (holding forum 398) and "00000003" (holding forum
        // 400) make those two forums resolvable through getForumById and getForumListByCate.
        // getKaienzhijiaoForumList skips both categories.
        if (!hasCategory(mCateList, "00000001")) {
        CategoryEntity ce1 = new CategoryEntity();
        ce1.setFid("00000001");
        ce1.getForums().add("398");
        mCateList.add(ce1);
        
        ForumEntity wanjia = new ForumEntity();
        wanjia.setName("玩家大厅");
        wanjia.setFid("398");
        mForumList.add(wanjia);
        
        CategoryEntity ce3 = new CategoryEntity();
        ce3.setFid("00000003");
        
        ce3.getForums().add("400");
        mCateList.add(ce3);
        
        ForumEntity yijian = new ForumEntity();
        yijian.setName("意见反馈");
        yijian.setFid("400");
        mForumList.add(yijian);
        }
        
        fillData();
    }

    @UiThread
    protected void fillData() {
        mLoadingView.loadComplete();
        // A new adapter is created on every load, and it receives the same mArrayList instance
        // that later refreshes clear and refill.
        mForum2Adapter = new Forum2Adapter(getActivity());
        mForum2Adapter.setData(mArrayList);
        mListView.setAdapter(mForum2Adapter);
        // Turns the toggle arrow from 180 to 0 degrees around its centre. The same animation is
        // reused for both directions after the icon image is swapped.
        mRotateAnimation = new RotateAnimation(180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(300);
        // once the list is laid out, remember the favourite rows and their size for the collapse animation
        postRunnableDelay(new Runnable() {
            
            @Override
            public void run() {
                // Stops at the first missing child because rows beyond the visible area have no
                // view yet. Views the adapter creates later arrive through onEvent.
                for (int i = 0; i < mFavList.size(); i++) {
                    final View view = mListView.getChildAt(mListView.getHeaderViewsCount() + i);
                    if(view == null) break;
                    favView.add(new WeakReference<View>(view));
                }
                // If no row was captured, height stays 0 and onClick measures the first row on
                // demand.
                if(favView.size() == 0 || favView.get(0) == null || favView.get(0).get() == null) return;
                final View view = favView.get(0).get();
                height = view.getHeight();
                paddingLeft = view.getPaddingLeft();
                paddingRight = view.getPaddingRight();
                paddingTop = view.getPaddingTop();
                paddingBottom = view.getPaddingBottom();
            }
        }, 1500);
    }

    /**
     * Receives views reported by the adapter and records each one once, compared by identity, so
     * later padding updates also reach rows created after fillData's snapshot.
     */
    public void onEvent(Forum2Adapter.GetViewEvent event) {
        View view = event.view;
        boolean isAdded = false;
        for (int i = 0; i < favView.size(); i++) {
            WeakReference<View> vr = favView.get(i);
            if (vr != null && vr.get() != null && vr.get() == view) {
                isAdded = true;
                break;
            }
        }
        if (!isAdded) {
            favView.add(new WeakReference<View>(view));
        }
    }

    @Override
    public void onClick(View v) {
        if (!isAnim) {
            // Measures the first row below the header when fillData's delayed snapshot has not
            // run, or after a refresh reset height to 0.
            if(height == 0){
                final View view = mListView.getChildAt(mListView.getHeaderViewsCount());
                height = view.getHeight();
                paddingLeft = view.getPaddingLeft();
                paddingRight = view.getPaddingRight();
                paddingTop = view.getPaddingTop();
                paddingBottom = view.getPaddingBottom();
            }
            // Expanding: top padding animates from -height back to paddingTop. For example, height
            // 120 and paddingTop 10 run -120 up to 10 over 300 ms.
            if (!mShowFav) {
                mFavIco.setImageResource(R.drawable.arr_pgbbs);
                mFavIco.startAnimation(mRotateAnimation);

                postRunnable(new Runnable() {
                    
                    @Override
                    public void run() {
                        ValueAnimator animator = ValueAnimator.ofInt(-height, paddingTop).setDuration(ANIM_TIME);
                        animator.addListener(new Animator.AnimatorListener() {
                            
                            @Override
                            public void onAnimationStart(Animator arg0) {
                                isAnim = true;
                            }
                            
                            @Override
                            public void onAnimationRepeat(Animator arg0) {
                                
                            }
                            
                            @Override
                            public void onAnimationEnd(Animator arg0) {
                                isAnim = false;
                            }
                            
                            @Override
                            public void onAnimationCancel(Animator arg0) {
                                
                            }
                        });
                        animator.addUpdateListener(new ForumItemAnimatorUpdateListener());
                        animator.start();
                    }
                });
            } else {
                mFavIco.setImageResource(R.drawable.arr2_pgbbs);
                mFavIco.startAnimation(mRotateAnimation);

                // Collapsing runs the reverse range, paddingTop down to -height (10 to -120 in the
                // example), and the negative top padding pushes each tracked row's content out of
                // view.
                ValueAnimator animator = ValueAnimator.ofInt(paddingTop, -height).setDuration(ANIM_TIME);
                animator.addUpdateListener(new ForumItemAnimatorUpdateListener());
                animator.addListener(new Animator.AnimatorListener() {
                    
                    @Override
                    public void onAnimationCancel(Animator arg0) {
                    }
                    
                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        isAnim = false;
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    } 
                    
                    @Override
                    public void onAnimationStart(Animator arg0) {
                        isAnim = true;
                    }
                });
                animator.start();
            }
            // Flips the state as soon as the animation is started, not when it ends. Because
            // isAnim is only set in onAnimationStart, a second click before that point is still
            // accepted.
            mShowFav = !mShowFav ? true : false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the header and favourites map to the fixed entries. For example, with one
        // header and two favourites, position 3 is mArrayList index 2, the id-398 entry.
        if (position >= mListView.getHeaderViewsCount() + mFavList.size()) {
            if (mArrayList.get(position - mListView.getHeaderViewsCount()).getId().equals("398")) {
                DATracker.getInstance().trackEvent("BbsChooseWJDT");
                Intent intent = new Intent(getActivity(), ForumDetailActivity.class);
                intent.putExtra("forum_fid", "398");
                startActivity(intent);
            } else if (mArrayList.get(position - mListView.getHeaderViewsCount()).getId().equals("401")) {
                Intent intent = new Intent(getActivity(), ForumDetailActivity.class);
                intent.putExtra("forum_fid", "401");
                startActivity(intent);
            } else if(mArrayList.get(position - mListView.getHeaderViewsCount()).getId().equals("400")) {
                    DATracker.getInstance().trackEvent("BbsChooseYJFK");
                    Intent intent = new Intent(getActivity(), ForumDetailActivity.class);
                    intent.putExtra("forum_fid", "400");
                    startActivity(intent);
            } else {
                DATracker.getInstance().trackEvent("BbsChooseKEZJ");
                Intent intent = new Intent(getActivity(), ForumCategoryActivity_.class);
                intent.putExtra("forum", mArrayList.get(position - mListView.getHeaderViewsCount()));
                startActivity(intent);
            }
        } else if (position >= mListView.getHeaderViewsCount() && mArrayList.get(position - mListView.getHeaderViewsCount()).tip != 1) {
            Intent intent = new Intent(getActivity(), ForumDetailActivity.class);
            intent.putExtra("forum_fid", mArrayList.get(position - mListView.getHeaderViewsCount()).getId());
            startActivity(intent);
        }
    }

    /**
     * Static, so it holds no fragment reference. Each frame writes the animated value as top
     * padding on every live tracked view, keeping the stored left, right and bottom paddings.
     */
    private static class ForumItemAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
            for (WeakReference<View> vr : favView) {
                if (vr != null && vr.get() != null) {
                    vr.get().setPadding(paddingLeft, (Integer)animation.getAnimatedValue(), paddingRight, paddingBottom);
                }
            }
        }
    }
    
    @Receiver(actions = "com.netease.iplay.EVENT_BBS_LOGIN")
    protected void onBbsLogin(){
        // The 500 ms delay applies before the reload. The reset also clears the tracked views and
        // sets height to 0, so the next toggle re-measures against the new rows.
        postRunnableDelay(new Runnable() {
            
            @Override
            public void run() {
                mArrayList.clear();
                mFavList.clear();
                favView.clear();
                height = 0;
                iniData();
            }
        }, 500);
    }
    
    @Receiver(actions = "com.netease.iplay.EVENT_BBS_LOGOUT")
    protected void onBbsLogout(){
        postRunnableDelay(new Runnable() {
            
            @Override
            public void run() {
                mArrayList.clear();
                mFavList.clear();
                favView.clear();
                height = 0;
                iniData();
            }
        }, 500);
    }
    
    /**
     * Returns null when the forum is unknown, has no sublist, or index is not below the sublist
     * size. Lookup goes through getForumById, so it throws under the same condition.
     */
    public static ForumEntity getForumByIdAndSubindex(String fid, int index){
        ForumEntity entity = getForumById(fid);
        if(entity != null && entity.getSublist() != null && entity.getSublist().size() > index){
            return entity.getSublist().get(index);
        }else {
            return null;
        }
    }
    
    /**
     * Reloads from the cache if needed. It throws IllegalStateException when the list is still
     * null, but returns null when no entry matches fid.
     */
    public static ForumEntity getForumById(String fid){
        if(mForumList == null){
            mForumList = (List<ForumEntity>) ACache.get(MyApplication_.getInstance().getApplicationContext()).getAsObject(KEY_FORUM_LIST);
        }
        if(mForumList == null){
            throw new IllegalStateException("mForumList Should not be null here");
        }
        for(ForumEntity entity : mForumList) {
            if(entity != null && entity.getFid() != null && entity.getFid().equals(fid)){
                return entity;
            }
        }
        return null;
    }
    
    /**
     * Collects, in category order, the forums of every category except the two synthetic ones, and
     * caches the result under "-1". A fid listed under several categories appears once per
     * listing.
     */
    public static List<ForumEntity> getKaienzhijiaoForumList(){
        if (mCategoryMap == null) mCategoryMap = new HashMap<String, List<ForumEntity>>();
        if (mCategoryMap.containsKey("-1")) {
            return mCategoryMap.get("-1");
        } else {
            List<ForumEntity> entities = new ArrayList<ForumEntity>();
            if (mCateList == null) {
                mCateList = (List<CategoryEntity>) ACache.get(MyApplication_.getInstance().getApplicationContext()).getAsObject(KEY_CATEGORY_LIST);
            }

            if(mForumList == null){
                mForumList = (List<ForumEntity>) ACache.get(MyApplication_.getInstance().getApplicationContext()).getAsObject(KEY_FORUM_LIST);
            }

            // Throws IllegalStateException when either list is still missing after the cache
            // reload, so callers need the index loaded or cached first.
            if (mForumList != null && mCateList != null) {
                for (CategoryEntity cate : mCateList) {
                    if(cate.getFid().equals("00000001") || cate.getFid().equals("00000003")){
                        continue;
                    }
                    for (String fid : cate.getForums()) {
                        for (ForumEntity forum : mForumList) {
                            if (forum.getFid().equals(fid)) {
                                entities.add(forum);
                            }
                        }
                    }
                }
            } else {
                throw new IllegalStateException("mForumList and mCateList should not be null here");
            }
            // Later calls return this same list instance from mCategoryMap without rebuilding it.
            mCategoryMap.put("-1", entities);
            return entities;
        }
    }
    
    /**
     * Same lookup restricted to the category whose fid equals gid. An unknown gid caches and
     * returns an empty list.
     */
    public static List<ForumEntity> getForumListByCate(String gid) {
        if (mCategoryMap == null) mCategoryMap = new HashMap<String, List<ForumEntity>>();
        if (mCategoryMap.containsKey(gid)) {
            return mCategoryMap.get(gid);
        } else {
            List<ForumEntity> entities = new ArrayList<ForumEntity>();
            if (mCateList == null) {
                mCateList = (List<CategoryEntity>) ACache.get(MyApplication_.getInstance().getApplicationContext()).getAsObject(KEY_CATEGORY_LIST);
            }

            if(mForumList == null){
                mForumList = (List<ForumEntity>) ACache.get(MyApplication_.getInstance().getApplicationContext()).getAsObject(KEY_FORUM_LIST);
            }

            if (mForumList != null && mCateList != null) {
                for (CategoryEntity cate : mCateList) {
                    if(cate.getFid().equals(gid)){
                        for (String fid : cate.getForums()) {
                            for (ForumEntity forum : mForumList) {
                                if (forum.getFid().equals(fid)) {
                                    entities.add(forum);
                                }
                            }
                        }
                    }
                }
            } else {
                throw new IllegalStateException("mForumList and mCateList should not be null here");
            }
            mCategoryMap.put(gid, entities);
            return entities;
        }
    }

    /**
     * Only the favourite-change key is handled; it triggers the same delayed reset and reload as
     * login and logout. Other string events are ignored.
     */
    public void onEvent(String key) {
        if("com.netease.iplay.EVENT_ATTENTION_BBS_CHANGE".equals(key)){
            postRunnableDelay(new Runnable() {
                
                @Override
                public void run() {
                    mArrayList.clear();
                    mFavList.clear();
                    favView.clear();
                    height = 0;
                    iniData();
                }
            }, 500);
        }
        
    }
}
