/*
 * Keeps one shared cache of emoji bitmaps for two emoji sets, keyed by the text token each one
 * stands for. initList(type) loads a set's cut-out bitmaps and its keys through EmojiAssist,
 * checks that the counts agree, and fills one shared key-to-bitmap map. list and listKey then hand
 * out pages of a set, and getBitmap looks up a single token. initList must run for a type before
 * list or listKey is used for it, and clear releases everything.
 */
package com.netease.iplay.forum.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class Emoji {

	private List<Bitmap> mAnhei3EmojiBmps = null;
	private List<Bitmap> mTuanziEmojiBmps = null;
	private List<String> mAnhei3EmojiKeys = null;
	private List<String> mTuanziEmojiKeys = null;
	private Context mContext;
	/**
	 * Holds the tokens of every set loaded so far; getBitmap reads it and clear recycles its
	 * values.
	 */
	private HashMap<String, Bitmap> mEmojiMap = null;

	// "{:2_4:}","{:2_56:}"
	private static Pattern pattern = Pattern.compile("(\\{:\\d+_\\d+:\\})");

	/**
	 * Shared with EmojiTextWatcher; group 1 captures the whole token, braces included.
	 */
	public static Pattern getPattern() {
		return pattern;
	}


	// 单例模式
	private static volatile Emoji mEmoji = null;

	public Emoji(Context context) {
		mContext = context;
		mEmojiMap = new HashMap<String, Bitmap>();
	}

	/**
	 * Double-checked locking on the volatile field; the instance keeps the Context from whichever
	 * call created it.
	 */
	public static Emoji getInstence(Context context) {
		if (mEmoji == null) {
			synchronized (Emoji.class) {
				if (mEmoji == null)
					mEmoji = new Emoji(context);
			}
		}
		return mEmoji;
	}

	public int getCount(int type) {
		if (type == EmojiAssist.TYPE_ANHEI3)
			return EmojiAssist.ANHEI3_EMOJI_NUM;
		else if (type == EmojiAssist.TYPE_TUANZI)
			return EmojiAssist.TUANZI_EMOJI_NUM;
		else
			return 0;
	}

	/**
	 * Key i is paired with bitmap i, so both resource sources must list the emojis in the same
	 * order.
	 */
	public void initList(int type) {
		List<Bitmap> listBmp = null;
		List<String> listKey = null;
		int num = 0;
		if (type == EmojiAssist.TYPE_ANHEI3) {
			listBmp = mAnhei3EmojiBmps;
			listKey = mAnhei3EmojiKeys;
			num = EmojiAssist.ANHEI3_EMOJI_NUM;
		} else if (type == EmojiAssist.TYPE_TUANZI) {
			listBmp = mTuanziEmojiBmps;
			listKey = mTuanziEmojiKeys;
			num = EmojiAssist.TUANZI_EMOJI_NUM;
		} else {
			return;
		}

		// Loads only when the cached list is missing or empty, so repeat calls reuse the bitmaps
		// already decoded.
		if (listBmp == null || listBmp.size() == 0) {
			listBmp = EmojiAssist.loadEmoji(mContext, type);
		}
		if (listKey == null || listKey.size() == 0) {
			listKey = EmojiAssist.loadEmojiKeys(mContext, type);
		}
		// If the asset fails to load, loadEmoji returns an empty list, so size 0 != 36 and this
		// throws.
		if (listBmp == null || listKey == null
				|| listBmp.size() != listKey.size() || listBmp.size() != num) {
			throw new IllegalStateException("emoji num error");
		}
		// 加载map
		for (int i = 0; i < num; i++) {
			mEmojiMap.put(listKey.get(i), listBmp.get(i));
		}

		// The lists are cached only after the map is filled.
		if (type == EmojiAssist.TYPE_ANHEI3) {
			mAnhei3EmojiBmps = listBmp;
			mAnhei3EmojiKeys = listKey;
		} else if (type == EmojiAssist.TYPE_TUANZI) {
			mTuanziEmojiBmps = listBmp;
			mTuanziEmojiKeys = listKey;
		}
	}

	/**
	 * Returns an unmodifiable copy of at most count keys, with the end clamped to the size: start
	 * 24, count 12, size 29 gives keys 24..28. An unknown type gives null, and so does any
	 * exception, such as an unloaded set or a start past the end, after it is printed.
	 */
	public List<String> listKey(int type, int start, int count) {
		List<String> listKey = null;
		try{

		if (type == EmojiAssist.TYPE_ANHEI3) {
			listKey = Collections
					.unmodifiableList(new ArrayList<String>(
							mAnhei3EmojiKeys
									.subList(
											start,
											(start + count) >= mAnhei3EmojiKeys
													.size() ? mAnhei3EmojiKeys
													.size() : start + count)));
		} else if (type == EmojiAssist.TYPE_TUANZI) {
			listKey = Collections
					.unmodifiableList(new ArrayList<String>(
							mTuanziEmojiKeys
									.subList(
											start,
											(start + count) >= mTuanziEmojiKeys
													.size() ? mTuanziEmojiKeys
													.size() : start + count)));
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		return listKey;
	}

	/**
	 * Unlike listKey this wraps a subList view of the cached list rather than a copy, and
	 * exceptions reach the caller.
	 */
	public List<Bitmap> list(int type, int start, int count) {
		List<Bitmap> listBmp = null;
		if (type == EmojiAssist.TYPE_ANHEI3) {
			listBmp = Collections
					.unmodifiableList(mAnhei3EmojiBmps.subList(
							start,
							(start + count) > mAnhei3EmojiBmps.size() ? mAnhei3EmojiBmps
									.size() : start + count));
		} else if (type == EmojiAssist.TYPE_TUANZI) {
			listBmp = Collections.unmodifiableList(mTuanziEmojiBmps.subList(
					start,
					(start + count) > mTuanziEmojiBmps.size() ? mTuanziEmojiBmps
							.size() : start + count));
		}
		return listBmp;
	}

	/**
	 * A null or empty key, or a token not in the map, gives null.
	 */
	public Bitmap getBitmap(String key) {
		if (TextUtils.isEmpty(key))
			return null;
		return mEmojiMap.get(key);
	}

	public void clear() {
		if(mEmojiMap != null){
			Iterator<Map.Entry<String,Bitmap>> entries = mEmojiMap.entrySet().iterator();
			while(entries.hasNext()){
				Map.Entry<String, Bitmap> entry = entries.next();
				// Recycled bitmaps can no longer be drawn, so earlier results of list or getBitmap
				// become unusable.
				entry.getValue().recycle();
			}
			// 回收图片后清空map和各表情列表
			if(mEmojiMap != null)
				mEmojiMap.clear();
			if (mAnhei3EmojiBmps != null){
				mAnhei3EmojiBmps.clear();
				mAnhei3EmojiBmps = null;
			}
			if (mAnhei3EmojiKeys != null){
				mAnhei3EmojiKeys.clear();
				mAnhei3EmojiKeys = null;
			}
			if (mTuanziEmojiBmps != null){
				mTuanziEmojiBmps.clear();
				mTuanziEmojiBmps = null;
			}
			if (mTuanziEmojiKeys != null){
				mTuanziEmojiKeys.clear();
				mTuanziEmojiKeys = null;
			}
			// The next getInstence call builds a fresh instance, whose sets must be loaded again
			// with initList.
			mEmoji = null;
		}
	}
}
