/*
 * The welfare hub screen: a title bar, an exchange entry, two entries to the user's card box and
 * exchange record that need a login, and a paged list of cards loaded through
 * CompositeRecyclerView. Everything is set up in onCreate, which ends with startLoad so the first
 * request goes out once the adapter and load callback are in place. Tapping a card logs an
 * analytics event with the card name and opens the card detail screen with the card id as TERM_ID.
 */
package com.netease.iplay.boon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.iplay.CardDetailActivity2_;
import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.boon.adapter.CardAdapter;
import com.netease.iplay.entity.CardEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.util.LoginChecker;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;
import com.netease.iplay.widget.recyclerview.CompositeRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class BoonActivity extends BaseActivity {
    private TextView titleText;
    private TextView exchangeButton;

    private CardAdapter cardAdapter;
    private CompositeRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boon);

        titleText = (TextView) findViewById(R.id.titleText);
        exchangeButton = (TextView) findViewById(R.id.ExchangeBoon);
        titleText.setText(getResources().getString(R.string.point_boon));
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BoonActivity.this, ExchangeActivity.class);
                startActivity(intent);
            }
        });
        //返回
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //福利箱
        findViewById(R.id.cardBox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkLogin guards the entry. When it returns false, nothing is logged or
                // started.
                if (LoginChecker.checkLogin(BoonActivity.this)) {
                    MobclickAgent.onEvent(BoonActivity.this,"MyWelfare");
                    // The is_boon extra is the flag that CardActivity.setupViewPager reads to move
                    // to its second page.
                    startActivity(new Intent(BoonActivity.this, CardActivity_.class).putExtra("is_boon", true));
                }
            }
        });
        //我兑换的礼品
        findViewById(R.id.cardList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginChecker.checkLogin(BoonActivity.this)) {
                    MobclickAgent.onEvent(BoonActivity.this,"MyWelfareSended");
                    startActivity(new Intent(BoonActivity.this, MyBoonExchangeRecordActivity_.class));
                }
            }
        });

        //福利列表
        cardAdapter = new CardAdapter(this);
        cardAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                // The entity is looked up by its adapter position at the time of the tap.
                final CardEntity entity = cardAdapter.getItem(position);

                HashMap<String,String> map = new HashMap<>();
                map.put("WelfareName", entity.getCard_name());
                MobclickAgent.onEvent(BoonActivity.this,"WelfareList",map);
                Intent intent = new Intent(BoonActivity.this, CardDetailActivity2_.class);
                // The numeric id is sent as a String extra by joining it to an empty string.
                intent.putExtra("TERM_ID", "" + entity.getId());
                startActivity(intent);
            }
        });
        recyclerView = (CompositeRecyclerView) findViewById(R.id.compositeRecyclerView);
        recyclerView.setGrayHeader();
        recyclerView.setAdapter(cardAdapter);
        recyclerView.setLoadListener(new CompositeRecyclerView.BaseLoadCallback() {
            @Override
            public List load(int page, int count, int pageSize, boolean force) throws IplayException {
                // The view's page index is raised by one for the service, so a page of 0 asks for
                // page 1. The first argument is always "1".
                return API.execute(ApiServices.getKaService().getCardList("1", page + 1));
            }
        });
        // Called last, so the first load finds the adapter and the callback already set.
        recyclerView.startLoad();
    }

}
