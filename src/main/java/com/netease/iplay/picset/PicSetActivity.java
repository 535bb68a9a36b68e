package com.netease.iplay.picset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.entity.IndexNewsEntity;

import java.util.ArrayList;

/**
 * 图集. Either a photo set by its set id ("channel|id", deep links send "|" + id), with the news
 * it belongs to, or a list of image urls opened at index (forum thread images).
 */
public class PicSetActivity extends BaseActivity {

    protected String setId;
    protected IndexNewsEntity news;
    protected ArrayList<String> imgUrls;
    protected ArrayList<String> imgAlts;
    protected boolean hideDesc;
    protected int index;

    protected TextView titleText;
    protected TextView contentText;

    public static void launch(Context context, IndexNewsEntity news, String setId) {
        Intent intent = new Intent(context, PicSetActivity.class);
        intent.putExtra("news", news);
        intent.putExtra("setid", setId);
        context.startActivity(intent);
    }

    public static void launch(Context context, ArrayList<String> imgUrls, ArrayList<String> imgAlts, boolean hideDesc, int index) {
        Intent intent = new Intent(context, PicSetActivity.class);
        intent.putExtra("imgUrls", imgUrls);
        intent.putExtra("imgAlts", imgAlts);
        intent.putExtra("hideDesc", hideDesc);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_set);
        Intent intent = getIntent();
        setId = intent.getStringExtra("setid");
        news = (IndexNewsEntity) intent.getSerializableExtra("news");
        imgUrls = intent.getStringArrayListExtra("imgUrls");
        imgAlts = intent.getStringArrayListExtra("imgAlts");
        hideDesc = intent.getBooleanExtra("hideDesc", false);
        index = intent.getIntExtra("index", 0);
        titleText = (TextView) findViewById(R.id.titleText);
        contentText = (TextView) findViewById(R.id.contentText);
        titleText.setText(R.string.picset_title);
        if (!TextUtils.isEmpty(setId)) {
            contentText.setText(getString(R.string.picset_id, setId));
        } else if (imgUrls != null && index >= 0 && index < imgUrls.size()) {
            contentText.setText(getString(R.string.picset_index, index + 1, imgUrls.size(), imgUrls.get(index)));
        }
    }
}
