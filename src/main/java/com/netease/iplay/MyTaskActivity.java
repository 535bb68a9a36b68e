/*
 * Shows the user's credit total, today's credit and which tasks are already done, and links the
 * newest-app task to the app update check. setupViews is the entry point: it reuses an existing
 * taskInfo or fetches one through loadTasks, and either path ends in updateCreditViews, which
 * calls markDoneTasks. markDoneTasks sets the newestAppUsed flag, and the asynchronous
 * updateViewCallback reads it to decide which layouts stay visible, so the result depends on which
 * finishes first. The update button either re-checks for a new version with a dialog callback or
 * opens a web page in a browser.
 */
package com.netease.iplay;

import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.common.ToastUtil;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.constants.Tasks;
import com.netease.iplay.entity.TaskEntity;
import com.netease.iplay.task.TaskReward;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.update.ApkUpdater;
import com.netease.iplay.update.ApkUpdateDialog;
import com.netease.iplay.widget.AutoAnimImageView;
import com.netease.iplay.widget.loadingview.LoadingView;

import java.util.List;

import org.json.JSONObject;

public class MyTaskActivity extends BaseActivity {
	/**
	 * Parsed response of the credit task request; when it is already set before setupViews runs,
	 * no request is made.
	 */
	protected TaskEntity taskInfo;
	
	protected LoadingView loadingView;
	protected TextView creditView;
	protected TextView todayCreditView;
	
	protected ImageView startAppIcon;
	protected ImageView shareCardIcon;
	protected ImageView readNewsIcon;
	protected ImageView thirdShareIcon;
	protected ImageView replyNewsIcon;
	protected ImageView thirdReplyIcon;
	
	protected TextView startAppText;
	protected TextView shareCardText;
	protected TextView readNewsText;
	protected TextView firstShareText;
	protected TextView secondShareText;
	protected TextView thirdShareText;
	protected TextView replyNewsText;
	protected TextView firstReplyText;
	protected TextView secondReplyText;
	protected TextView thirdReplyText;
	protected TextView titleView;
	protected TextView retryView;
	protected TextView updateView;
	protected RelativeLayout creditLayout;
	protected LinearLayout taskListLayout;
	protected AutoAnimImageView loadingAnimImage;
	protected LinearLayout newestAppLayout;
	protected ImageView newestAppIcon;
	protected TextView newestAppText;
	protected TextView creditTitleText;
	protected TextView creditTodayTitle;

	/**
	 * Shown credit values and the done flag for the newest-app task; they keep these defaults
	 * until a non-null taskInfo is applied.
	 */
	private int credit = 0;
	private String creditToday = null;
	private boolean newestAppUsed = false;

	/**
	 * Registers retry, fills the title, shows credit data from taskInfo or loads it, then starts
	 * an update check whose result arrives later in updateViewCallback.
	 */
	void setupViews() {
		loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
			@Override
			public void onRetry() {
				loadTasks();
			}
		});
		
		titleView.setText(getTitle());
		if (taskInfo != null) {
			updateCreditViews();
		} else {
			loadTasks();
		}
		ApkUpdater.getInstance().checkUpdate(updateViewCallback);
	}
	
	/**
	 * Fetches the task data with a blocking GET and dispatches on the response code: 0 parses the
	 * info object into taskInfo and refreshes the views, 1001 shows the loading error, and any
	 * other code leaves the loading view unchanged.
	 */
	protected void loadTasks() {
		Response response = Requests.credit_task.executeGet();
		switch (response.code) {
		case 0:
			taskInfo = JSONUtil.toBean((JSONObject) response.info, TaskEntity.class);
			updateCreditViews();
			break;
			
		case 1001:
			showLoadError();
			break;
			
		default:
			break;
		}

	}
	
	protected void showLoadError() {
		loadingView.showError();
	}
	
	/**
	 * Switches the loading view to content before filling it, so the content shows even when
	 * taskInfo is null and the default values are used.
	 */
	protected void updateCreditViews() {
		loadingView.showContent();
		
		if (taskInfo != null) {
			credit = taskInfo.getCredit();
			creditToday = taskInfo.getCredit_today();
			// An empty or null today value is shown as "0".
			creditToday = TextUtils.isEmpty(creditToday)?"0":creditToday;
			List<Integer> done_task_ids = taskInfo.getDone_task_ids();
			if (done_task_ids!=null) {
				markDoneTasks(done_task_ids);
			}
		}
		creditView.setText(credit + "");
		// The same asset typeface is applied to both numbers.
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "task.ttf");
		creditView.setTypeface(typeFace);
		todayCreditView.setTypeface(typeFace);
		todayCreditView.setText(creditToday);
		// Vertical gradient from task_color1 at y=0 to task_color2 at y=100, mirrored past that
		// range: at y=150 the color matches y=50. The same shader is shared by the two numbers and
		// the two titles.
		LinearGradient linearGradient = new LinearGradient(0, 0, 0, 100, getResources().getColor(R.color.task_color1), getResources().getColor(R.color.task_color2), Shader.TileMode.MIRROR);
		creditView.getPaint().setShader(linearGradient);
		todayCreditView.getPaint().setShader(linearGradient);
		creditTitleText.getPaint().setShader(linearGradient);
		creditTodayTitle.getPaint().setShader(linearGradient);
	}

	/**
	 * Marks each done task id: most tasks get the success icon plus the highlighted background and
	 * white text, while the first and second share or reply steps change only their text.
	 */
	private void markDoneTasks(List<Integer> list) {
		for(int task_id:list){
			Tasks task = Tasks.valueOf(task_id);
			// Ids that Tasks.valueOf cannot map come back as null and are skipped.
			if (task==null) {
				continue;
			}
			switch (task) {
			case start_app:
				startAppIcon.setImageResource(R.drawable.succed_pgmy);
				startAppText.setBackgroundResource(R.drawable.rec1__pgmy);
				startAppText.setTextColor(getResources().getColor(R.color.white));
				break;
			case share_for_card:
				shareCardIcon.setImageResource(R.drawable.succed_pgmy);
				shareCardText.setBackgroundResource(R.drawable.rec1__pgmy);
				shareCardText.setTextColor(getResources().getColor(R.color.white));
				break;
			case read_three_news:
				readNewsIcon.setImageResource(R.drawable.succed_pgmy);
				readNewsText.setBackgroundResource(R.drawable.rec1__pgmy);
				readNewsText.setTextColor(getResources().getColor(R.color.white));break;
			case reply_news:
				replyNewsIcon.setImageResource(R.drawable.succed_pgmy);
				replyNewsText.setBackgroundResource(R.drawable.rec1__pgmy);
				replyNewsText.setTextColor(getResources().getColor(R.color.white));break;
			case first_click_share:
				firstShareText.setBackgroundResource(R.drawable.rec1__pgmy);
				firstShareText.setTextColor(getResources().getColor(R.color.white));break;
			case second_click_share:
				secondShareText.setBackgroundResource(R.drawable.rec1__pgmy);
				secondShareText.setTextColor(getResources().getColor(R.color.white));break;
			case third_click_share:
				thirdShareIcon.setImageResource(R.drawable.succed_pgmy);
				thirdShareText.setBackgroundResource(R.drawable.rec1__pgmy);
				thirdShareText.setTextColor(getResources().getColor(R.color.white));break;
			case first_reply_bbs:
				firstReplyText.setBackgroundResource(R.drawable.rec1__pgmy);
				firstReplyText.setTextColor(getResources().getColor(R.color.white));break;
			case second_reply_bbs:
				secondReplyText.setBackgroundResource(R.drawable.rec1__pgmy);
				secondReplyText.setTextColor(getResources().getColor(R.color.white));break;
			case third_reply_bbs:
				thirdReplyIcon.setImageResource(R.drawable.succed_pgmy);
				thirdReplyText.setBackgroundResource(R.drawable.rec1__pgmy);
				thirdReplyText.setTextColor(getResources().getColor(R.color.white));break;
			// Done newest-app task replaces the whole task list with the newest-app layout and
			// records the flag for updateViewCallback.
			case newest_app_used:
				taskListLayout.setVisibility(View.GONE);
				newestAppLayout.setVisibility(View.VISIBLE);
				newestAppUsed = true;break;
			default:
				break;
			}
		}
	}

	
	/**
	 * Disables the update button while the dialog check runs; updateDialogCallback turns it back
	 * on.
	 */
	protected void checkUpdateOrOpenSite() {
		if (ApkUpdater.getInstance().hasNewVersion()) {
			updateView.setClickable(false);
			ApkUpdater.getInstance().checkUpdate(updateDialogCallback);
		} else {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://portal.example"));
			startActivity(intent);
		}
	}
	
	private ApkUpdater.UpdateCallback updateDialogCallback = new ApkUpdater.UpdateCallback() {
		
		@Override
		public void onResult(boolean newest, boolean hasUpdate, ApkUpdater.UpdateEntity apkInfo) {
			// A finishing activity is left alone, so no dialog is shown and the button is not
			// re-enabled.
			if (isFinishing()) {
				return;
			}
			
			if (hasUpdate) {
				new ApkUpdateDialog(MyTaskActivity.this, true).show(newest, apkInfo.isForce(), apkInfo);
			}
			updateView.setClickable(true);
		}
	};
	
	
	/**
	 * Result of the check started in setupViews; when no update is reported, the layouts stay as
	 * they are.
	 */
	private ApkUpdater.UpdateCallback updateViewCallback = new ApkUpdater.UpdateCallback() {
		
		@Override
		public void onResult(boolean newest, boolean hasUpdate, ApkUpdater.UpdateEntity apkInfo) {
			if (isFinishing()) {
				return;
			}
			
			// Newest version with an update: the list, credit and update button are shown, and
			// retry, the animation and the newest-app layout are hidden. Otherwise the retry view
			// replaces the update button, but only while the newest-app task has not been marked
			// done.
			if (hasUpdate) {
				if (newest) {
					taskListLayout.setVisibility(View.VISIBLE);
					creditLayout.setVisibility(View.VISIBLE);
					retryView.setVisibility(View.GONE);
					loadingAnimImage.setVisibility(View.GONE);
					updateView.setVisibility(View.VISIBLE);
					newestAppLayout.setVisibility(View.GONE);
				} else {
					if (!newestAppUsed && !newest) {
						taskListLayout.setVisibility(View.VISIBLE);
						creditLayout.setVisibility(View.VISIBLE);
						retryView.setVisibility(View.VISIBLE);
						updateView.setVisibility(View.GONE);
						newestAppLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	};
	
	
	/**
	 * Prepares the credit area and starts the loading animation, then claims the newest-app reward
	 * only when TaskReward does not already record it as done.
	 */
	protected void showNewestAppTask() {
		retryView.setVisibility(View.GONE);
		creditLayout.setBackgroundResource(R.drawable.credit_bg);
		loadingAnimImage.setVisibility(View.VISIBLE);
		if (!TaskReward.isDone(Tasks.newest_app_used.getId())) {
			TaskReward reward = new TaskReward(this, Tasks.newest_app_used);
			reward.setListener(new TaskReward.TaskRewardListener() {
				
				@Override
				public void onSuccess() {
					creditLayout.setVisibility(View.GONE);
					newestAppText.setBackgroundResource(R.drawable.rec1__pgmy);
					newestAppText.setTextColor(getResources().getColor(R.color.white));
					newestAppIcon.setImageResource(R.drawable.succed_pgmy);
					// show the credit including the reward for this task
					int new_credit = credit + 30;
					creditView.setText(new_credit+"");					
				}
				
				@Override
				public void onFailure(Response errResponse) {
					loadingAnimImage.setVisibility(View.GONE);
					creditLayout.setVisibility(View.VISIBLE);
					retryView.setVisibility(View.VISIBLE);
					if (errResponse!=null && errResponse.info!=null) {
						ToastUtil.show(errResponse.info.toString());
					}else{
						ToastUtil.show(getString(R.string.credit_err));
					}
				}
			});
			reward.start();
		}
	}
	
	protected void openMyCodes() {
		Intent intent = new Intent(getBaseContext(), MyCodeListActivity_.class);
		startActivity(intent);
	}
	
	/**
	 * Retry reloads the task data through the same path as the first load.
	 */
	protected void onRetryClick() {
		loadTasks();
	}
	
	protected void closePage() {
		finish();
	}
	
}
