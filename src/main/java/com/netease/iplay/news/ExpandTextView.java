/*
 * A TextView that caps its text at a line limit and, when getLineCount exceeds that limit, paints
 * an extra label near the bottom right and treats taps near it as a request to show every line.
 * The constructor records the XML padding as a base. Before each draw, a pre-draw listener
 * re-applies that base, adding extra bottom padding while the text is over the limit. onDraw
 * computes the label's rectangle and a slightly larger hit area. onTouchEvent stores the down
 * position, and the internal click listener tests it against that area, either expanding and
 * notifying the OnExpandListener or forwarding to the caller's listener.
 */
package com.netease.iplay.news;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.netease.iplay.R;

public class ExpandTextView extends TextView {
	
	public ExpandTextView(Context context) {
		this(context, null);
	}

	public ExpandTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Indices 0 to 3 follow the order of paddingAttributes; the values are kept as the base
		// padding because adjustExpand overwrites the view's padding on every pre-draw.
		TypedArray array = context.obtainStyledAttributes(attrs, paddingAttributes);
		paddingLeft = array.getDimensionPixelOffset(0, 0);
		paddingTop = array.getDimensionPixelOffset(1, 0);
		paddingRight = array.getDimensionPixelOffset(2, 0);
		paddingBottom = array.getDimensionPixelOffset(3, 0);
		array.recycle();
		init();
	}
	
	/**
	 * Mirrors the limit last passed to setMaxLines; adjustExpand, onClick and onDraw compare
	 * getLineCount against it, and getMaxLines returns it.
	 */
	private int maxLine;
	
	@Override
	public void setMaxLines(int maxlines){
		super.setMaxLines(maxlines);
		this.maxLine = maxlines;
	}
	
	@Override
	public int getMaxLines(){
		return maxLine;
	}
	
	private static final int MAX_LINE = 5;
	private static final int EXPAND_FONT_COLOR = R.color.main_color;
	private static final int EXPAND_FONT_SIZE = R.dimen.expand_text_size;
	private static final int EXTRA_PADDING_BOTTOM = R.dimen.expand_text_extra_padding_bottom;
	
	private String mExpandStr;
	private Paint mPaint;
	private Rect mExpandPosition;
	private Rect mExpandRange;
	private OnExpandListener mOnExpandListener;
	
	private int mTextHeight;
	private int mTextWidth;
	private int extraPaddingBottom;
	private int down_x;
	private int down_y;
	private int[] paddingAttributes = {
			android.R.attr.paddingLeft,
			android.R.attr.paddingTop,
			android.R.attr.paddingRight,
			android.R.attr.paddingBottom
	};
	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;
	private View.OnClickListener mOnClickListener;
	private ViewTreeObserver.OnPreDrawListener mPreDrawListener;
	
	public void setOnExpandListener(OnExpandListener onExpandListener) {
		this.mOnExpandListener = onExpandListener;
	}
	
	/**
	 * The extra bottom padding is present exactly while the line count exceeds maxLine, which is
	 * the same test onDraw uses to paint the label.
	 */
	public void adjustExpand() {
		if (getLineCount() > maxLine) {
			setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + extraPaddingBottom);
		} else {
			setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}
	}
	
	public void resetUI(){
		// max lines
		setMaxLines(MAX_LINE);
	}
	
	private void init() {
		resetUI();
		//paint
		mPaint = new Paint();
		mPaint.setColor(getResources().getColor(EXPAND_FONT_COLOR));
		mPaint.setTextSize(getResources().getDimensionPixelSize(EXPAND_FONT_SIZE));
		//extra padding bottom
		extraPaddingBottom = getResources().getDimensionPixelOffset(EXTRA_PADDING_BOTTOM);;
		//compute position
		mExpandStr = getResources().getString(R.string.textView_expand);
		Rect rect = new Rect();
		mPaint.getTextBounds(mExpandStr, 0, mExpandStr.length(), rect);
		mTextWidth = rect.right - rect.left;
		mTextHeight = rect.bottom - rect.top;
		mExpandPosition = new Rect();
		mExpandRange = new Rect();
		
		// Registered through super because this class's setOnClickListener only stores the
		// caller's listener, so this one stays the listener the platform calls.
		super.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// down_x and down_y come from the last ACTION_DOWN; expanding sets the limit to
				// the full line count, so this test fails afterwards and the label is no longer
				// drawn.
				if (getLineCount() > maxLine && mExpandRange.contains(down_x, down_y)) {
					setMaxLines(getLineCount());
					adjustExpand();
					if (mOnExpandListener != null) {
						mOnExpandListener.onExpand(maxLine);
					}
				} else if (mOnClickListener != null) {
					mOnClickListener.onClick(v);
				}
			}
		});
		
		mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				adjustExpand();
				// Returning true lets the pending draw go ahead.
				return true;
			}
		};
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		this.mOnClickListener = l;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the removal in onDetachedFromWindow so the listener is registered only while
		// attached.
		getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
		super.onDetachedFromWindow();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			down_x = (int) event.getX();
			down_y = (int) event.getY();
			// A down outside the hit area, with no caller click listener, is not passed on;
			// returning false means the rest of that gesture is not delivered here and no click
			// fires.
			if (mExpandRange.contains(down_x, down_y) || mOnClickListener != null) {
				result = super.onTouchEvent(event);
			}
		} else {
			result = super.onTouchEvent(event);
		}
		return result;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (getLineCount() > maxLine) {
			int width = getWidth();
			int height = getHeight();
			// Example: width 400, height 200, label 60 by 20, right padding 10 give x 340 and y
			// 180, a label rectangle of 330..400 by 165..200 and a hit area of 325..405 by
			// 160..205.
			int _x = width - mTextWidth;
			int _y = height - mTextHeight;
			
			mExpandPosition.left = _x - getPaddingRight();
			mExpandPosition.top = _y - 15;
			mExpandPosition.right = _x + mTextWidth;
			mExpandPosition.bottom = _y + mTextHeight;
			
			// The hit area is the label rectangle widened by 5 pixels on every side.
			mExpandRange.left = mExpandPosition.left - 5;
			mExpandRange.right = mExpandPosition.right + 5;
			mExpandRange.top = mExpandPosition.top - 5;
			mExpandRange.bottom = mExpandPosition.bottom + 5;
			
			// The baseline is top plus text height, which works out to 15 pixels above the view's
			// bottom edge.
			canvas.drawText(mExpandStr, mExpandPosition.left, mExpandPosition.top + mTextHeight, mPaint);
		}
	}
	
	public interface OnExpandListener {
		
		public void onExpand(int maxLine);
	}
}
