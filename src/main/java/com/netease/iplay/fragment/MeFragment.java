package com.netease.iplay.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.netease.filepicker.UploadCallback;
import com.netease.iplay.CardViewActivity_;
import com.netease.iplay.MessageActivity_;
import com.netease.iplay.MyAttentionActivity_;
import com.netease.iplay.MyCollectActivity_;
import com.netease.iplay.MyTaskActivity_;
import com.netease.iplay.R;
import com.netease.iplay.SelectPicDialogActivity_;
import com.netease.iplay.SettingActivity_;
import com.netease.iplay.api.BbsCallBack;
import com.netease.iplay.api.IplayCallBack;
import com.netease.iplay.api.RequestManager;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseRetainFragment;
import com.netease.iplay.boon.BoonActivity;
import com.netease.iplay.boon.CardActivity_;
import com.netease.iplay.boon.MyBoonExchangeRecordActivity_;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.constants.Tasks;
import com.netease.iplay.entity.TaskEntity;
import com.netease.iplay.entity.UserInfoEntity;
import com.netease.iplay.entity.bbs.BbsResponseEntity;
import com.netease.iplay.entity.bbs.NoteEntity;
import com.netease.iplay.widget.loadingview.LoadingDialog;
import com.netease.iplay.task.UploadImgTask;
import com.netease.iplay.util.IplayUtils;
import com.netease.iplay.util.LoginUtil;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.utils.image.RoundCornerTransform;
import com.netease.iplay.widget.loadingview.LoadingView;
import com.netease.mobidroid.DATracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;

@EFragment
public class MeFragment extends BaseRetainFragment {

	private final int REQUEST_FOR_IMG = 1;
	private static final int REQUEST_FOR_ZOOM = 2;
	private static final String ZOOM_PATH = "/iplay/avatar.jpg";
	// 头像
	private ImageView imageViewMyphoto, NewsVersionImg;
	// 用户名
	private TextView textViewUsename, NewsVersionText, task_flag, msg_subtitle;
	// 消息提示
	private ImageView imageView1;

	// 登陆界面
	private View loginView, framelayoutAfterlogin;

	private int unReadCountLibao;

	private int unReadCountBbs;

	private UserInfoEntity userInfoEntity;

	private LoadingView mLoadingView;

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup rootView,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_me, null);

		mLoadingView = (LoadingView) view.findViewById(R.id.loadingView1);
		mLoadingView.setOnRetryListener(new LoadingView.OnRetryListener() {

			@Override
			public void OnRetry() {
				onLoginViewClick();
				postRunnableDelay(new Runnable() {
					@Override
					public void run() {
						mLoadingView.loadComplete();
					}
				}, 50);
			}
		});
		mLoadingView.loadComplete();
		loginView = view.findViewById(R.id.loginView);
		framelayoutAfterlogin = view.findViewById(R.id.framelayoutAfterlogin);
		imageViewMyphoto = (ImageView) view
				.findViewById(R.id.imageViewMyphoto);
		textViewUsename = (TextView) view.findViewById(R.id.textViewUsename);
		NewsVersionText = (TextView) view.findViewById(R.id.NewsVersionText);
		NewsVersionImg = (ImageView) view.findViewById(R.id.NewsVersionImg);
		task_flag = (TextView) view.findViewById(R.id.task_flag);
		imageView1 = (ImageView) view.findViewById(R.id.imageView1);
		msg_subtitle = (TextView) view.findViewById(R.id.msg_subtitle);
		if (!ShUtil.isLogined()) {
			imageView1.setVisibility(View.GONE);
		}
		return view;
	}

	private void getUnReadMsgCount() {
		RequestManager.getInstance().doGetUnReadMsgCount(
				new IplayCallBack<String>() {
					@Override
					public void onFailure(Exception error, String msg) {
					}

					@Override
					public void onResult(String response) {
					}
				});
	}

	@AfterViews
	protected void init() {
		onLoginSateChange();
		getGreditTask();
		if (IplayUtils.isLatestApkReady(getContext())) {
			NewsVersionText.setVisibility(View.VISIBLE);
			NewsVersionImg.setVisibility(View.VISIBLE);
		} else {
			NewsVersionText.setVisibility(View.INVISIBLE);
			NewsVersionImg.setVisibility(View.INVISIBLE);
		}

	}

	@Receiver(actions = { "com.netease.iplay.EVENT_LOGIN", "com.netease.iplay.EVENT_LOGOUT" })
	protected void onLoginSateChange() {

		userInfoEntity = ShUtil.getUserInfo();

		if (ShUtil.isLogined() && userInfoEntity != null) {
			loginView.setVisibility(View.GONE);
			framelayoutAfterlogin.setVisibility(View.VISIBLE);
			setUserinfo();
			getUnReadMes();
			getUnReadBbsMes();
		} else {
			loginView.setVisibility(View.VISIBLE);
			framelayoutAfterlogin.setVisibility(View.GONE);
			imageView1.setVisibility(View.GONE);
			task_flag.setVisibility(View.GONE);
		}
	}

	@Receiver(actions = { "com.netease.iplay.EVENT_CREDIT_TASK_CHANGE",
			"com.netease.iplay.EVENT_LOGIN" })
	protected void onCreditTaskChange() {
		getGreditTask();
		if (IplayUtils.isLatestApkReady(getContext())) {
			NewsVersionText.setVisibility(View.VISIBLE);
			NewsVersionImg.setVisibility(View.VISIBLE);
		} else {
			NewsVersionText.setVisibility(View.INVISIBLE);
			NewsVersionImg.setVisibility(View.INVISIBLE);
		}
	}

	@Receiver(actions = "com.netease.iplay.EVENT_MES_CLEAR")
	protected void clearMes() {
		imageView1.setVisibility(View.GONE);
	}

	@Receiver(actions = "EVENT_HAS_NEW_MESSAGE")
	protected void hasNewMes() {
		imageView1.setVisibility(View.VISIBLE);
	}

	protected void setUserinfo() {
		textViewUsename.setText(userInfoEntity.getNickname());
		String header = userInfoEntity.getLarge_logo_url();
		if (TextUtils.isEmpty(header)) {
			header = userInfoEntity.getMiddle_logo_url();
		}
		if (TextUtils.isEmpty(header)) {
			header = userInfoEntity.getSmall_logo_url();
		}
		ImageLoader.getInstance(getContext()).loadImage(header,
				imageViewMyphoto, R.drawable.pic_pgmy,
				new RoundCornerTransform(
						IplayUtils.dip2px(getActivity(), 5), 0));
	}

	protected void getGreditTask() {

		UserInfoEntity u = ShUtil.getUserInfo();
		if (u != null && !TextUtils.isEmpty(u.getNickname())) {
			RequestManager.getInstance().doGetCreditTask(
					new IplayCallBack<TaskEntity>() {
						@Override
						public void onFailure(Exception error, String msg) {
						}

						@Override
						public void onResult(TaskEntity response) {
							if (response != null) {
								getGreditTaskSuccess(response);
							}
						}
					});
		}

	}

	@Background
	protected void getUnReadMes() {
		Response response = Requests.unread_msg_count.executeGet();
		switch (response.code) {
		case 0:
			unReadCountLibao = Integer.valueOf(response.info.toString());
			updateRead();
			break;
		default:
			break;
		}

	}

	private void getUnReadBbsMes() {
		RequestManager.getInstance().doGetMyPcommentNoteList(1, null);
		RequestManager.getInstance().doGetForumMsgCount(new BbsCallBack() {

			@Override
			public void onFailure(Exception error, String msg) {

			}

			@Override
			public void onResult(BbsResponseEntity response) {
				if (TextUtils.isEmpty(response.getVariables().getNotice()
						.getNewmypost())) {
					unReadCountBbs = 0;
					updateRead();
				} else {
					try {
						int i = Integer.parseInt(response.getVariables()
								.getNotice().getNewmypost());
						if (i > 0) {
							unReadCountBbs = i;
							updateRead();
							return;
						}
					} catch (NumberFormatException e) {

					}
				}

				unReadCountBbs = 0;
				updateRead();
			}
		});
	}

	/*
	 * 获取新信息列表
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

	private ArrayList<NoteEntity> mArrayList = new ArrayList<NoteEntity>();

	@UiThread
	protected void updateRead() {
		if (unReadCountLibao > 0 || unReadCountBbs > 0) {
			imageView1.setVisibility(View.VISIBLE);
		} else {
			imageView1.setVisibility(View.GONE);
			msg_subtitle.setVisibility(View.GONE);
		}
	}

	@UiThread
	protected void getGreditTaskSuccess(TaskEntity taskEntity) {
		if (taskEntity.getCredit() != 0) {
			task_flag.setVisibility(View.VISIBLE);
		} else {
			task_flag.setVisibility(View.GONE);
			return;
		}
		List<Integer> list;
		int doneTaskNum = 0;
		if (taskEntity.getDone_task_ids() != null) {
			list = taskEntity.getDone_task_ids();
			if (list.contains(Tasks.first_reply_bbs.getId())
					&& list.contains(Tasks.second_reply_bbs.getId())
					&& list.contains(Tasks.third_reply_bbs.getId())) {
				doneTaskNum++;
			}
			if (list.contains(Tasks.first_click_share.getId())
					&& list.contains(Tasks.second_click_share.getId())
					&& list.contains(Tasks.third_click_share.getId())) {
				doneTaskNum++;
			}
			if (list.contains(Tasks.share_for_card.getId())) {
				doneTaskNum++;
			}
			if (list.contains(Tasks.start_app.getId())) {
				doneTaskNum++;
			}
			if (list.contains(Tasks.read_three_news.getId())) {
				doneTaskNum++;
			}
			if (list.contains(Tasks.reply_news.getId())) {
				doneTaskNum++;
			}
		}
		if (doneTaskNum < 6) {
			task_flag.setText("剩" + taskEntity.getCredit() + "个积分|" + (6 - doneTaskNum)
					+ "个任务可做");
		} else {
			task_flag.setText(taskEntity.getCredit() + "个积分");
		}
	}

	@Click(R.id.settingRow1)
	protected void onSettingRowClick() {
		DATracker.getInstance().trackEvent("MySettingClick");
		startActivity(new Intent(getActivity(), SettingActivity_.class));
	}

	@Click(R.id.loginView)
	protected void onLoginViewClick() {
		DATracker.getInstance().trackEvent("LoginFromMine");
		LoginUtil.setOnNELoginListener(new LoginUtil.OnNELoginListener() {

			@Override
			public void onLoginSuccess() {
				mLoadingView.loadComplete();
			}

			@Override
			public void onLoginNetworkError() {
				mLoadingView.loadError();

			}
		});
		LoginUtil.isLogined(getActivity());
	}

	@Click(R.id.mybtn1)
	protected void cardBtnClick() {
		DATracker.getInstance().trackEvent("CardClickInMine");
		startActivity(new Intent(getActivity(), CardViewActivity_.class));
	}

	@Click(R.id.mybtn2)
	protected void boonBtnClick() {
		DATracker.getInstance().trackEvent("WelfareClickInMine");
		startActivity(new Intent(getActivity(), BoonActivity.class));
	}

	@Click(R.id.mybtn3)
	protected void messgeBtnClick() {
		if (LoginUtil.isLogined(getActivity())) {
			DATracker.getInstance().trackEvent("MyMessageClick");
			Intent intent = new Intent(getActivity(), MessageActivity_.class);
			intent.putExtra("unread_libao", unReadCountLibao);
			intent.putExtra("unread_bbs", unReadCountBbs);
			startActivity(intent);
		}
	}

	@Click(R.id.mybtn4)
	protected void taskBtnClick() {
		if (LoginUtil.isLogined(getActivity())) {
			DATracker.getInstance().trackEvent("MyTaskClick");
			startActivity(new Intent(getActivity(), MyTaskActivity_.class));
		}
	}

	@Click(R.id.collectRow)
	protected void collectClick() {
		DATracker.getInstance().trackEvent("MyFavoriteClick");
		startActivity(new Intent(getActivity(), MyCollectActivity_.class));
	}

	@Click(R.id.subbtn1)
	protected void onMyCardBtnClick() {
		if (LoginUtil.isLogined(getActivity())) {
			DATracker.getInstance().trackEvent("MyCardClick");
			startActivity(new Intent(getActivity(), CardActivity_.class));
		}
	}

	@Click(R.id.subbtn2)
	protected void onMyBoonBtnClick() {
		if (LoginUtil.isLogined(getActivity())) {
			DATracker.getInstance().trackEvent("MyBoonClick");
			startActivity(new Intent(getActivity(),
					MyBoonExchangeRecordActivity_.class));
		}
	}

	@Click(R.id.myGamesRow)
	protected void onMyGamesRowBtnClick() {
		if (LoginUtil.isLogined(getActivity())) {
			DATracker.getInstance().trackEvent("MyFocusClick");
			startActivity(new Intent(getActivity(), MyAttentionActivity_.class));
		}
	}

	@Click(R.id.imageViewMyphoto)
	protected void onChangePhotoClick() {
		Intent it = new Intent(getActivity(), SelectPicDialogActivity_.class);
		startActivityForResult(it, REQUEST_FOR_IMG);
	}

	private void startphotoZoom(File in, File out) {

		// 对gif的做特殊处理
		BitmapFactory.Options options = new BitmapFactory.Options();
		String inPath = in.getAbsolutePath();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(in.getAbsolutePath(), options);
		String mime = options.outMimeType;
		if (mime != null && !mime.contains("gif") && !mime.contains("GIF")) {
			if (inPath.endsWith(".gif") || inPath.endsWith(".GIF")) { // 实际不是gif，后缀改为真实类型
				int typeIndex = mime.indexOf("/");
				String imgType = mime.substring(typeIndex + 1);
				int lastDotIndex = inPath.lastIndexOf(".");
				if (lastDotIndex == -1) {
					lastDotIndex = inPath.length();
				}
				String convertPath = inPath.substring(0, lastDotIndex);
				convertPath = convertPath + "." + imgType;
				File convertFile = new File(convertPath);

				boolean succ = in.renameTo(convertFile);
				if (succ) {
					in = convertFile;
					// 更新媒体库
					if (!isActivityFinished()) {
						try {
							MediaStore.Images.Media.insertImage(getActivity()
									.getContentResolver(),
									in.getAbsolutePath(), "", "");
							getActivity().sendBroadcast(
									new Intent(
											Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
											Uri.parse("file://"
													+ in.getAbsolutePath())));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		// 真正裁剪开始
		Uri uri = Uri.fromFile(in);
		Uri fileUri = Uri.fromFile(out);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 开启裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, REQUEST_FOR_ZOOM);
	}

	@OnActivityResult(REQUEST_FOR_ZOOM)
	protected void onZoomResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			File file = new File(Environment.getExternalStorageDirectory(),
					ZOOM_PATH);
			if (file.exists() && file.isFile()) {
				final LoadingDialog dialog = showLoading("操作中", true, true);
				final UploadImgTask task = new UploadImgTask(file
						.getAbsolutePath(),
						new UploadCallback() {
							@Override
							public void onSuccess(int statusCode,
									String successURL) {
								super.onSuccess(statusCode, successURL);
								saveUserInfo(successURL);
							}

							@Override
							public void onFailure(int index, String errorMsg) {
								super.onFailure(index, errorMsg);
								dismissLoading();
							}
						});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						task.cancel(true);
					}
				});
				task.execute();
			}

		}
	}

	@OnActivityResult(REQUEST_FOR_IMG)
	protected void onSelectPicResult(int resultCode, Intent data) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			String fileName = data
					.getStringExtra("KEY_PHOTO_PATH");
			File path;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				path = new File(Environment.getExternalStorageDirectory(),
						"/iplay/avatar.jpg");
			} else {

				path = new File(Environment.getExternalStorageDirectory()
						+ "/iplay/", "avatar.jpg");
			}
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/iplay/");
			temp.mkdirs();
			startphotoZoom(new File(fileName), path);

			break;

		default:
			break;
		}

	}

	@Background
	protected void saveUserInfo(String successURL) {
		UserInfoEntity userInfo = ShUtil.getUserInfo();
		userInfo.setLarge_logo_url(successURL);
		userInfo.setMiddle_logo_url(successURL + "?fop=imageView/0/w/120/h/120");
		userInfo.setSmall_logo_url(successURL + "?fop=imageView/0/w/48/h/48");
		Response response = Requests.user_info.executePost("large_logo_url",
				userInfo.getLarge_logo_url(), "middle_logo_url",
				userInfo.getMiddle_logo_url(), "small_logo_url",
				userInfo.getSmall_logo_url());
		switch (response.code) {
		case 0:
			ShUtil.saveUserInfo(userInfo);
			saveUserInfoSuccess();
			ImageLoader.getInstance(getContext()).clearCache(successURL);

			BitmapUtils bitmapUtils = new BitmapUtils(getContext());
			bitmapUtils.clearCache(successURL);
			File bitmapFileFromDiskCache = bitmapUtils
					.getBitmapFileFromDiskCache(successURL);
			if (null != bitmapFileFromDiskCache) {
				bitmapFileFromDiskCache.delete();
			}

			break;
		default:
			saveUserInfoFail(response);
			break;
		}
	}

	@UiThread
	protected void saveUserInfoSuccess() {
		dismissLoading();
		setUserinfo();
	}

	@UiThread
	protected void saveUserInfoFail(Response response) {
		dismissLoading();
		alert(response.getMsg());
	}

}
