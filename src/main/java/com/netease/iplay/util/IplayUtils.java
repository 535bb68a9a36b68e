/*
 * Static helpers for the app: screen size and dp/pixel conversion, drawable lookup by field name,
 * date text conversion, saving bitmaps as PNG files, stripping paired HTML tags, and small stored
 * settings. Flags and counters go to the "config" SharedPreferences file. Read-tracking data lives
 * in ACache under fixed keys, as comma-joined ids for threads and cards and as a JSON list of at
 * most 20 thread entities, newest first. The update check compares the MD5 of a downloaded
 * update.apk with a digest cached under "newest_version_md5".
 */
package com.netease.iplay.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.iplay.R;
import com.netease.iplay.entity.bbs.ForumThreadEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IplayUtils {

	/**
	 * Every preference helper below opens this same file name, so all their keys share one store.
	 */
	public static final String SP_NAME = "config";
	public static final String FORUN_ATTEN = "forun_ATTEN";
	public static final String JX_ATTEN = "jx_atten";
	public static final String IS_FIRST = "isFirst";

	/**
	 * Cached by dip2px on first use, and 0 means not loaded yet; px2dip reads the density afresh
	 * instead.
	 */
	private static float density = 0.0f;

	 public static int getScreenWidth(Activity activity) {

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	 }
	 
	 public static int getScreenHeight(Activity activity)
	 {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	 }
	 
	 /**以底部为准*/
	 public static int getScreenViewBottomHeight(View v)
	 {
		 return v.getBottom();
	 }
	 
	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: at density 1.5, 15dp gives 22.5
	 * + 0.5, truncated to 23. The first call with a non-null context fixes the density for all
	 * later calls; until then density stays 0 and every result is 0.
	 */
	public static int dip2px(Context context, float dpValue) {
		if (density == 0)
			if (context != null)
				density = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * density + 0.5f);
	}
	
	/**
	 * Same rounding in reverse: 45px at density 1.5 gives 30 + 0.5, truncated to 30.
	 */
	public static int px2dip(Context context, float pxValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (pxValue / scale + 0.5f);  
    }  
	 
	/**
	 * Reads a public static field of R.drawable by name through reflection, where the argument to
	 * getInt is ignored because the field is static; returns 0 when no field has that name.
	 */
	public static int getDrawId(String id)
	{
		Class<R.drawable> clz = R.drawable.class;
		Field field;
		int i = 0;
		try
		{
			field = clz.getField(id);
			i = field.getInt(field.getName());
		}
		catch (Exception e)
		{
			Log.e("ERROR", "PICTURE NOT　FOUND！");
		}
		return i;
	}	
	
	
	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone into epoch milliseconds; a parse
	 * failure returns 0, so 0 also stands for failure.
	 */
	public static long dateToTm(String datestring){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//小写的mm表示的是分钟      
        Date date;
		long sd = 0;
		try {
			date = sdf.parse(datestring);
			sd = date.getTime();      
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sd;
	}
	
	public static String timeToDate(long time){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//小写的mm表示的是分钟
		return sdf.format(new Date(time));  
	}
	
	/**
	 * Overwrites any file at path on the calling thread and returns the File even if writing
	 * failed, since errors are only printed.
	 */
	public static File saveBitmap(Bitmap bitmap,String path) {
		File iamgeFile = new File(path);
		if (iamgeFile.exists()) {
			iamgeFile.delete();
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(iamgeFile);
			fos.write(baos.toByteArray());
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return iamgeFile;
	}
	/**
	 * Returns at once while a new thread deletes and rewrites the file, so on return the file may
	 * be missing or still hold an earlier image.
	 */
	public static File saveBitmap(final Bitmap bitmap) {
		final File iamgeFile = new File(Environment.getExternalStorageDirectory()+ "/ipaly_game.PNG");
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (iamgeFile.exists()) {
					iamgeFile.delete();
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int quility = 80 ;
				bitmap.compress(Bitmap.CompressFormat.PNG, quility, baos);
				// Recompresses with quality lowered by 10 while the output exceeds 240 KB, going
				// from 80 down to at most 0, so there are at most eight retries.
				while(baos.toByteArray().length / 1024 > 240 && quility > 0){
					baos.reset();
					quility -= 10;
					bitmap.compress(Bitmap.CompressFormat.PNG, quility, baos);
				}
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(iamgeFile);
					fos.write(baos.toByteArray());
					fos.flush();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
		
		
		
		return iamgeFile;
	}
	
	/**
	 * Matches an opening tag, text without any '>', and a closing tag whose name need not equal
	 * the opening one.
	 */
	private static final String regxpForHtml = "<([^>]*)>([^>]*)</([^>]*)>";//过滤所有以<开头以>结尾的标签  

	/**  
	     * @param content  
	     *            字符串  
	     * @return 过滤html标签后的字符串  
	     */  
	public static String removeHtml(String content) {
		// Null or empty input gives "". Each match is removed whole, inner text included, so
		// "a<b>x</b>c" becomes "ac".
		if(TextUtils.isEmpty(content))
			return "";
		//查询标签
		Pattern pattern = Pattern.compile(regxpForHtml);  
		Matcher marcher = pattern.matcher(content);
		StringBuffer sb = new StringBuffer();
		boolean hasNext = marcher.find();
		while (hasNext) {
			marcher.appendReplacement(sb, "");
			hasNext = marcher.find();
		}
		marcher.appendTail(sb);
		String temp = sb.toString();
		// Removing a pair can expose an outer pair, so the result is searched again and recursed
		// on: "<i><b>x</b></i>" becomes "<i></i>", then "".
		boolean find = pattern.matcher(temp).find();
		if (find) {
			return removeHtml(sb.toString());
		}
		return sb.toString();
	} 
	
		public static void saveBoolean(Context context, String key, boolean b) {
			SharedPreferences sp = context.getSharedPreferences(SP_NAME,
					Context.MODE_PRIVATE);
			sp.edit().putBoolean(key, b).commit();
		}

		public static boolean getBoolean(Context context, String key,
				boolean defaultValue) {
			SharedPreferences sp = context.getSharedPreferences(SP_NAME,
					Context.MODE_PRIVATE);
			return sp.getBoolean(key, defaultValue);
		}

	/**
	 * Both counters use fixed keys in the config store and read back as 0 when never saved.
	 */
	public static void saveJXAtten(Context context, int i) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		sp.edit().putInt(JX_ATTEN, i).commit();
	}

	public static int getJXAtten(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return sp.getInt(JX_ATTEN,0);
	}

	public static void saveForunAtten(Context context, int i) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		sp.edit().putInt(FORUN_ATTEN, i).commit();
	}

	public static int getForunAtten(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return sp.getInt(FORUN_ATTEN,0);
	}

	/**
	 * Appends "," plus the id only when the id is absent, keeping entries unique; the leading
	 * comma yields an empty token that the reader skips.
	 */
	public static void addThreadIdReaded(Context context,String threadId) {
		if(!isThreadIdReaded(context,threadId)){
			ACache mCache = ACache.get(context);
			mCache.put("BbsThreadIdList", mCache.getAsString("BbsThreadIdList") + "," + threadId);
		}
	}
		/**
		 * Keeps the list most-recent-first: an entry with the same tid is removed, the new one
		 * goes to index 0, and saving cuts the list to 20.
		 */
		public static void addThreadEntityReaded(Context context,ForumThreadEntity forumThreadEntity) {
			List<ForumThreadEntity> forumThreadEntityList = getReadedThreadEntityList(context);
			if(isThreadEntityReaded(context,forumThreadEntity)){
				int position = getById(forumThreadEntity.getTid(),forumThreadEntityList);
				if(position != -1){
					forumThreadEntityList.remove(position);
				}
			}
			if(forumThreadEntityList == null){
				forumThreadEntityList = new ArrayList<ForumThreadEntity>();
			}
			forumThreadEntityList.add(0,forumThreadEntity);
			saveThreadEntityReadedList(context,forumThreadEntityList);
		}
       /**
        * Linear search by tid that returns the first matching index or -1; f must not be null.
        */
       public static int getById(String tid,List<ForumThreadEntity> f){
    	   for(int i=0;i<f.size();i++){
    		   if(f.get(i).getTid().equals(tid)){
    			   return i;
    		   }
    	   }

    	   return -1;
       }

		/**
		 * Copies only the first 20 entries, dropping the oldest ones at the tail, then stores the
		 * copy as JSON.
		 */
		private static void saveThreadEntityReadedList(Context context,List<ForumThreadEntity> forumThreadEntityList) {
			List<ForumThreadEntity> list = new ArrayList<ForumThreadEntity>();
			if(forumThreadEntityList.size() >= 20){
				for(int i = 0; i < 20; i++){
					list.add(forumThreadEntityList.get(i));
				}
			}else{
				for(int i = 0; i < forumThreadEntityList.size(); i++){
					list.add(forumThreadEntityList.get(i));
				}
			}

			ACache mCache = ACache.get(context);
			String threadEntityList = new Gson().toJson(list);
			mCache.put("BbsThreadEntityList", threadEntityList);
		}

		public static boolean isThreadIdReaded(Context context,String threadId) {
			return getReadedThreadIdList(context).contains(threadId);
		}

		public static boolean isThreadEntityReaded(Context context,ForumThreadEntity forumThreadEntity) {
			List<ForumThreadEntity> list = getReadedThreadEntityList(context);
			if(list != null) {
				for (ForumThreadEntity entity : list) {
					if (entity.getTid().equals(forumThreadEntity.getTid())) {
						return true;
					}
				}
				return false;
			}
			return false;
		}
          
		/**
		 * Splits on commas and skips empty tokens, so ",12,34" gives [12, 34]; with nothing stored
		 * the list is empty.
		 */
		public  static List<String> getReadedThreadIdList(Context context) {
			List<String> list = new ArrayList<String>();
			 ACache mCache = ACache.get(context);
			 String str = mCache.getAsString("BbsThreadIdList");
			 if(!TextUtils.isEmpty(str)){
				 String[] array=  str.split(",");
				 for(String s: array){
					 if(!TextUtils.isEmpty(s)){
						 list.add(s);
					 }
				 }
			 }
			return list;
		}


		/**
		 * Returns null rather than an empty list when nothing is cached, so callers must check for
		 * null.
		 */
		public  static List<ForumThreadEntity> getReadedThreadEntityList(Context context) {
			List<ForumThreadEntity> forumThreadEntityList = null;
			ACache mCache = ACache.get(context);
			String  json = mCache.getAsString("BbsThreadEntityList");
			if(!TextUtils.isEmpty(json)){
				Gson gson = new Gson();
				java.lang.reflect.Type type =  new TypeToken<List<ForumThreadEntity>>(){}.getType();
				forumThreadEntityList = gson.fromJson(json,type);
			}
			return forumThreadEntityList;
		}




	/**
	 * Card ids use the same comma-joined scheme as thread ids, under the key CardIdList.
	 */
	public static void addCradIdReaded(Context context,String term_id) {
		if(!isCardIdReaded(context,term_id)){
			ACache mCache = ACache.get(context);
			mCache.put("CardIdList", mCache.getAsString("CardIdList")+","+term_id);
		}
	}

	public static boolean isCardIdReaded(Context context,String term_id) {
		return getReadedCardIdList(context).contains(term_id);
	}

	public  static List<String> getReadedCardIdList(Context context) {
		List<String> list = new ArrayList<String>();
		ACache mCache = ACache.get(context);
		String str = mCache.getAsString("CardIdList");
		if(!TextUtils.isEmpty(str)){
			String[] array=  str.split(",");
			for(String s: array){
				if(!TextUtils.isEmpty(s)){
					list.add(s);
				}
			}
		}
		return list;
	}

	/**
	 * True only when a non-empty digest is cached, update.apk exists and its MD5 hex equals that
	 * digest exactly; the comparison is case-sensitive and the computed value is lowercase.
	 */
	public static boolean isLatestApkReady(Context context) {
		ACache mCache = ACache.get(context);
		String finalMd5 = mCache.getAsString("newest_version_md5");//缓存的最新版本Md5值
		if(!TextUtils.isEmpty(finalMd5)){
			File apkFile = getLatestApkFile(context);
			if(apkFile.exists()){
				String md5Value = getMd5ByFile(apkFile);//下载文件Md5值
				if(md5Value.equals(finalMd5)){
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Uses the app's external files directory when storage is mounted or not removable, otherwise
	 * the internal files directory, and creates it if absent.
	 */
	private static File getLatestApkFile(Context context){
		File fileDir;
		if ("mounted".equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			fileDir = context.getExternalFilesDir(null);
		} else {
			fileDir = context.getFilesDir();
		}
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		File apkFile = new File(fileDir,"update.apk");
		return apkFile;
	}

	/**
	 * Maps the whole file read-only and digests it with MD5; an I/O or algorithm error returns "",
	 * which never equals a non-empty cached digest.
	 */
	private static String getMd5ByFile(File file) {
		String value = "";
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			MappedByteBuffer byteBuffer = in.getChannel().map(
					FileChannel.MapMode.READ_ONLY, 0, file.length());
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(byteBuffer);
			BigInteger bi = new BigInteger(1, md5.digest());
			value = bi.toString(16);
			// BigInteger drops leading zero digits, so the hex is left-padded to 32 characters: a
			// digest whose first byte is 0x0a prints 31 digits and gets one "0".
			int dif = 32 - value.length();
			if(dif != 0)
				for(int i = 0;i < dif;i++)
					value = "0" + value;
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}
}
