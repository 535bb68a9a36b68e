/*
 * A vertical LinearLayout that shows a list of posts as nested, quoted items. setPostList takes
 * the posts and a caller-owned SparseArray of line limits keyed by floor number. renderViews
 * inflates or reuses one item view per post except the last, adds divider lines, and inserts a
 * single expand row when the last floor is at least EXPAND_THRESHOLD and exceeds the list size. It
 * then pads the layout so the items sit inside concentric frames that dispatchDraw strokes. Each
 * item's ExpandTextView writes its expanded limit back into the shared array, so re-rendering
 * keeps expanded posts open.
 */
package com.netease.iplay.news;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.Html;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.iplay.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class PostInPostView extends LinearLayout{

	/**
	 * Holds the three child views of one inflated item and is stored as that view's tag; point
	 * holds the raw screen position of the latest touch-down on the item.
	 */
	static class ViewHolder {
		
		public TextView from;
		public TextView floor;
		public ExpandTextView content;
		public ViewHolder(View view) {
			from = (TextView) view.findViewById(R.id.postFrom);
			floor = (TextView) view.findViewById(R.id.postFloor);
			content = (ExpandTextView) view.findViewById(R.id.postContent);
		}
		public Point point;
	}

	/**
	 * Pixel step between nested frames, used both for the padding and for each frame's inset.
	 */
	private static final int SPLIT_WIDTH = 10;
	private static final int EXPAND_THRESHOLD = 6;
	private static final int SEPERATE_LINE_NUM = 5;
	private OnPostItemClickListener mOnPostItemClickListener;
	private LayoutInflater mInflater;
	private Paint mPaint;
	private boolean needExpand;
	private int common_line_num;
	private int seperate_line_num;
	private List<PostEntity> mPostList;
	private View mExpandView;
	private ProgressBar mProgress;
	/**
	 * Supplied by the caller and written by expand callbacks; keys are floor numbers and values
	 * are line limits.
	 */
	private SparseArray<Integer> maxLinesArray;

	/**
	 * Item views by list index, held weakly; an entry is reused only while its view has not been
	 * collected, otherwise a new one is inflated.
	 */
	private SparseArray<WeakReference<View>> cachedViewsReferences;

	public PostInPostView(Context context) {
		this(context, null);
	}

	public PostInPostView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PostInPostView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		needExpand = false;
		init();
	}

	public void setOnPostItemClickListener(
			OnPostItemClickListener onPostItemClickListener) {
		this.mOnPostItemClickListener = onPostItemClickListener;
	}

	private void init() {
		mInflater = LayoutInflater.from(getContext());
		mPaint = new Paint();
		mPaint.setColor(getResources().getColor(R.color.post_in_post_line));
		mPaint.setStyle(Paint.Style.STROKE);
		setOrientation(LinearLayout.VERTICAL);
		cachedViewsReferences = new SparseArray<WeakReference<View>>();
	}

	public void setPostList(List<PostEntity> postList,
			SparseArray<Integer> maxLinesArray) {
		// Null is rejected because renderViews reads and writes this array for every item; a null
		// postList leaves the current views untouched.
		if(maxLinesArray==null){
			throw new IllegalArgumentException("maxLinesArrayShouldNotBeNull");
		}
		this.maxLinesArray = maxLinesArray;
		if(postList!=null){
			this.mPostList = postList;

			renderViews();
		}
	}

	private void renderViews() {
		// remove all
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		removeAllViews();
		// Padding is cleared first so the padding computed below is exactly (frames - 1) *
		// SPLIT_WIDTH on top, left and right rather than accumulating across renders.
		setPadding(0, 0, 0, 0);
		needExpand = false;
		// With zero or one post nothing is shown, because the last post is never rendered as an
		// item.
		if (mPostList == null || mPostList.size() <= 1) {
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		// Example: a last floor of 10 with 4 posts sets needExpand, while a last floor of 5 never
		// does.
		int maxFloor = mPostList.get(mPostList.size() - 1).getNo();
		if (maxFloor >= EXPAND_THRESHOLD && mPostList.size() < maxFloor) {
			needExpand = true;
		}
		// Example: 9 posts give common 3 and frames 5; the expand row adds a frame only when it
		// falls among the framed rows. 4 posts give common 0 and frames 3.
		common_line_num = (mPostList.size() - SEPERATE_LINE_NUM - 1);
		common_line_num = Math.max(0, common_line_num);
		seperate_line_num = mPostList.size() - 1 - common_line_num;
		// Example: 3 posts with needExpand give common 0 and 3 frames instead of 2.
		if (needExpand && common_line_num <= 1) {
			seperate_line_num++;
		}
		// Example: 5 frames add 40 pixels on top, left and right, which matches the innermost
		// frame's inset.
		int paddingTop = getPaddingTop() + (seperate_line_num - 1)
				* SPLIT_WIDTH;
		int paddingLeft = getPaddingLeft() + (seperate_line_num - 1)
				* SPLIT_WIDTH;
		int paddingRight = getPaddingRight() + (seperate_line_num - 1)
				* SPLIT_WIDTH;
		int paddingBottom = getPaddingBottom();
		setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		// The last post is read only for its floor number; items are built for indices 0 to
		// size-2.
		for (int i = 0; i < mPostList.size() - 1; i++) {
			final PostEntity entity = mPostList.get(i);
			WeakReference<View> cacheViewReference = cachedViewsReferences.get(i);
			View v;
			ViewHolder holder;
			if(cacheViewReference==null||cacheViewReference.get()==null){
				v = mInflater.inflate(R.layout.post_in_post_item, this, false);
				cachedViewsReferences.put(i, new WeakReference<View>(v));
				holder = new ViewHolder(v);
				v.setTag(holder);
			}else{
				v = cacheViewReference.get();
				holder = (ViewHolder) v.getTag();;
			}
			
			final ViewHolder tempHolder = holder;
			// Listeners are set again on every render so reused views capture the current entity
			// and holder.
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOnPostItemClickListener != null) {
						// Uses the raw touch-down position recorded by the touch listener below;
						// before any touch it falls back to the item's top-left corner on screen.
						Point point = tempHolder.point;
						if (point == null) {
							int[] location = new int[2];
							v.getLocationOnScreen(location);
							point = new Point(location[0], location[1]);
						}
						mOnPostItemClickListener.onPostItemClicked(v, entity, point.x, point.y);
					}
				}
			});
			v.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						//记录x，y
						int x = (int) event.getRawX();
						int y = (int) event.getRawY();
						Point point = new Point(x, y);
						tempHolder.point = point;
					}
					// Returning false leaves the event to normal handling, so the click listener
					// above still fires.
					return false;
				}
			});
			TextView from = holder.from;
			TextView floor = holder.floor;
			ExpandTextView content = holder.content;

			from.setText(entity.getF());
			floor.setText(entity.getNo() + "");
			// The HTML is reduced to plain text, dropping its styling.
			content.setText(Html.fromHtml(entity.getB()).toString());
			// A floor with no stored limit gets the default from resetUI; a stored limit restores
			// an earlier expansion.
			if (maxLinesArray.get(entity.getNo()) == null) {
				content.resetUI();
			} else {
				content.setMaxLines(maxLinesArray.get(entity.getNo()));
			}
			content.setOnExpandListener(new ExpandTextView.OnExpandListener() {

				@Override
				public void onExpand(int maxLineNum) {
					maxLinesArray.put(entity.getNo(), maxLineNum);
				}
			});
			addView(v);
			// Only the first common_line_num items are followed by a divider.
			if (i < common_line_num) {
				addView(getSplieLine());
			}
			// The single expand row goes after the second item, or after the only item when just
			// one is shown; removeAllViews detached it earlier.
			if (i == Math.min(1, mPostList.size() - 2) && needExpand) {
				addView(getExpandView());
			}
		}
		// redraw
		invalidate();
	}

	private View getSplieLine() {
		View seperateLine = new View(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		seperateLine.setLayoutParams(lp);
		seperateLine.setBackgroundColor(getResources().getColor(
				R.color.post_in_post_line));
		return seperateLine;
	}

	/**
	 * Inflated once and reused, so mProgress stays null until a render first needs an expand row,
	 * and showProgress and hideProgress do nothing before then.
	 */
	public View getExpandView() {
		if (mExpandView == null) {
			mExpandView = mInflater.inflate(R.layout.post_in_post_expand, this,
					false);
			mProgress = (ProgressBar) mExpandView
					.findViewById(R.id.loadProgress);
		}
		return mExpandView;
	}

	public void showProgress() {
		if (mProgress != null) {
			mProgress.setVisibility(View.VISIBLE);
		}
	}

	public void hideProgress() {
		if (mProgress != null) {
			mProgress.setVisibility(View.GONE);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Frame i is inset i * SPLIT_WIDTH on left, right and top and ends at the bottom of the
		// i-th child from the end. Example: 4 posts and no expand row give children item0 to item2
		// and frames ending at item2 (inset 0), item1 (10) and item0 (20).
		RectF rect = new RectF();
		int childCount = getChildCount();
		for (int i = 0; i < seperate_line_num; i++) {
			int bottomIndex = childCount - i - 1;
			View child = getChildAt(bottomIndex);
			// getChildAt returns null for an index outside the children, so such a frame is
			// skipped.
			if (child != null) {
				rect.left = i * SPLIT_WIDTH;
				rect.right = getWidth() - i * SPLIT_WIDTH;
				rect.top = i * SPLIT_WIDTH;
				rect.bottom = child.getBottom();
				canvas.drawRect(rect, mPaint);
			}
		}
	}

	public interface OnPostItemClickListener {
		void onPostItemClicked(View v, PostEntity entity, int x, int y);
	}
}
