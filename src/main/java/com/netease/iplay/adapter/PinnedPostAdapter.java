/*
 * Renders a list of comment threads in two row kinds: header rows show the item's text, and thread
 * rows show the thread's last PostEntity as the main post and hand the whole list to
 * PostInPostView for the earlier floors. Per-position state is kept in SparseArrays, namely
 * expanded line counts, nested line counts and in-progress floor loads, and getView reapplies it
 * on every bind so it survives view recycling. Clicking a thread's expand view starts MyAsyTask,
 * which fetches the thread by the main post's pi, converts the "b" array with doConvert, replaces
 * the item's data and calls notifyDataSetChanged so getView binds the rows again.
 * BtnZanClickListenner marks an item as upvoted, shows the count plus one, spins the button and
 * posts the upvote asynchronously.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Response;
import com.netease.iplay.R;
import com.netease.iplay.leaf.lib.util.JSONUtil;
import com.netease.iplay.leaf.lib.util.StringUtil;
import com.netease.iplay.news.ExpandTextView;
import com.netease.iplay.news.ExpandTextView.OnExpandListener;
import com.netease.iplay.news.PostEntity;
import com.netease.iplay.news.PostInPostView;
import com.netease.iplay.news.PostInPostView.OnPostItemClickListener;
import com.netease.iplay.news.PostItem;
import com.netease.iplay.retrofit.OkHttpUtils;
import com.netease.iplay.util.RotateAnimation;
import com.netease.iplay.util.RotateAnimation.InterpolatedTimeListener;
import com.netease.iplay.util.TimeUtil;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.ExpendText;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PinnedPostAdapter extends ArrayAdapter<PostItem>{
	private static final String TAG = "PinnedPostAdapter";
	/**
	 * Both values must stay below the count returned by getViewTypeCount (2), because ListView
	 * uses them as indexes into its recycled-view pools.
	 */
	private static final int TYPE_SECTION = 0;
	private static final int TYPE_ITEM = 1;
	
	private LayoutInflater mInflater;
	private MyClickListener mListener;
	private PinnedPostItemClickListener mItemClickListener;
	String docId = null;
	
	private SparseArray<Integer> maxLinesArray = new SparseArray<Integer>();
	/**
	 * Holds one inner SparseArray per position, created lazily in getView and passed to
	 * PostInPostView.setPostList; the same instance is handed over on every bind of that position,
	 * so whatever PostInPostView stores there persists across recycling.
	 */
	private SparseArray<SparseArray<Integer>> postInPostViewMaxLinesArray = new SparseArray<SparseArray<Integer>>();
	/**
	 * A position with no entry is given false on its first bind; the flag is set to true when the
	 * expand view is clicked, and onPostExecute sets it back to false whatever the response.
	 */
	private SparseArray<Boolean> isLoadingMorePosts = new SparseArray<Boolean>();//控制每一个节点的楼层加载是否正在进行中,防止多次加载。直到本次加载完成.
	
	Context context;
	
	public static abstract class PinnedPostItemClickListener {
		/**
		 * Written by the thread row's touch listener with the rounded touch Y before the click
		 * fires, so onItemClick implementations can read where the row was touched.
		 */
		protected int y;


		protected abstract void onItemClick(View view, PostItem item);
	}

	public static abstract class MyClickListener implements OnClickListener {
		int y;

		@Override
		public void onClick(View v) {
			// Expects the clicked view's tag to be the PostEntity it shows, as add sets it, and
			// passes it on with the y last given to setY.
			myOnClick((PostEntity) v.getTag(), v, y);
		}

		public abstract void myOnClick(PostEntity entity, View v, int y);

		public void setY(int y) {
			this.y = y;
		}
	}
	

	public PinnedPostAdapter(Context context) {
		// Resource 0 is passed to ArrayAdapter because getView inflates its own layouts and never
		// uses the superclass's view building.
		super(context,0);
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}
	
	public PinnedPostAdapter(Context context,MyClickListener mlistener,PinnedPostItemClickListener mOnItemClickListener) {
		super(context,0);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.mListener = mlistener;
		this.mItemClickListener = mOnItemClickListener;
	}
	
	public void setDocID(String docID) {
		this.docId = docID;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		PostItem item = getItem(position);
		// Type 1 selects the header layout; every other type selects the thread layout.
		return item.type == 1 ? TYPE_SECTION : TYPE_ITEM;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PostItem item = getItem(position);
		ArrayList<PostEntity> ps = item.getData();
		int type = getItemViewType(position);
		
		if (type == TYPE_SECTION) {
			ViewHolder viewHolder;
			// Casting the tag to ViewHolder is sound because ListView only passes back a
			// convertView of the same view type, and both layouts store a ViewHolder.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_post_list_head, null);
				viewHolder = new ViewHolder();
				viewHolder.header = (TextView) convertView.findViewById(R.id.textView_head);
				convertView.setTag(viewHolder);
				
				
			} else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.header.setText(item.toString());
		} else {
			ViewHolder viewHolder;
			
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_post, null);
				viewHolder.b = (ExpandTextView) convertView.findViewById(R.id.textview_b);
				viewHolder.f = (TextView) convertView.findViewById(R.id.textViewLocation);
				viewHolder.u = (TextView) convertView.findViewById(R.id.textViewEditor);
				viewHolder.vd = (TextView) convertView.findViewById(R.id.textViewPushNum);
				viewHolder.t = (TextView) convertView.findViewById(R.id.textViewTime);
				viewHolder.mPostInPostView = (PostInPostView) convertView.findViewById(R.id.ly_gentie);
				viewHolder.img = (ImageView) convertView.findViewById(R.id.imageViewHead);
				viewHolder.btn_zan = (ImageView) convertView.findViewById(R.id.imageViewPush);
				
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// The last entry in the list is the post this row stands for, so the list must not be
			// empty.
			final PostEntity entity = ps.get(ps.size() - 1);
			// Resets the button to the unvoted drawable first, since a recycled view may still
			// carry the voted drawable from another item.
			viewHolder.btn_zan.setBackgroundResource(R.drawable.zan1_pgnews);
			
			viewHolder.btn_zan.setEnabled(!item.getHasZan());
			if(getItem(position).getHasZan()){
				viewHolder.btn_zan.setBackgroundResource(R.drawable.zan2_pgnews);
				// The entity's v is never incremented locally, so an upvoted item shows v + 1; for
				// example, v = 12 shows 13.
				viewHolder.vd.setText((entity.getV()+1)+"顶");
			}
			viewHolder.btn_zan.setOnClickListener(new BtnZanClickListenner(position,viewHolder.vd,viewHolder.btn_zan));
			viewHolder.b.setText(Html.fromHtml(entity.getB()).toString());
			// Restores the line count saved by onExpand for this position, or calls resetUI so a
			// recycled view does not keep another row's expansion.
			if (maxLinesArray.get(position) != null) {
				viewHolder.b.setMaxLines(maxLinesArray.get(position));
			} else {
				viewHolder.b.resetUI();
			}
			viewHolder.b.setOnExpandListener(new OnExpandListener() {
				
				@Override
				public void onExpand(int maxlines) {
					maxLinesArray.put(position, maxlines);			
				}
			});
			// Keeps the text before the first '&' and then before the first full-width colon; for
			// example, " X：Y&Z " shows "X".
			String loction = entity.getF().trim();
			String []split2 = loction.split("&")[0].split("：");
			viewHolder.f.setText(split2[0]);
			viewHolder.vd.setText((item.getHasZan() ? entity.getV() + 1 : entity.getV()) + "顶");
			
			// The display name falls back in order: nu, then n, then the fixed default text.
			if(StringUtil.isEmpty(entity.getNu())){
				if(StringUtil.isEmpty(entity.getN())){
					viewHolder.u.setText("火星网友");
				}else{
					viewHolder.u.setText(entity.getN());
				}
			}else{
				viewHolder.u.setText(entity.getNu());
			}
			viewHolder.t.setText(TimeUtil.getTimeDifferenre(entity.getT()) + "前");
			
			if (postInPostViewMaxLinesArray.get(position) == null) {
				postInPostViewMaxLinesArray.put(position, new SparseArray<Integer>());
			}
			
			// Gives the nested view the full floor list together with this position's saved line
			// counts.
			viewHolder.mPostInPostView.setPostList(ps,postInPostViewMaxLinesArray.get(position));
			
			((PostInPostView)viewHolder.mPostInPostView).setOnPostItemClickListener(new OnPostItemClickListener() {
				
				@Override
				public void onPostItemClicked(View v, PostEntity entity,int x,int y) {
					mListener.myOnClick(entity, v,y);
				}
			});
			
			
			final PostInPostView _postInPost = viewHolder.mPostInPostView;
			// The load controls are wired only when PostInPostView exposes an expand view.
			final View expandView = _postInPost.getExpandView();
			
			if (expandView != null) {
				if (isLoadingMorePosts.get(position) == null) {
					isLoadingMorePosts.put(position, false);
				}
				
				// If a load for this position is still running, the bound row shows progress and
				// ignores clicks, so a recycled view cannot start a second fetch for the same
				// thread.
				if (isLoadingMorePosts.get(position)) {
					expandView.setClickable(false);
					_postInPost.showProgress();
				} else {
					expandView.setClickable(true);
					_postInPost.hideProgress();
					expandView.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							// The click is blocked, the flag is set and progress is shown before
							// the task starts, so repeated taps and binds that happen meanwhile
							// all see the load as in progress.
							expandView.setClickable(false);
							isLoadingMorePosts.put(position, true);
							_postInPost.showProgress();
							
							loadPost(entity.getPi(),position);
						}
					});
				}
			}	

			// The avatar uses np first, then timg, and otherwise the placeholder; the placeholder
			// is set explicitly so a recycled ImageView does not keep an old picture.
			if (entity.getNp() != null && !entity.getNp().equals("")) {
				String url = entity.getNp();
				ImageLoader.getInstance(context).loadImage(
		                url,
		                viewHolder.img,
		                R.drawable.defult_photo110);
			} else if( entity.getTimg() != null && !entity.getTimg().equals("")){
				String url = entity.getTimg();
				ImageLoader.getInstance(context).loadImage(
		                url,
		                viewHolder.img,
		                R.drawable.defult_photo110);
			} else {
				viewHolder.img.setImageResource(R.drawable.defult_photo110);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mItemClickListener != null) {
						mItemClickListener.onItemClick(v, item);
					}
				}
			});
			// Only records the touch Y for the item listener and returns false, so the touch still
			// reaches the click listener.
			convertView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mItemClickListener != null) {
						mItemClickListener.y = Math.round(event.getY());
					}
					return false;
				}
			});
		}
	
		return convertView;
	}
	/**
	 * Shared by both layouts: header rows fill only header, and thread rows fill every other
	 * field.
	 */
	private static class ViewHolder{
		public ImageView img;
	    public TextView header;
	    public PostInPostView mPostInPostView;
	    public ExpandTextView b;
	    public TextView t;
	    public TextView f;
	    public TextView u;
	    public TextView vd;
	    public ImageView btn_zan;
	}

	/**
	 * A null postlist returns at once and leaves the list unchanged even when clear is true. A
	 * header row is added only for a non-empty section. A thread whose last floor has no greater
	 * than 5 starts collapsed: no = 7 sets isopen false, while no = 5 keeps PostItem's default.
	 */
	public void generateDataset(String section, ArrayList<ArrayList<PostEntity>> postlist, boolean clear) {
		if(postlist==null){
			return;
		}
		if (clear) this.clear();
		
		if (!TextUtils.isEmpty(section)) {
			PostItem headItem = new PostItem(section);
			this.add(headItem);
		}
		for (ArrayList<PostEntity> p : postlist) {
			PostItem item = new PostItem(p);
			if (p.get(p.size()-1).getNo() > 5 ){
				item.isopen = false;
			}
			this.add(item);
		}

	}
	
	public void addNewPost(int mHotPostSum, ArrayList<PostEntity> p) {
		PostItem item = new PostItem(p);
		int position = mHotPostSum;
		// Places the new thread at index mHotPostSum, ahead of whatever followed that many items;
		// the index must lie between 0 and getCount().
		this.insert(item , position);
	}
	
	/**
	 * Builds floor i of the thread at position as a view that nests floor i - 1 inside it, and so
	 * on down to floor 0. In a collapsed thread, floors 2 up to size - 2 are replaced by a "show
	 * more" placeholder that jumps to floor 1. For example, with 6 floors, i = 5 nests floor 4,
	 * which becomes the placeholder wrapping floor 1, which wraps floor 0. Clicking the
	 * placeholder opens the thread and reloads it.
	 */
	private LinearLayout add(Context context, int i,final int position) {

		final ArrayList<PostEntity> ps = getItem(position).getData();
		final PostEntity p = ps.get(i);
		LinearLayout v = (LinearLayout)mInflater.inflate(R.layout.item_postinpost, null);
		// The PostEntity set as the tag below is what MyClickListener reads, and the touch
		// listener hands it the touch Y rounded half up.
		v.setOnClickListener(mListener);
		v.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mListener.setY((int)(event.getY()+0.5f));
				return false;
			}
		});

		v.setTag(p);
		TextView textViewFrom = (TextView) v.findViewById(R.id.textView_inf);
		textViewFrom.setText(com.netease.iplay.util.StringUtil.getF(p.getF()));
		
		ExpendText textComment = (ExpendText) v.findViewById(R.id.textView_inb);
		String source = Html.fromHtml(p.getB()).toString();
		textComment.setPostText(source);
		
		TextView textIndex = (TextView) v.findViewById(R.id.textView_index);
		textIndex.setText(p.getNo()+"");
		
		
		
		FrameLayout layout1 = (FrameLayout) v.findViewById(R.id.FrameLayout_new);
		if(i>0){
			// 折叠状态下，中间楼层收起为"展开更多"
			if(getItem(position).isopen==false&&i>=2&&i<ps.size()-1){
				
				LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.item_post_hide, null);
				FrameLayout layout_new = (FrameLayout) layout.findViewById(R.id.FrameLayout_new);
				layout.findViewById(R.id.open_more).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						getItem(position).isopen=true;
						loadPost(ps.get(ps.size() - 1).getPi(),position);
					}
				});
				
				layout1.addView(layout);
				layout_new.addView(add(context,1,position));
				
			}else{
				layout1.addView(add(context,i-1,position));
			}
		}
		
		return v;
		
	}
	
	private void loadPost(String postid,int position) {
		// AsyncTask parameters are all Strings, so the position travels as text and doInBackground
		// parses it back.
		new MyAsyTask().execute(postid,position+"");
	}
	
	
	/**
	 * Each array element is an object whose keys "1", "2" and onward are read in order until one
	 * is missing; each becomes a PostEntity numbered by its key. For example, keys 1, 2 and 4
	 * yield floors 1 and 2 only. When an element throws, its stack trace is printed and the floors
	 * already added stay in the list.
	 */
	ArrayList<PostEntity> doConvert(JSONArray postArray){
		ArrayList<PostEntity> list_Posts = new ArrayList<PostEntity>();
		for (int i = 0; i < postArray.length(); i++) {
			try {
				JSONObject obj = JSONUtil.getJSONObject(postArray,i);
				Log.i(TAG, "-->>doConvert" + obj.toString());
				for (int j = 1; obj.has(String.valueOf(j)); j++) {
					PostEntity p = JSONUtil.doCovert(obj.get("" + j),
							PostEntity.class);
					p.setNo(j);
					list_Posts.add(p);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list_Posts;
	}
	class MyAsyTask extends AsyncTask<String, String, JSONObject>{
		
		ArrayList<PostEntity> ps = null;
		/**
		 * Set in doInBackground and read in onPostExecute; AsyncTask makes the background write
		 * visible on the main thread.
		 */
		int position = 0;
		

		@Override
		protected JSONObject doInBackground(String... params) {	
			// The thread id in params[0] is appended to the load path.
			String urlGet = new String(new StringBuffer("http://comments.example").append("/api/json/post/load/game_bbs/").append(params[0]));
			position = Integer.parseInt(params[1]);
			JSONObject joson = null;
			try {
				Response response = OkHttpUtils.doGetSync(urlGet,null);
			    String result =response.body().string();
				joson = new JSONObject(result);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			// Stays null when the request, reading the body or parsing the JSON throws.
			return joson;
		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			// Cleared first, whatever the outcome, so the next bind makes the expand control
			// clickable again.
			isLoadingMorePosts.put(position, false);
			
			// "b" 数组包含本楼和之后几楼的数据
			String code = (String)JSONUtil.get(result,"code");
			Log.d(TAG, "-->>result:" + result);
			// Data is replaced only for code "1" or "2", but notifyDataSetChanged runs in every
			// case so the progress state is redrawn.
			if("2".equals(code)||"1".equals(code)){
				JSONArray object = (JSONArray) JSONUtil.get(result, "b");
				ArrayList<PostEntity> list_Posts = doConvert(object);
				getItem(position).updateData(list_Posts);
			}
			notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}
	
	protected void zan() {
	}
	/**
	 * A new instance is created on each bind and captures that bind's position, count view and
	 * button.
	 */
	public class BtnZanClickListenner implements OnClickListener ,InterpolatedTimeListener{
		int position;
		TextView vd;
		ImageView ivZan;

		public BtnZanClickListenner(int position, TextView vd, ImageView btn_zan) {
			this.position = position;
			this.vd = vd;
			this.ivZan = btn_zan;
		}

		@Override
		public void onClick(final View v) {	
			// The rotation pivots on the button's centre.
			float cX = ivZan.getWidth() / 2.0f;
			float cY = ivZan.getHeight() / 2.0f;
			RotateAnimation rotateAnim = new RotateAnimation(cX, cY, true);
			if (rotateAnim != null) {
				rotateAnim.setInterpolatedTimeListener(this);
				rotateAnim.setFillAfter(true);
				ivZan.startAnimation(rotateAnim);
			}
			// The count and hasZan are updated before the request is sent; doPostAsync gets no
			// callback here, so they stay set whatever the server answers.
			ArrayList<PostEntity> ps = getItem(position).getData();
			if (ps != null) {
				final PostEntity p = ps.get(ps.size() - 1);
				v.setEnabled(false);
				vd.setText((p.getV()+1)+"顶");
				getItem(position).setHasZan(true);
			
				String url = "http://comments.example/reply/upvote/game_bbs/"+p.getPi();
				List<Map.Entry<String, String>> headers = new ArrayList<>();
				Map.Entry<String, String> entry = new AbstractMap.SimpleEntry<>("Referer", "http://portal.example");
				headers.add(entry);
				OkHttpUtils.doPostAsync(url, null, headers , null);
				
			}
		}
		
		 private boolean enableRefresh;
		@Override
		public void interpolatedTime(float interpolatedTime) {
			
			// The voted drawable is swapped in past the halfway point, which puts the change
			// mid-rotation; at exactly 1 the animation is cleared.
			if (interpolatedTime > 0.5f) {
				ivZan.setBackgroundResource(R.drawable.zan2_pgnews);
				enableRefresh = false;
			}
			if (interpolatedTime == 1f) {
				ivZan.clearAnimation();
			}
			
		}
	}
	
}
