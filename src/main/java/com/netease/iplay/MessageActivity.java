/*
 * Shows the message screen: a pager filled by a fragment adapter and linked to a tab indicator,
 * with a close button that ends the activity. The unread counts passed in the starting intent
 * decide whether the second tab is selected. Setup starts two requests, and only the forum message
 * count result is used here: it shows or hides the ivMes marker. A broadcast with the forum clear
 * action hides that marker again at any time.
 */
package com.netease.iplay;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.TabPageIndicator;
import com.netease.iplay.adapter.MessagePagerAdapter;
import com.netease.iplay.api.BbsCallBack;
import com.netease.iplay.api.RequestManager;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.entity.bbs.BbsResponseEntity;
import com.netease.iplay.entity.bbs.NoteEntity;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_message)
public class MessageActivity extends BaseActivity {

    @ViewById
    protected ViewPager pager;
    @ViewById
    protected TabPageIndicator indicator;
    @ViewById
    protected ImageButton closeBtn;
    @ViewById
    protected ImageView ivMes;
    private MessagePagerAdapter mAdapter;
    private ArrayList<NoteEntity> mArrayList = new ArrayList<NoteEntity>();

    @AfterViews
    protected void init() {
        // Both counts default to 0 when the extra is missing, so an intent carrying only a
        // positive unread_libao still selects tab 1.
        int libao = getIntent().getIntExtra("unread_libao", 0);
        int bbs = getIntent().getIntExtra("unread_bbs", 0);
        mAdapter = new MessagePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(mAdapter);
        indicator.setViewPager(pager);

        // With only gift messages unread, open the second tab
        if (bbs == 0 && libao > 0) {
            // The Handler is created on the thread running init, and the tab switch runs 100 ms
            // later instead of at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    indicator.setCurrentItem(1);
                }
            }, 100);
        }


        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iniData();
    }

    private void iniData() {
        // Page 1 with a null callback, so nothing in this activity reacts to its result.
        RequestManager.getInstance().doGetMyPcommentNoteList(1, null);

        RequestManager.getInstance().doGetForumMsgCount(new BbsCallBack() {
            @Override
            public void onFailure(Exception error, String msg) {
            }

            @Override
            public void onResult(BbsResponseEntity response) {
                // TextUtils.isEmpty is also true for null, so a missing newmypost hides the
                // marker.
                if (TextUtils.isEmpty(response.getVariables().getNotice().getNewmypost())) {
                    ivMes.setVisibility(View.GONE);
                } else {
                    try {
                        // For example "3" gives 3 > 0, shows the marker and returns; "0", or text
                        // that throws NumberFormatException, falls through to GONE.
                        int temp = Integer.parseInt(response.getVariables().getNotice().getNewmypost());
                        if (temp > 0) {
                            ivMes.setVisibility(View.VISIBLE);
                            return;
                        }
                    } catch (NumberFormatException e) {
                    }
                    ivMes.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Collects entries of mArrayList whose isnew is exactly the string "1"; any other value,
     * including null, is skipped.
     */
    private ArrayList<NoteEntity> getNewMes() {
        ArrayList<NoteEntity> noteList = new ArrayList<NoteEntity>();
        for (int i = 0; i < mArrayList.size(); i++) {
            if ("1".equals(mArrayList.get(i).getIsnew())) {
                noteList.add(mArrayList.get(i));
            }
        }
        return noteList;
    }

    @Receiver(actions = "com.netease.iplay.EVENT_FORUM_MES_CLEAR")
    protected void clearForumMes() {
        ivMes.setVisibility(View.GONE);
    }
}
