/*
 * Lets a grid item be long-pressed and dragged as a floating snapshot onto a separate drop view.
 * On a long press, the other visible items shrink and fade while the item fades out. A 1.4x bitmap
 * of the adapter's "show" subview is then added as an overlay window that follows the finger's raw
 * screen coordinates. On up or cancel, a release inside myView slides the following items back one
 * slot and reports onDrop. Otherwise the item animates back from the overlay position and reports
 * onCancle. The touch-down coordinates recorded in onInterceptTouchEvent feed the long-press
 * offset, isDraging routes events to onTouchEvent, and isShowMoving blocks new long presses while
 * animations run.
 */
package com.netease.iplay.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.nineoldandroids.view.ViewHelper;
import com.lidroid.xutils.util.LogUtils;

public class MyLoveDragGrid extends GridView {

	/**
	 * True from a long press until the fade-out or drop/return animation ends; a long press is
	 * ignored while it is set.
	 */
	private boolean isShowMoving = false;

	private WindowManager windowManager;

	private ImageView dragImageView;
	/**
	 * item被选中的位置
	 */
	private int dragSrcPosition;

	/**
	 * Touch-down position relative to this grid, saved on ACTION_DOWN and read later by the
	 * long-press handler.
	 */
	private int winX;

	private int winY;

	/**
	 * Offset of the finger from the floating bitmap's top-left, already scaled by 1.4 to match the
	 * enlarged snapshot.
	 */
	private int win_view_x;

	private int win_view_y;

	/**
	 * Touch-down position in screen coordinates, where the overlay first appears.
	 */
	private int winRawX;
	private int winRawY;

	/**
	 * windows窗口控制类
	 */
	private WindowManager.LayoutParams windowParams;

	/**
	 * 拖拽监听器
	 */
	private OnDragDropListener onDragDropListener;

	private View myView;

	/**
	 * While true, onInterceptTouchEvent steals every event so children never see the drag gesture.
	 */
	private boolean isDraging = false;

	/**
	 * Milliseconds used by every animation here and by the delayed reset after a drop.
	 */
	private long duration = 300;

	public MyLoveDragGrid(final Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener();
	}

	public void setView(View vs) {
		myView = vs;
	}

	public void setOnDragDropListener(OnDragDropListener onDragDropListener) {
		this.onDragDropListener = onDragDropListener;
	}

	private void setOnItemLongClickListener() {

		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (!isShowMoving) {
					isShowMoving = true;
					isDraging = true;
					if (position != AdapterView.INVALID_POSITION) {
						dragSrcPosition = position;
						if (onDragDropListener != null) {
							onDragDropListener.onDrag(position);
						}

						DragDropAdapter<?> adapter = getDragDropAdapter();
						if (adapter != null) {
							AnimationSet otherAnimationSet = new AnimationSet(true);
							otherAnimationSet.setFillBefore(true);
							otherAnimationSet.setFillAfter(true);
							otherAnimationSet.setFillEnabled(true);
							otherAnimationSet.setDuration(duration);
							AlphaAnimation otherAlphaAnimation = new AlphaAnimation(1.0f, 0.8f);
							ScaleAnimation otherScaleAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
									Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							otherAnimationSet.addAnimation(otherScaleAnimation);
							otherAnimationSet.addAnimation(otherAlphaAnimation);
							View targetView = null;
							int count = getChildCount();
							for (int i = 0; i < count; i++) {
								final View itemView = getChildAt(i);
								// Child indexes start at the first visible adapter position, so
								// adding it gives the adapter position.
								if (i + getFirstVisiblePosition() == dragSrcPosition) {
									targetView = itemView;
								} else {
									itemView.startAnimation(otherAnimationSet);
								}
							}
							View showView = adapter.getShowView(targetView);

							AlphaAnimation showAnimation = new AlphaAnimation(1f, 0.0f);
							showAnimation.setDuration(duration);
							showAnimation.setFillAfter(true);
							targetView.startAnimation(showAnimation);
							showAnimation.setAnimationListener(new SimpleAnimationListener() {
								@Override
								public void onAnimationEnd(Animation animation) {
									isShowMoving = false;
								}
							});
							int[] location = new int[2];
							targetView.getLocationOnScreen(location);
							// Example: winX=200, target left=150, show-view left=10 gives
							// (40)*1.4=56, so the finger keeps the same relative spot on the
							// enlarged bitmap.
							win_view_x = (int) (1.4 * (winX - targetView.getLeft() - showView.getLeft()));
							win_view_y = (int) (1.4 * (winY - targetView.getTop() - showView.getTop()));

							showView.destroyDrawingCache();
							showView.setDrawingCacheEnabled(true);

							// The cache bitmap is copied, then scaled into another bitmap, so
							// recycling this copy afterwards leaves the overlay image intact.
							Bitmap bitmap = Bitmap.createBitmap(showView.getDrawingCache());
							startDrag(getScaleBitmap(bitmap), winRawX, winRawY);

							bitmap.recycle();
						}
					}
				}
				// Returning false leaves the long click unconsumed by this listener.
				return false;
			}
		});
	}

	/**
	 * 数据适配器
	 */
	public DragDropAdapter<?> getDragDropAdapter() {
		DragDropAdapter<?> adapter = null;
		ListAdapter a = getAdapter();
		if (a instanceof DragDropAdapter) {
			adapter = (DragDropAdapter<?>) getAdapter();
		}
		return adapter;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			winX = (int) ev.getX();
			winY = (int) ev.getY();

			winRawX = (int) ev.getRawX();
			winRawY = (int) ev.getRawY();

		}
		// Once a drag starts, the rest of the gesture goes to onTouchEvent instead of the
		// children.
		return (isDraging) ? true : super.onInterceptTouchEvent(ev);
	}

	/**
	 * 拖动（触摸事件）
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		boolean consume = false;
		// Drag handling runs only while an overlay exists; otherwise normal grid scrolling and
		// clicks apply.
		if (dragImageView != null && dragSrcPosition != INVALID_POSITION) {
			int upX = (int) ev.getRawX();
			int upY = (int) ev.getRawY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_CANCEL:
			// Cancel is treated like release, so a cancelled gesture can still count as a drop if
			// the last point lies inside myView.
			case MotionEvent.ACTION_UP:
				// 拖动结束
				onDrop(upX, upY);
				isDraging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// 拖动... 只要手指在屏幕上，无论是否在某个项上面都会一直调这个方法
				onDrag(upX, upY);
				break;
			}
			consume = true;
		} else {
			consume = super.onTouchEvent(ev);
		}
		return consume;
	}

	/**
	 * 拖动开始
	 * 
	 * @param bm
	 *            拖动时显示的图片
	 */
	private void startDrag(Bitmap bm, int x, int y) {
		// Removes any earlier overlay first, so at most one floating image is attached.
		stopDrag();

		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.x = x - win_view_x;
		windowParams.y = y - win_view_y;

		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

		// Not touchable and not focusable, so the overlay never takes the touches that keep moving
		// it.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;

		ImageView imageView = new ImageView(getContext());
		imageView.setImageBitmap(bm);
		windowManager = (WindowManager) getContext().getSystemService("window");
		windowManager.addView(imageView, windowParams);

		dragImageView = imageView;
	}

	/**
	 * 拖动项
	 */
	private void onDrag(int x, int y) {
		if (dragImageView != null) {
			// Same formula as startDrag, keeping the finger at a fixed point on the bitmap as it
			// moves.
			windowParams.x = x - win_view_x;
			windowParams.y = y - win_view_y;
			LogUtils.d("drag:x=" + windowParams.x + ",y=" + windowParams.y);
			windowManager.updateViewLayout(dragImageView, windowParams);// 更新ImageView的位置

		}
	}

	/**
	 * 停止拖动
	 * 
	 */
	public void stopDrag() {
		// Safe to call repeatedly; the null check makes a second call a no-op.
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

	/**
	 * 停止拖动
	 */
	private void onDrop(int x, int y) {
		// A null myView counts as outside, so without setView every release takes the snap-back
		// branch.
		boolean isInView = isInView(x, y, myView);
		if (isInView) {
			isShowMoving = true;
			// 拖拽到具体的位置
			// 拖拽暂时结束
			stopDrag();
			DragDropAdapter<?> adapter = getDragDropAdapter();
			if (adapter != null) {
				// 后面的补到前边来
				int count = getChildCount();
				// Starts at the child right after the dragged one; each child animates to its
				// predecessor's window position, closing the gap left by the removed item.
				for (int i = dragSrcPosition - getFirstVisiblePosition() + 1; i < count; i++) {
					final View itemView = getChildAt(i);
					View beforView = getChildAt(i - 1);
					int[] nowLocation = new int[2];
					itemView.getLocationInWindow(nowLocation);
					int[] beforLocation = new int[2];
					beforView.getLocationInWindow(beforLocation);
					AnimationSet otherAnimationSet = new AnimationSet(true);
					otherAnimationSet.setFillBefore(true);
					otherAnimationSet.setFillAfter(true);
					otherAnimationSet.setFillEnabled(true);
					otherAnimationSet.setDuration(duration);
					AlphaAnimation otherAlphaAnimation = new AlphaAnimation(0.8f, 1.0f);
					otherAnimationSet.addAnimation(otherAlphaAnimation);
					TranslateAnimation moveAnimation = new TranslateAnimation(0f, beforLocation[0] - nowLocation[0], 0f,
							beforLocation[1] - nowLocation[1]);
					otherAnimationSet.addAnimation(moveAnimation);
					itemView.startAnimation(otherAnimationSet);
				}
				if (onDragDropListener != null) {
					// The position passed is the overlay's top-left on screen at release, not a
					// grid index.
					onDragDropListener.onDrop(dragSrcPosition, new int[] { x - win_view_x, y - win_view_y });
				}
				// The Handler posts on the calling thread's looper and re-enables long presses
				// once the slide animations finish.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						isShowMoving = false;
					}
				}, duration);
			}
		} else {
			// 还原到位置 //有动画
			stopDrag();// 停止拖拽
			isShowMoving = true;
			DragDropAdapter<?> adapter = getDragDropAdapter();
			if (adapter != null) {
				AnimationSet otherAnimationSet = new AnimationSet(true);
				otherAnimationSet.setFillBefore(true);
				otherAnimationSet.setFillAfter(true);
				otherAnimationSet.setFillEnabled(true);
				otherAnimationSet.setDuration(duration);
				AlphaAnimation otherAlphaAnimation = new AlphaAnimation(0.8f, 1.0f);
				ScaleAnimation otherScaleAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF,
						0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				otherAnimationSet.addAnimation(otherScaleAnimation);
				otherAnimationSet.addAnimation(otherAlphaAnimation);
				View targetView = null;
				int count = getChildCount();
				for (int i = 0; i < count; i++) {
					final View itemView = getChildAt(i);
					if (i + getFirstVisiblePosition() == dragSrcPosition) {
						targetView = itemView;
					} else {
						itemView.startAnimation(otherAnimationSet);
					}
				}
				View showView = adapter.getShowView(targetView);
				final View notShowView = adapter.getNotShowView(targetView);
				ViewHelper.setAlpha(notShowView, 0f);
				int[] location = new int[2];
				targetView.getLocationOnScreen(location);

				AnimationSet animationSet = new AnimationSet(true);
				animationSet.setDuration(duration);
				animationSet.setFillBefore(true);
				animationSet.setFillAfter(true);
				animationSet.setFillEnabled(true);
				// The start offset places the item where the overlay's top-left was, relative to
				// the show view's screen position; it then slides to 0.
				TranslateAnimation moveAnimation = new TranslateAnimation(x - location[0] - showView.getLeft() - win_view_x, 0f, y
						- location[1] - showView.getTop() - win_view_y, 0f);
				// Starts at the overlay's 1.4 size and shrinks back to normal, pivoting at a
				// quarter of the view's width and height.
				ScaleAnimation scaleAnimation = new ScaleAnimation(1.4f, 1.0f, 1.4f, 1.0f, Animation.RELATIVE_TO_SELF, 0.25f,
						Animation.RELATIVE_TO_SELF, 0.25f);
				animationSet.addAnimation(scaleAnimation);
				animationSet.addAnimation(moveAnimation);

				targetView.startAnimation(animationSet);
				animationSet.setAnimationListener(new SimpleAnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) {
						// The hidden subview is restored and onCancle fires only after the return
						// animation ends.
						isShowMoving = false;
						ViewHelper.setAlpha(notShowView, 1f);
						if (onDragDropListener != null) {
							onDragDropListener.onCancle(dragSrcPosition);
						}
					}
				});
			}
		}
	}

	/**
	 * 生成拖动时的缩放图片
	 */
	private Bitmap getScaleBitmap(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postScale(1.4f, 1.4f); // 产生缩放后的Bitmap对象
		// A 1.4 scale, matching the factor in win_view_x/win_view_y: 100x80 becomes 140x112.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 判断是否在View中
	 */
	public static boolean isInView(int x, int y, View view) {
		if (view == null) {
			return false;
		}
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];
		int right = location[0] + view.getWidth();
		int bottom = location[1] + view.getHeight();
		// The bounds are strict, so edge pixels are outside: for a view at top 100 with height 50,
		// y=100 fails and y=120 passes.
		if (left < x && x < right && top < y && y < bottom) {
			return true;
		}
		return false;
	}

	/**
	 * 拖拽监听器
	 * 
	 */
	public interface OnDragDropListener {
		/**
		 * 拖动
		 */
		public void onDrag(int srcPosition);

		/**
		 * 放下
		 */
		public void onDrop(int targetPosition, int[] pos);

		/**
		 * Called after the snap-back animation ends, with the original adapter position.
		 */
		public void onCancle(int positon);
	}

	/**
	 * 拖拽Adapter
	 */
	public static abstract class DragDropAdapter<T> extends ArrayAdapter<T> {

		/**
		 * 实例化一个拖拽Adapter
		 */
		public DragDropAdapter(Context context) {
			super(context, 0);
		}

		/**
		 * Returns the part of an item view that is snapshotted, offset-measured and animated
		 * during a drag.
		 */
		public abstract View getShowView(View currentView);

		/**
		 * Returns the part of an item view kept invisible while the item animates back after a
		 * cancelled drop.
		 */
		public abstract View getNotShowView(View currentView);
	}

	/**
	 * Fills in the unused callbacks, so subclasses need to supply only onAnimationEnd.
	 */
	public static abstract class SimpleAnimationListener implements Animation.AnimationListener {

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

}
