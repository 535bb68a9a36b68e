/*
 * Shows a two-button confirm dialog whose title, content, face image and button handlers come from
 * static fields in Builder.Parameters, not from fragment arguments. Builder setters write those
 * statics, show() adds a new instance to the activity's fragment manager, and onCreateView reads
 * them only when the view is inflated. The statics are shared by every dialog and are never reset,
 * so any setting a caller does not override stays as the previous dialog left it.
 */
package com.netease.iplay.dialog;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.R;

/**
 * 公共的confirm对话框
 */
public class ConfirmDialogImpl extends DialogFragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle has to run before the dialog is created for the common_dialog theme to apply,
		// which is why it sits in onCreate.
		setStyle(STYLE_NORMAL, R.style.common_dialog);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dialog_common_confirm, container, false);
		
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		TextView content = (TextView) view.findViewById(R.id.dialog_content);
		// ScrollingMovementMethod lets long content scroll within the TextView's bounds instead of
		// being cut off.
		content.setMovementMethod(new ScrollingMovementMethod());
		
		ImageView ivFace = (ImageView) view.findViewById(R.id.ivFace);
		ivFace.setScaleType(ImageView.ScaleType.FIT_XY);
		if(Builder.Parameters.isShow) {
			ivFace.setVisibility(View.VISIBLE);
		} else {
			ivFace.setVisibility(View.GONE);
		}
		
		// An empty or null value hides the view. Because the statics persist, content left by an
		// earlier builder is shown even if the current caller never called setContent.
		if(!TextUtils.isEmpty(Builder.Parameters.title)) {
			title.setText(Builder.Parameters.title);
		} else {
			title.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(Builder.Parameters.content)) {
			content.setText(Builder.Parameters.content);
		} else {
			content.setVisibility(View.GONE);
		}
		Button rightBtn = (Button) view.findViewById(R.id.dialogbtn_right);
		Button leftBtn = (Button) view.findViewById(R.id.dialogbtn_left);
		
		// A null listener falls back to dismiss(). A non-null listener takes over entirely and
		// must dismiss the dialog itself, as the DialogHelper handlers do.
		View.OnClickListener onLeftClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Builder.Parameters.leftBtnClick != null){
					Builder.Parameters.leftBtnClick.onClick(ConfirmDialogImpl.this);
				} else {
					dismiss();
				}
			}
		};
		View.OnClickListener onRightClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Builder.Parameters.rightBtnClick != null){
					Builder.Parameters.rightBtnClick.onClick(ConfirmDialogImpl.this);
				} else {
					dismiss();
				}
			}
		};
		
		// On old platforms the button positions are swapped
		if(Build.VERSION.SDK_INT <= 10) {
			// On SDK 10 and below the right-hand view gets the left label, background and handler,
			// and the left view gets the right ones. Each action keeps its own look and behaviour
			// but changes side.
			rightBtn.setText(Builder.Parameters.leftChars);
			rightBtn.setBackgroundResource(R.drawable.selector_confirm_dialog_btn_left);
			rightBtn.setOnClickListener(onLeftClick);
			leftBtn.setText(Builder.Parameters.rightChars);
			leftBtn.setBackgroundResource(R.drawable.selector_confirm_dialog_btn_right);
			leftBtn.setOnClickListener(onRightClick);
		} else {
			rightBtn.setText(Builder.Parameters.rightChars);
			rightBtn.setOnClickListener(onRightClick);
			leftBtn.setText(Builder.Parameters.leftChars);
			leftBtn.setOnClickListener(onLeftClick);
		}
		
		return view;
	}
	
	public static class Builder {
		private FragmentActivity mActivity;
		
		/**
		 * Holds the last instance made by show() or build(), so build() after show() returns the
		 * dialog already on screen.
		 */
		private ConfirmDialogImpl impl;
		
		public Builder(FragmentActivity c) {
			mActivity = c;
		}
		public Builder setIcon(int iconId) {
			Parameters.icon = iconId;
			return this;
		}
		public Builder setContent(CharSequence content) {
			Parameters.content = content;
			return this;
		}
		public Builder setTitle(CharSequence title) {
			Parameters.title = title;
			return this;
		}
		
		public Builder setView(View view) {
			Parameters.view = view;
			return this;
		}
		
		public Builder setIsShow(boolean isShow) {
			Parameters.isShow = isShow;
			return this;
		}
		
		public Builder setLeftBtn(CharSequence chars, ConfirmDialogBtnClick mpListener) {
			Parameters.leftChars = chars;
			Parameters.leftBtnClick = mpListener;
			return this;
		}
		public Builder setRightBtn(CharSequence chars, ConfirmDialogBtnClick mnListener) {
			Parameters.rightChars = chars;
			Parameters.rightBtnClick = mnListener;
			return this;
		}
		/**
		 * Returns null when there is no activity or it is finishing, so callers must allow for a
		 * null result.
		 */
		public ConfirmDialogImpl show() {
			if(mActivity != null && !mActivity.isFinishing()) {
				impl = new ConfirmDialogImpl();
				impl.show(mActivity.getSupportFragmentManager(), "confirm_dialog");
				return impl;
			}
			return null;
		}
		
		public ConfirmDialogImpl build() {
			if(impl == null) {
				impl = new ConfirmDialogImpl();
			}
			return impl;
		}
		
		/**
		 * Single static store read by every ConfirmDialogImpl. Writing to it through one Builder
		 * changes what any dialog inflated afterwards displays.
		 */
		public static class Parameters{
			static CharSequence content = "";
			static CharSequence title = "";
			static int icon = -1;
			
			static String message = "";
			
			static CharSequence leftChars = "";
			static CharSequence rightChars = "";
			
			static ConfirmDialogImpl.ConfirmDialogBtnClick leftBtnClick;
			static ConfirmDialogImpl.ConfirmDialogBtnClick rightBtnClick;
			
			static boolean isShow = false;
			static View view;
		}
	}
	
	
	/**
	 * The handler receives the dialog so it can dismiss it after acting.
	 */
	public interface ConfirmDialogBtnClick {
		void onClick(ConfirmDialogImpl dialog);
	}
	
}
