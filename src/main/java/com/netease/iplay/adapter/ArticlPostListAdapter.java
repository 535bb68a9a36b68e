/*
 * Feeds a pinned-section list of article comments, where each Item is either a pinned header row
 * of type 1 showing the Item's text or a comment row showing the last PostEntity in the Item's
 * list. generateDataset builds the rows and getItemViewType reports each Item's type. getView
 * inflates a fresh row for it and fills in the text, location, vote count, relative time and
 * avatar. Avatars load through the shared BitmapUtils, and a default photo shows while loading, on
 * failure, or when no avatar URL is set.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.netease.iplay.R;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.entity.Item;
import com.netease.iplay.entity.PostEntity;
import com.netease.iplay.util.TimeUtil;
import com.netease.iplay.widget.PinnedSectionListView;

import java.util.ArrayList;

public class ArticlPostListAdapter extends ArrayAdapter<Item> implements
		PinnedSectionListView.PinnedSectionListAdapter {
	@Override
	public int getViewTypeCount() {
		// The list expects getItemViewType to return values below this count, so Item.type is
		// expected to be 0 or 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return (getItem(position)).type;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

	private LayoutInflater mInflater;

	public ArticlPostListAdapter(Context context) {
		super(context, 0);
		this.context = context;
		mInflater = LayoutInflater.from(context);

		bitmapUtils = ShUtil.getBitmapUtils();
		bitmapDisplayConfig = new BitmapDisplayConfig();
		bitmapDisplayConfig.setLoadFailedDrawable(context.getResources()
				.getDrawable(R.drawable.defult_photo110));
		bitmapDisplayConfig.setLoadingDrawable(context.getResources()
				.getDrawable(R.drawable.defult_photo110));
		bitmapUtils = ShUtil.getBitmapUtils();
	}

	BitmapUtils bitmapUtils;
	Context context;
	BitmapDisplayConfig bitmapDisplayConfig;

	private static class ViewHolder {
		public TextView b;
		public TextView u;
		public ImageView img;
		public ImageView btn_zan;

		public static TextView vd;
		public TextView f;
		public TextView t;
		public FrameLayout ly;

		/**
		 * Clicking the vote icon shows the count plus one (e.g. a count of 4 is shown as 5) and
		 * sends a synchronous POST to the reply URL ending in the post's getPi value; an
		 * HttpException is only printed.
		 */
		public void setbuttonclick(final PostEntity p) {
			if (btn_zan != null) {
				btn_zan.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						vd.setText((p.getV() + 1) + "顶");

						String addurl = "http://comment.news-site.example/reply/"
								+ p.getPi();
						HttpUtils http = new HttpUtils();
						try {
							http.sendSync(
									HttpRequest.HttpMethod.POST, addurl);
						} catch (HttpException e) {
							e.printStackTrace();
						}
					}

				});
			}

		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		Item item = getItem(position);
		final ArrayList<PostEntity> ps = item.getData();
		Log.i("getView", position + "");
		if (item.type == 1) {
			view = mInflater.inflate(R.layout.item_post_list_head1, null);
			final TextView sectionView = (TextView) view
					.findViewById(R.id.textView_head);
			sectionView.setText(item.toString());
		} else {
			ViewHolder viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_post_articl, null);

			viewHolder.b = (TextView) view.findViewById(R.id.textViewComments);
			viewHolder.f = (TextView) view.findViewById(R.id.textViewLocation);
			viewHolder.u = (TextView) view.findViewById(R.id.textViewEditor);
			viewHolder.vd = (TextView) view.findViewById(R.id.textViewPushNum);

			viewHolder.t = (TextView) view.findViewById(R.id.textViewTime);
			viewHolder.ly = (FrameLayout) view.findViewById(R.id.ly_gentie);
			viewHolder.img = (ImageView) view.findViewById(R.id.imageViewHead);
			viewHolder.btn_zan = (ImageView) view
					.findViewById(R.id.imageViewPush);
			// A comment row shows only the last entity of its list; an empty list would throw
			// here.
			final PostEntity p = ps.get(ps.size() - 1);
			viewHolder.setbuttonclick(p);

			viewHolder.b.setText(Html.fromHtml(p.getB()));
			// Keeps the text before the first "&" and, of that, the part before the first
			// full-width colon; for example "A：B&C" shows "A".
			String ff = p.getF().toString();
			String[] split = ff.split("&");
			String[] split2 = split[0].split("：");
			viewHolder.f.setText(split2[0]);
			viewHolder.vd.setText(p.getV() + "顶");
			viewHolder.u.setText(p.getN());
			viewHolder.t.setText(TimeUtil.getTimeDifferenre(p.getT()));
			// The vote icon is hidden on every comment row.
			viewHolder.btn_zan.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(p.getTimg())) {
				bitmapUtils.display(viewHolder.img, p.getTimg(),
						bitmapDisplayConfig);

				// A second display call on the same view follows the first, with a callback that
				// sets the bitmap on success and the default photo as background on failure.
				bitmapUtils.display(viewHolder.img, p.getTimg(),
						new BitmapLoadCallBack<View>() {

							@Override
							public void onLoadCompleted(View container,
									String uri, Bitmap bitmap,
									BitmapDisplayConfig config,
									BitmapLoadFrom from) {
								((ImageView) container).setImageBitmap(bitmap);
							}

							@Override
							public void onLoadFailed(View arg0, String arg1,
									Drawable arg2) {
								arg0.setBackgroundResource(R.drawable.defult_photo110);

							}

						});

			} else {
				viewHolder.img.setImageResource(R.drawable.defult_photo110);
			}

		}

		return view;
	}

	/**
	 * With clear false, the new header and rows are appended after the existing ones. Example: a
	 * title plus three comment lists adds four Items, one header and then three rows.
	 */
	public void generateDataset(String title, ArrayList<ArrayList<PostEntity>> comments, boolean clear) {
		if (clear) clear();

Log.i("generateDataset",comments.size() + "");
		final Item section = new Item(title);
		add(section);
		for (ArrayList<PostEntity>p : comments) {
			Item item = new Item(p);
			add(item);
		}
	}
}
