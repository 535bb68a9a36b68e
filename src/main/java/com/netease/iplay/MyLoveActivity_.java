package com.netease.iplay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.api.Response;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.widget.MyLoveDragGrid;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Final subclass of MyLoveActivity: loads its four animations, sets activity_my_love, binds the
 * views, closeBtn and tryAgainView, then runs init(); loadGames() and saveState() run on a
 * background thread, the @UiThread methods on the main thread.
 */
public final class MyLoveActivity_
    extends MyLoveActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_my_love);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        my_love = AnimationUtils.loadAnimation(this, R.anim.my_love);
        my_love_slide_show = AnimationUtils.loadAnimation(this, R.anim.my_love_slide_show);
        my_love_fadeout = AnimationUtils.loadAnimation(this, R.anim.my_love_fadeout);
        my_love_alpha = AnimationUtils.loadAnimation(this, R.anim.my_love_alpha);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4)) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gridView = ((MyLoveDragGrid) hasViews.findViewById(R.id.gridView));
        loadingView = hasViews.findViewById(R.id.loadingView);
        tryAgainView = hasViews.findViewById(R.id.tryAgainView);
        aboveView = hasViews.findViewById(R.id.aboveView);
        titleText = ((TextView) hasViews.findViewById(R.id.titleText));
        myLoveRing = hasViews.findViewById(R.id.myLoveRing);
        myLoveGame = ((ImageView) hasViews.findViewById(R.id.myLoveGame));
        nameText = ((TextView) hasViews.findViewById(R.id.nameText));
        infoText = hasViews.findViewById(R.id.infoText);
        dropArea = hasViews.findViewById(R.id.dropArea);
        dropBg = hasViews.findViewById(R.id.dropBg);
        if (tryAgainView != null) {
            tryAgainView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyLoveActivity_.this.tryAgainClick();
                }

            });
        }
        View closeBtn = hasViews.findViewById(R.id.closeBtn);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyLoveActivity_.this.closeBtnClick();
                }

            });
        }
        init();
    }

    @Override
    protected void saveState(final AttentionEntity item) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MyLoveActivity_.super.saveState(item);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void loadGames() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MyLoveActivity_.super.loadGames();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void sendEvent() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyLoveActivity_.super.sendEvent();
            }

        });
    }

    @Override
    protected void saveStateError(final Response response) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyLoveActivity_.super.saveStateError(response);
            }

        });
    }

    @Override
    protected void saveStateSuccess(final List<AttentionEntity> datas, final boolean lastShowIn) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyLoveActivity_.super.saveStateSuccess(datas, lastShowIn);
            }

        });
    }

    @Override
    protected void loadGamesError(final Response response) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyLoveActivity_.super.loadGamesError(response);
            }

        });
    }

    @Override
    protected void showGames() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                MyLoveActivity_.super.showGames();
            }

        });
    }
}
