/*
 * Share sheet: a grid of share targets whose payload is prepared once from whichever fragment
 * arguments were supplied. After the views are bound, init creates the ShareWidget and adapter,
 * then calls the matching initShare_* method for a news, card, web-link or forum-thread argument.
 * If several are present they run in that order, and each call configures the same widget. Tapping
 * a cell closes the dialog and passes the cell's position to ShareWidget.share. For card shares, a
 * background thread downloads the game picture and saves it under a fixed file name.
 */
package com.netease.iplay.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.GridView;

import com.netease.iplay.R;
import com.netease.iplay.adapter.ShareAdapter;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.entity.TermDetailEntity;
import com.netease.iplay.entity.bbs.ThreadEntity;
import com.netease.iplay.util.IplayUtils;
import com.netease.iplay.widget.ShareWidget;
import com.sina.framework.Sina;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 分享的dialog ,其中有list的控件
 */
@EFragment(R.layout.dialog_share)
public class ShareDialogImpl extends DialogFragment {
	
	/**
	 * Bound by id from dialog_share. The adapter decides which share target each position stands
	 * for.
	 */
	@ViewById
	GridView gridViewShare;
	/**
	 * The argument names match the Bundle keys DialogHelper writes; a missing key leaves the field
	 * null.
	 */
	@FragmentArg("news")
	IndexNewsEntity news;
	@FragmentArg("CARD")
	TermDetailEntity termDetail;
	@FragmentArg("SHORT_URL")
	String short_url;
	@FragmentArg("WEB_URL")
	String web_url;
	
	@FragmentArg("thread")
	ThreadEntity threadEntity;

	ShareAdapter shareAdapter;
	public ShareWidget shareWidget;
	
	private Bitmap mBitmap;
	private String imageurl;
	Context mcontext;
	private File file;
	/**
	 * The same name is used by loadImage when saving and by onDestroyView when building the file
	 * path.
	 */
	private final String fileName = "iplay_share.jpg";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_FRAME drops the default dialog frame, so the layout and the common_dialog theme
		// control the whole look.
		this.setStyle(STYLE_NO_FRAME, R.style.common_dialog);
	}

	@AfterViews
	void init() {
		// The Sina SDK is initialised with the hosting activity each time the view is set up,
		// before ShareWidget is created.
		mcontext = getActivity();
		Sina.initSDK(mcontext, "YOUR_SINA_APP_KEY");
		shareWidget = new ShareWidget(mcontext);
		shareAdapter = new ShareAdapter(getActivity());
		gridViewShare.setAdapter(shareAdapter);
		
		if (news != null) {
			// When gailou is non-empty, the share title is the news title followed by a fixed
			// image address and gailou.
			if (!TextUtils.isEmpty(news.gailou)) {
				shareWidget.initShare_News(news.getTitle() + "http://img.example/game/" +
						"/app/logo/iplay.png"
						+ news.gailou, news.getImgsrc(), news.getDigest(), news.getUrl_3w());
			} else {
				shareWidget.initShare_News(news.getTitle(),
						news.getImgsrc(), news.getDigest(), news.getUrl_3w());
			}
		}
		if (termDetail != null) {
			// Download the game picture in the background
			new Thread(connectNet).start();
			
			// The download thread is already running at this point. The widget setup below
			// proceeds without waiting for it.
			imageurl = termDetail.getGame_pic_url();
			
			if (termDetail.is_welfare()) {
				shareWidget.initShare_BoonDetail(termDetail.getCard_name(),
						termDetail.getCard_cover_pic_url(), short_url,mBitmap);
			} else {
				shareWidget.initShare_CardDetail(termDetail.getGame_name(),
						termDetail.getCard_name(),
						termDetail.getGame_pic_url(), short_url,mBitmap);
			}
		}
		
		if(!TextUtils.isEmpty(web_url)){
			shareWidget.initShare_Web(getActivity().getString(R.string.shareweb), "http://img.example/game//app/logo/iplay.png", "",
					web_url);
		}
		
		if(threadEntity != null){
			// An empty subject is replaced by the sharebbs string and written back into
			// threadEntity before it is used as the title.
			if(TextUtils.isEmpty(threadEntity.getSubject())||threadEntity.getSubject()==null){
				threadEntity.setSubject(getActivity().getString(R.string.sharebbs));
			}
			// The shared link is a forum thread address built from the thread's tid, with a fixed
			// logo as the image.
			shareWidget.initShare_News(threadEntity.getSubject(), "http://img.example/game/" +
					"/app/logo/iplay.png", "",
					"http://bbs.forum.example/forum.php?mod=viewthread&tid="+threadEntity.getTid());
		}
	}

	@ItemClick(R.id.gridViewShare)
	void onGrideViewShareItemClick(int positon) {
		this.dismiss();
		shareWidget.share(positon);
	}

	@Click(R.id.ib_close_share_dialog)
	void onBtnCloseClick() {
		this.dismiss();
	}

	/**
	 * This passthrough depends on init having already created shareWidget.
	 */
	public void initShare_News( String title,
			String imgUrl, String digest, String url) {
		shareWidget.initShare_News(title, imgUrl, digest, url);
	}
	
	private Runnable connectNet = new Runnable() {
		
		@Override
		public void run() {
			loadImage(termDetail.getGame_pic_url());
		}
	}; 
	
	/**
	 * The URL is parsed and then rebuilt with the multi-argument URI constructor, which quotes
	 * illegal characters in the path and query and drops any fragment. Only a 200 response is
	 * decoded and saved; other statuses do nothing. Exceptions are printed, and the connection
	 * manager is shut down either way.
	 */
	private void loadImage(String imageUrl) {
		HttpClient client = null;
		try {
			URL url = new URL(imageUrl);
			URI uri = new URI(url.getProtocol(), url.getHost(), url.getPath(), url.getQuery(), null);

			client = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(uri);
			HttpResponse httpResponse = client.execute(httpget);
			
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream is = httpEntity.getContent();
				// decodeStream returns null for data it cannot decode, and that null is what
				// reaches saveBitmap.
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				IplayUtils.saveBitmap(bitmap, fileName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// file points at fileName directly under /sdcard.
		file = new File( "/sdcard" + "/" + fileName);
	}
}
