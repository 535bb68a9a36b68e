/*
 * Colours emoji tokens in an EditText blue and makes each token behave as one unit.
 * beforeTextChanged saves the old text and finds the token spans that the edit touches.
 * onTextChanged works out where inserted text should go, and afterTextChanged applies the result.
 * The watcher removes itself while it rewrites the text so that its own setText calls do not
 * re-enter it, then adds itself back.
 */
package com.netease.iplay.forum.publish;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.EditText;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理表情控制的TextWatcher
 * 
 */
public class EmojiTextWatcher implements TextWatcher {

	private EditText mEditText;
	/**
	 * Spans hit by a deletion, filled in beforeTextChanged and emptied in afterTextChanged.
	 */
	private CopyOnWriteArrayList<ForegroundColorSpan> mEmoticonsToRemove = 
			new CopyOnWriteArrayList<ForegroundColorSpan>();
	private String beforeText;
	/**
	 * Set when an insertion or replacement falls strictly inside a token.
	 */
	private boolean insertInSpan;
	private boolean deleteInSpan;
	/**
	 * Rebuilt text with the insertion moved past the token; it stays null for deletions, which
	 * sends afterTextChanged down its deletion branch.
	 */
	private String updateText;
	private int selection;
	
	private int start;
	private int before;
	private int count;
	
	private class SpanPos {
		int spanStart;
		int spanEnd;
		public SpanPos(int spanStart, int spanEnd) {
			this.spanStart = spanStart;
			this.spanEnd = spanEnd;
		}
	}
	/**
	 * Positions of the tokens an insertion overlaps, read and cleared in onTextChanged.
	 */
	private List<SpanPos> spanPostList = new CopyOnWriteArrayList<SpanPos>();
	
	private static Pattern pattern = Emoji.getPattern();

	public EmojiTextWatcher(EditText editText) {
		this.mEditText = editText;
	}

	
	/**
	 * Mutates text in place when it is already a SpannableStringBuilder; the callers here pass
	 * Strings, so a new builder is always made.
	 */
	private CharSequence setSpan(CharSequence text) {
		SpannableStringBuilder ssb;
		if(text instanceof SpannableStringBuilder){
			 ssb = (SpannableStringBuilder)text;
		}else{
			ssb = new SpannableStringBuilder(text);
		}
		Matcher m = pattern.matcher(text);
		while (m.find()) {
			String match = m.group(1);
			// 计算两部分
			int last = m.start(1);
			int next = m.end(1);
			ssb.setSpan(new ForegroundColorSpan(Color.BLUE), last, next,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return ssb;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if(insertInSpan || deleteInSpan){
			// 取消观察者，设置新内容
			if(!TextUtils.isEmpty(updateText)){
				mEditText.removeTextChangedListener(this);
				mEditText.setText(setSpan(updateText));
				mEditText.setSelection(selection);
				mEditText.addTextChangedListener(this);
			}else{
				mEditText.removeTextChangedListener(this);
				/*
				 * This removes only the spans that were touched by the
				 * deletion, together with their text.
				 */
				int min = Integer.MAX_VALUE;
				// Each span has already shrunk to the characters left after the deletion. Deleting
				// the "}" of "a{:2_4:}b" leaves the span on "{:2_4:", which is removed here,
				// giving "ab" with the cursor at 1.
				for (ForegroundColorSpan c : mEmoticonsToRemove) {
					int spanStartToRemove = s.getSpanStart(c);
					int spanEndToRemove = s.getSpanEnd(c);
					s.removeSpan(c);
					// A span whose text is already gone reports equal start and end, so it is only
					// dropped.
					if (spanStartToRemove != spanEndToRemove) {
						s.delete(spanStartToRemove, spanEndToRemove);
						min = Math.min(spanStartToRemove, min);
					}
				}
				mEmoticonsToRemove.clear();
	
				mEditText.setText(setSpan(s.toString()));
				// Without a removed token, the cursor goes to the point of deletion saved in
				// onTextChanged.
				if(min >= 0 && min != Integer.MAX_VALUE)
					mEditText.setSelection(min);
				else
					mEditText.setSelection(selection);
				mEditText.addTextChangedListener(this);
			}
		}else{
			mEditText.removeTextChangedListener(this);
			// 重新设置表情的span
			for (ForegroundColorSpan span : s.getSpans(0, s.length(), ForegroundColorSpan.class)) {
				s.removeSpan(span);
			}
			Matcher m = pattern.matcher(s);
			while (m.find()) {
				s.setSpan(new ForegroundColorSpan(Color.BLUE), m.start(1), m.end(1),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// The spans are updated in place, so the text, cursor and composing region stay as
			// they are.
			mEditText.addTextChangedListener(this);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// 记录修改前的内容
		beforeText = s.toString();
		// Resets the per-edit state so that a plain edit takes the span-refresh branch in
		// afterTextChanged.
		updateText = null;
		selection = -1; 
		insertInSpan = false;
		deleteInSpan = false;
		
		Editable message = mEditText.getText();
		// Only pure deletions are checked here; a replacement has after > 0 and is handled below.
		if (count > 0 && after == 0) {
			// 表示代码段正在删除，并且选中部分把ForegroundColorSpan部分
			ForegroundColorSpan[] list = message.getSpans(start, start + count,
					ForegroundColorSpan.class);
			int selectionStart = start;
			int selectionEnd = start+count;
			for (ForegroundColorSpan span : list) {
				int spanStart = message.getSpanStart(span);
				int spanEnd = message.getSpanEnd(span);
				
				// 如果选中区域和存在的span相互重合
				if((spanStart < selectionEnd && spanEnd > selectionStart)){
					mEmoticonsToRemove.add(span);
					deleteInSpan = true;
				}
			}
		}
		if(after > 0){
			// 存在span需要替换
			ForegroundColorSpan[] list = message.getSpans(start, start + count,
					ForegroundColorSpan.class);
			int selectionStart = start;
			int selectionEnd = start+count;
			for (ForegroundColorSpan span : list) {
				int spanStart = message.getSpanStart(span);
				int spanEnd = message.getSpanEnd(span);
				if((spanStart < selectionEnd && spanEnd > selectionStart)){
					spanPostList.add(new SpanPos(spanStart, spanEnd));
					insertInSpan = true;
				}
				
			}
		}
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 表示确定替换
		this.start = start;
		this.before = before;
		this.count = count;
		
		// Default cursor just after the new text; for a deletion this is the deletion point.
		selection = start + count;
		int maxSpanEnd = 0;
		for(SpanPos pos : spanPostList){
			maxSpanEnd = Math.max(pos.spanEnd, maxSpanEnd);
		}
		spanPostList.clear();
		// An overlapping span always ends after start, so a non-zero end means an insertion landed
		// inside a token.
		if(maxSpanEnd != 0){
			String insertStr = s.subSequence(start, start+count).toString();
			// Built from the text before the edit: in "a{:2_4:}b", typing "x" at 3 gives
			// "a{:2_4:}xb" with the cursor at 9.
			String mergedStr = beforeText.subSequence(0, maxSpanEnd)
					+insertStr+beforeText.subSequence(maxSpanEnd, beforeText.length());
			// 把插入的内容移到最后一个span之后
			updateText = mergedStr;
			selection = maxSpanEnd+insertStr.length();
		}
	}
	
	private void printAllSpanInfo(){
		Editable s = mEditText.getText();
		Log.e("hehe","allSpan---------------------------------------------------------------");
		ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
		for (ForegroundColorSpan span : spans){
			int start = s.getSpanStart(span);
			int end = s.getSpanEnd(span);
			Log.e("hehe","start "+start+" end "+end);
		}
		Log.e("hehe","allSpan---------------------------------------------------------------");
	}
	
}
