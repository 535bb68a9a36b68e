/*
 * Shows pictures full screen in a ViewPager, either from a url list passed in the intent or from a
 * photo set fetched by its id. init wires the pager adapter's tap and page-change listeners, then
 * picks the mode from the extras. A set id starts LoadIamgeSet on a background thread, which fills
 * imgUrls and imgAlts and then calls AddResourseToAdapter on the UI thread, while a url list is
 * shown at once. The type field decides whether the comment bar slides away with the header on a
 * tap. The download button asks for storage write permission, then copies the current picture from
 * the image cache into the gallery.
 */
package com.netease.iplay;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.netease.iplay.adapter.BasePagerAdapter;
import com.netease.iplay.adapter.BigPicPagerAdapter;
import com.netease.iplay.api.Response;
import com.netease.iplay.base.BaseActivity;
import com.netease.iplay.base.RequestPermissionCallback;
import com.netease.iplay.common.ToastHelper;
import com.netease.iplay.constants.Requests;
import com.netease.iplay.entity.ImageSetEntity;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.leaf.lib.util.StringUtil;
import com.netease.iplay.util.MediaFile;
import com.netease.iplay.widget.SendCommedLayoutNewsDetail;
import com.netease.iplay.widget.loadingview.LoadingView;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;

/**
 * 大图浏览界面
 */
@EActivity(R.layout.activity_news_detial_big_pic)
public class NewsDetialBigPicActivity extends BaseActivity {
	// 单图
	private static final int SIMPLEIMAGES = 1;
	// 多图
	private static final int MUTIIMAGES = 2;
	// 大图描述
	@ViewById
	TextView textViewDig;
	// 总图片数目
	@ViewById
	TextView textViewTotalNum;
	// 现在第几张图
	@ViewById
	TextView textViewNowNum;
	// 图片描述外框
	@ViewById(R.id.linearlyoutDig)
	LinearLayout imageDig;
	// 评论外框
	@ViewById
	SendCommedLayoutNewsDetail sendcommendlayout;
	/**
	 * Header bar that slides up and out when a tap switches to full screen.
	 */
	@ViewById(R.id.home_center_head)
	RelativeLayout headLayout;
	// 图片组>1的情况数字外框
	@ViewById
	LinearLayout LinearLayoutNum;
	// 图集标题
	@ViewById
	TextView textViewTitle;
	// 下载
	@ViewById
	ImageView imgDownlosd;
	// 大图的浏览
	private ViewPager imageBig;

	// 全屏标记
	static Boolean isfullScreen = false;
	// 点击是否切换全屏
	public static Boolean touchFull = true;

	// 图集id
	@Extra("setid")
	String setid;

	// 若非图集，一个图片组
	@Extra
	ArrayList<String> imgUrls;

	// 图片描述
	@Extra
	ArrayList<String> imgAlts;

	// 若非图集，选中第几张图片id为0~imgUrls.size()-1
	@Extra("index")
	int index;

	// 图集内容摘要
	String imageSetDigest;

	// 所有图片和简述
	List<String> imageEtra;

	/**
	 * When present, init switches to MUTIIMAGES, AddResourseToAdapter hands it to the comment bar,
	 * and LoadIamgeSet stores the set's picture order in its bigpic_id.
	 */
	@Extra
	IndexNewsEntity news;

	/**
	 * When true, init hides the page counter and description and shows the download button.
	 */
	@Extra("hideDesc")
	boolean hideDesc;

	public String getImageSetDigest() {
		return imageSetDigest;
	}

	public void setImageSetDigest(String imageSetDigest) {
		this.imageSetDigest = imageSetDigest;
	}

	/**
	 * Title text shown for a photo set or for a boon picture.
	 */
	@Extra("img_alt")
	String imgAlt;

	@Extra("imageSetFromBoon")
	boolean isFromBoon;

	/** A photo set by its id ("channel|id"), with the news it belongs to. */
	public static void launch(Context context, IndexNewsEntity news, String setId) {
		// Only news and setid are put in the intent, so init fetches the set; setid needs a '|'
		// because LoadIamgeSet requests the part after it.
		context.startActivity(new Intent(context, NewsDetialBigPicActivity_.class).putExtra("news", news).putExtra("setid", setId));
	}

	/** Pictures by url, opened on the one at index. */
	public static void launch(Context context, ArrayList<String> imgUrls, ArrayList<String> imgAlts, boolean hideDesc, int index) {
		// The urls travel in the intent, so no request is made and index picks the first page
		// shown.
		context.startActivity(new Intent(context, NewsDetialBigPicActivity_.class).putExtra("imgUrls", imgUrls)
				.putExtra("imgAlts", imgAlts).putExtra("hideDesc", hideDesc).putExtra("index", index));
	}

	@AfterViews
	void init() {
		isfullScreen = false;
		news = (IndexNewsEntity) getIntent().getSerializableExtra("news");
		//设置图片阅读器
		adapter = new BigPicPagerAdapter(getBaseContext());
		imageBig = (ViewPager) findViewById(R.id.imageBig);

		//哪些情况标题描述不要
		if (hideDesc){
			LinearLayoutNum.setVisibility(View.INVISIBLE);
			textViewDig.setVisibility(View.INVISIBLE);
			imgDownlosd.setVisibility(View.VISIBLE);
		}

		//全屏可以看图

		adapter.setOnItemTapListener(new BigPicPagerAdapter.OnItemTapListener() {

			@Override
			public void onItemTap(int position) {

				// isfullScreen is static and is reset when this screen initialises.
				// touchFull can switch tap toggling off.
				if (touchFull) {
					if (!isfullScreen) {
						headLayout.startAnimation(hideAnimation(-1));
						imageDig.startAnimation(hideAnimation(1));
						headLayout.setVisibility(View.INVISIBLE);
						imageDig.setVisibility(View.INVISIBLE);
						// type 2 is MUTIIMAGES; only in that mode does the comment bar slide out
						// and back with the header and description.
						if (type == 2) {
							sendcommendlayout.startAnimation(hideAnimation(1));
							sendcommendlayout.setVisibility(View.INVISIBLE);
						}
						isfullScreen = true;
					} else {
						// Offsets of -1 and 1 bring the header down from above and the description
						// up from below, mirroring the hide branch.
						headLayout.startAnimation(showAnimation(-1));
						imageDig.startAnimation(showAnimation(1));
						headLayout.setVisibility(View.VISIBLE);
						imageDig.setVisibility(View.VISIBLE);
						if (type == 2) {
							sendcommendlayout.startAnimation(showAnimation(1));
							sendcommendlayout.setVisibility(View.VISIBLE);
						}
						isfullScreen = false;
					}
				}
			}
		});

		// Lets a description longer than its box scroll instead of being cut off.
		textViewDig.setMovementMethod(ScrollingMovementMethod.getInstance());
		sendcommendlayout.setImageSet(setid);

		adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {

			@Override
			public void onItemChange(int currentPosition) {
				//设置标题和描述显示
				switch (type) {
					case SIMPLEIMAGES:

						// Pages count from 0 and the counter from 1, so page 0 shows "1" beside
						// "/N".
						textViewNowNum.setText(String.valueOf(currentPosition + 1));

						if (imgAlts != null) {
							textViewDig.setText(imgAlts.get(currentPosition));
						}
						break;
					case MUTIIMAGES:
						//多图情况下会有评论扩展栏,则需要设置发送评论栏的图片信息
						//设置底部描述和多图数字提示
						textViewNowNum.setText(String.valueOf(currentPosition + 1));
						if (imgAlts != null) {
							textViewDig.setText(imgAlts.get(currentPosition));
						}
						break;
				}
				// Keeps the comment bar pointing at the picture on screen, only when the position
				// lies inside imgUrls.
				if (imgUrls != null && imgUrls.size() > currentPosition) {
					sendcommendlayout.setImageUrl(imgUrls.get(currentPosition));
					sendcommendlayout.setTotalNum(imgUrls.size());
				}
			}
		});

		imageBig.setAdapter(adapter);
		//加载图片组数据,如果是图集则，需要加载图集的图片组数据
		if (!StringUtil.isEmpty(setid)) {
			// The set request runs in the background, so pictures arrive after init returns.
			type = SIMPLEIMAGES;
			LoadIamgeSet();
		}

		//来自新闻的图片为多图模式
		if (news != null) {
			// Runs after the set check, so a set opened with its news ends up in MUTIIMAGES mode.
			type = MUTIIMAGES;
		}
		//失败重试
		mLoadingView = (LoadingView) findViewById(R.id.loadingview);
		// After a failed set request, the loading view's retry repeats the same request.
		mLoadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
			@Override
			public void OnRetry() {
				LoadIamgeSet();
			}
		});

		if (imgUrls != null) {
			// A url list needs no loading, so the loading view is completed right away;
			// imgUrls.get(0) below requires at least one url.
			mLoadingView.loadComplete();
			type = SIMPLEIMAGES;
			imgDownlosd.setVisibility(View.VISIBLE);
			sendcommendlayout.setVisibility(View.GONE);
			textViewTotalNum.setText("/" + String.valueOf(imgUrls.size()));
			textViewTitle.setVisibility(View.GONE);
			adapter.addResourcesList(imgUrls);
			sendcommendlayout.setImageUrl(imgUrls.get(0));
			sendcommendlayout.setTotalNum(imgUrls.size());
			// Index 0 is already the first page, so only a later page needs a jump.
			if (index > 0) {
				imageBig.setCurrentItem(index);
			}
		}

		//是频道头条的话来源boon
		if (isFromBoon) {
			// Checked last, so a boon picture overrides any mode chosen above.
			type = SIMPLEIMAGES;
			imgDownlosd.setVisibility(View.VISIBLE);
			sendcommendlayout.setVisibility(View.GONE);
			textViewTitle.setText(imgAlt);
		}

	}

	private LoadingView mLoadingView;
	BigPicPagerAdapter adapter;
	// 图片浏览类型
	int type;

	//读取图集
	@Background
	protected void LoadIamgeSet() {
		//获取图集信息
		String[] strs = setid.split("\\|");
		// For a setid of "abc|123", strs is ["abc", "123"] and "123" is sent as the set id.
		Response rn = Requests.news_photoset_get_photo_list_by_setid.executeGetReplaceParams("setid", strs[1]);

		switch (rn.code) {
			// Code 0 is success, and info then holds a JSON array with one entry per picture.
			case 0: {
				//读取成功后初始化imgUrls和imgAlts
				ArrayList<ImageSetEntity> imageset = (ArrayList<ImageSetEntity>) JSONUtil.toList((JSONArray) rn.info, ImageSetEntity.class);
				imgUrls = new ArrayList<String>();
				imgAlts = new ArrayList<String>();
				for (ImageSetEntity img : imageset) {
					imgUrls.add(img.getImg());
					imgAlts.add(img.getTitle());
				}

				// Stays "-1" if the list is empty, the comment is null or has no ".html"; for a
				// comment ending "a/b/777.html" it becomes "777".
				String image_order = "-1";
				try {
					String comment = imageset.get(0).getComment();
					image_order = comment.substring(comment.lastIndexOf("/") + 1, comment.indexOf(".html"));
				} catch (Exception e) {

				}
				if (news != null) {
					news.bigpic_id = image_order;
				}
				// Runs on the UI thread, since the adapter and views are touched there.
				AddResourseToAdapter(strs[1]);
				break;
			}
			default:
				showError(rn);
		}

	}

	@UiThread
	protected void showError(Response rn) {
		// Switches the loading view to its error state, from which the retry listener set in init
		// can start again.
		mLoadingView.loadError();
	}

	@UiThread
	protected void AddResourseToAdapter(String strs) {
		//设置描述和数量
		adapter.addResourcesList(imgUrls);
		// Sets the counter to "1 / N" for the first picture.
		textViewTotalNum.setText("/" + imgUrls.size());
		textViewNowNum.setText(String.valueOf(1));
		if (news != null) {
			sendcommendlayout.setDocId(news.getDocid());
			sendcommendlayout.setNewsEntity(news);
		}
		textViewTitle.setText(imgAlt);
		// The first picture's alt text doubles as the description and the comment bar's set title.
		if (imgAlts.size() > 0) {
			textViewDig.setText(imgAlts.get(0));
			sendcommendlayout.setImageSetTitle(imgAlts.get(0));
		}
		//初始化评论栏
		if (imgUrls != null && imgUrls.size() > 0) {
			sendcommendlayout.setImageUrl(imgUrls.get(0));
			sendcommendlayout.setImageFirstUrl(imgUrls.get(0));
			sendcommendlayout.setImageSetId(strs);
			sendcommendlayout.setTotalNum(imgUrls.size());
			// Jumps to the requested page without animation; an out-of-range index leaves the
			// first page.
			if (index >= 0 && index < imgUrls.size()) {
				imageBig.setCurrentItem(index, false);
			}
		}
		mLoadingView.loadComplete();
	}

	@Click(R.id.closeActivity)
	protected void closeBtnClick() {
		finish();
	}

	// 下载图片到手机
	private void downloadImg() {
		BitmapUtils bu = new BitmapUtils(this);
		// Only a picture already in BitmapUtils' disk cache can be saved; with no cached file
		// nothing happens and no toast is shown.
		File from = bu.getBitmapFileFromDiskCache(imgUrls.get(imageBig.getCurrentItem()));
		if (from != null && from.exists() && !from.isDirectory()) {
			// 存储位置
			String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			File ff = new File(sdCardPath + "/iplay/img/");
			if (!ff.exists()) {
				ff.mkdirs();
			} else if (!ff.isDirectory()) {
				ff.delete();
				ff.mkdirs();
			}
			// 获取图片格式
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Reads only the header to learn the format, without decoding the pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(from.getAbsolutePath(), options);
			String endName = "jpg";
			if (options.outMimeType != null) {
				int oo = options.outMimeType.indexOf("/");
				// The part after '/' in the mime type becomes the extension, so "image/png" gives
				// "png"; any gif type becomes "gif", and an unknown type keeps "jpg".
				endName = options.outMimeType.substring(oo + 1);
				if (endName.contains("gif") || endName.contains("GIF")) {
					endName = "gif";
				}
			}
			// The current time in milliseconds makes each saved file name distinct.
			File to = new File(ff, System.currentTimeMillis() + "." + endName);
			try {
				InputStream fosfrom = new FileInputStream(from);
				OutputStream fosto = null;
				try {
					fosto = new FileOutputStream(to);
					byte bt[] = new byte[1024];
					int c;
					while ((c = fosfrom.read(bt)) > 0) {
						fosto.write(bt, 0, c); // 将内容写到新文件当中
					}
					fosfrom.close();
					fosto.close();
				} finally {
					closeQuietly(fosfrom);
					closeQuietly(fosto);
				}
				//添加到图库
				MediaStore.Images.Media.insertImage(getContentResolver(), to.getAbsolutePath(), "", "");
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + to.getAbsolutePath())));

			} catch (Exception ex) {
				// If the direct copy fails, the picture is written again through MediaFile's
				// stream from the content resolver, and the gallery steps are repeated.
				try {
					InputStream fosfrom = new FileInputStream(from);
					OutputStream fosto = null;
					try {
						fosto = new MediaFile(getContentResolver(), to).write();

						byte bt[] = new byte[1024];
						int c;
						while ((c = fosfrom.read(bt)) > 0) {
							fosto.write(bt, 0, c); // 将内容写到新文件当中
						}
						fosfrom.close();
						fosto.close();
					} finally {
						closeQuietly(fosfrom);
						closeQuietly(fosto);
					}
					MediaStore.Images.Media.insertImage(getContentResolver(), to.getAbsolutePath(), "", "");
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + to.getAbsolutePath())));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					ToastHelper.alert(this, "图片下载失败，请重试");
					return;
				} catch (IOException e) {
					e.printStackTrace();
					ToastHelper.alert(this, "图片下载失败，请重试");
					return;
				} catch (SecurityException ee) {
					// Missing write permission gets its own message when the exception message
					// names it.
					if (ee.getMessage() != null && ee.getMessage().contains("WRITE_EXTERNAL_STORAGE")) {
						Toast.makeText(this, "没有文件写入权限", Toast.LENGTH_SHORT).show();
					} else {
						ToastHelper.alert(this, "图片下载失败，请重试");
					}
					return;
				}
			}
			// Reached only when one of the two copy paths finished without an exception.
			ToastHelper.showSuccessBlack(this, "图片已保存至相册");
		}
	}

	/**
	 * Used in finally blocks so a second close, or a close after a failed copy, cannot throw over
	 * the original error.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	@Click
	protected void imgDownlosdClick() {
		// Saving runs only once every permission in permissionMap is granted; a denial or cancel
		// does nothing.
		requestPermissions(permissionMap, new RequestPermissionCallback() {
			@Override
			public void onAllPermissionGranted() {
				downloadImg();//存储权限同意, 执行方法
			}

			@Override
			public void onPartPermissionDenied(List<String> deniedPermissionList) {
			}

			@Override
			public void onCancelled() {
			}
		});

	}
	/**
	 * Permissions the download needs, filled by the static block below with just
	 * WRITE_EXTERNAL_STORAGE.
	 */
	private static final Map<String, String> permissionMap = new HashMap<String, String>();

	static {
		permissionMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
	}

	// 动画
	private Animation showAnimation(float number) {
		// Slides the view from number times its own height on the Y axis back to its place over
		// one second.
		Animation mShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, // fromXDelta
				Animation.RELATIVE_TO_SELF, 0.0f, // toXDelta
				Animation.RELATIVE_TO_SELF, number, // fromYDelta
				Animation.RELATIVE_TO_SELF, 0.0f); // toYDelta
		mShowAnimation.setDuration(1000);
		return mShowAnimation;
	}

	private Animation hideAnimation(float number) {
		// Slides the view from its place to number times its own height on the Y axis over one
		// second.
		Animation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, // fromXDelta
				Animation.RELATIVE_TO_SELF, 0.0f, // toXDelta
				Animation.RELATIVE_TO_SELF, 0.0f, // fromYDelta
				Animation.RELATIVE_TO_SELF, number); // toYDelta
		mHiddenAction.setDuration(1000);
		return mHiddenAction;
	}

	/**
	 * 手势识别 单机全屏与退出
	 */
	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Same toggle as the adapter's tap listener, except that with hideDesc the description
		 * neither animates out nor comes back.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {//单击确认时调用
			if (touchFull) {
				if (!isfullScreen) {
					headLayout.startAnimation(hideAnimation(-1));
					if (!hideDesc) {
						imageDig.startAnimation(hideAnimation(2));
					}
					headLayout.setVisibility(View.INVISIBLE);
					imageDig.setVisibility(View.INVISIBLE);
					if (type == MUTIIMAGES) {
						sendcommendlayout.startAnimation(hideAnimation(1));
						sendcommendlayout.setVisibility(View.INVISIBLE);
					}
					isfullScreen = true;
				} else {
					headLayout.startAnimation(showAnimation(-1));
					imageDig.startAnimation(showAnimation(2));
					headLayout.setVisibility(View.VISIBLE);
					if (!hideDesc) {
						imageDig.setVisibility(View.VISIBLE);
					}
					if (type == MUTIIMAGES) {
						sendcommendlayout.startAnimation(showAnimation(1));
						sendcommendlayout.setVisibility(View.VISIBLE);
					}
					isfullScreen = false;
				}
			}

			return true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
