/*
 * Shows one term's record list, titled by record type and filled page by page from the card
 * service. start() puts the type and term id into the launch intent, and onCreate reads them back.
 * It then sets up the list and starts loading through loadListener, which fetches each page. For
 * record type 2 with term type 1, the first page also carries reward entries framed by null
 * markers. After each load the adapter is told the record type and, if there are any, the number
 * of rewards.
 */
package com.netease.iplay.mine.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiServices;
import com.netease.iplay.widget.recyclerview.CompositeRecyclerView;
import com.netease.iplay.widget.recyclerview.decoration.RecordSpacingDecoration;

import java.util.List;

public class RecordActivity extends BaseActivity {
	private final static String TAG = RecordActivity.class.getSimpleName();
	private int recordType;
	private String termId;
	private View closeView;
	private TextView titleView;
	private CompositeRecyclerView recordList;
	private RecordAdapter recordAdapter;

	/**
	 * The extra keys here must match the ones read in onCreate.
	 */
	public static void start(Context context, int recordType, String termId) {
		Intent intent = new Intent(context, RecordActivity.class);
		intent.putExtra("termId", termId);
		intent.putExtra("recordType", recordType);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra falls back to 0, which selects the first title.
		recordType = getIntent().getIntExtra("recordType", 0);
		termId = getIntent().getStringExtra("termId");
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.activity_record);
		closeView = findViewById(R.id.iv_close);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.tv_name);
		updateTitle();

		recordList = (CompositeRecyclerView) findViewById(R.id.crv_record);
		// Pull-to-refresh and caching are switched off, so the list comes only from the loads that
		// startLoad sets going.
		recordList.setPullToRefreshEnable(false);
		RecordSpacingDecoration decor = new RecordSpacingDecoration(this);
		recordList.addItemDecoration(decor);
		recordList.setNeedCache(false);
		recordAdapter = new RecordAdapter(this);
		recordList.setAdapter(recordAdapter);
		recordList.setLoadListener(loadListener);
		recordList.startLoad();
	}

	/**
	 * Any type other than 0, 1 or 2 leaves the title as the layout set it.
	 */
	private void updateTitle() {
		switch (recordType) {
		case 0:
			titleView.setText(getString(R.string.linghao_record));
			break;
		case 1:
			titleView.setText(getString(R.string.participate_record));
			break;
		case 2:
			titleView.setText(getString(R.string.reward_record));
			break;
		default:
			break;
		}
	}

	private CompositeRecyclerView.LoadCallback<RecordItem> loadListener = new CompositeRecyclerView.BaseLoadCallback<RecordItem>() {
		// Kept across loads; it is set only when a non-empty reward list arrives and is never
		// reset.
		private int rewardCount;

		@Override
		public List<RecordItem> loadData(int lastestItemId, int index, int limit, boolean upGlide) throws IplayException {
			// Requests starting after the last item id, so the first page (lastestItemId 0) asks
			// for 1.
			RecordEntity result = API.execute(ApiServices.getKaService().getBoonRecordList(termId, lastestItemId + 1));
			List<RecordItem> items = result.getItems();
			// Reward records of this term type are shown above the normal list on the first page
			if (lastestItemId == 0 && recordType == 2 && result.getTermType() == 1) {
				List<RecordItem> rewardList = API.execute(ApiServices.getKaService().getRewardList(termId, 1)).getItems();
				if (rewardList != null && !rewardList.isEmpty()) {
					// Counted before the markers are added, so three rewards give rewardCount 3
					// while the list becomes [null, r1, r2, r3, null] ahead of the normal items.
					rewardCount = rewardList.size();
					rewardList.add(0, null);
					rewardList.add(null);
					items.addAll(0, rewardList);
				}
			}
			return items;
		}

		@Override
		public void onLoadFinished() {
			super.onLoadFinished();
			// The type is set after every load, but the reward count only while it is positive.
			recordAdapter.setRecordType(recordType);
			if (recordType == 2 && rewardCount > 0) {
				recordAdapter.setRewardCount(rewardCount);
			}
		}
	};
}
