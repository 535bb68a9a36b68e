/*
 * Holds the sizes, resources and grid layout for the two emoji sets and loads them from assets.
 * loadEmoji decodes one sprite sheet and cuts it into equal cells in row order, and loadEmojiKeys
 * reads the matching tokens from string-array resources; Emoji pairs the two by index.
 * combineImages builds such a sheet from separate image files and writes it out as a PNG.
 * getPageNum and dip2px are layout helpers for the picker.
 */
package com.netease.iplay.forum.publish;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;

import com.netease.iplay.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 加载表情分页的辅助类
 * 
 */
public class EmojiAssist {
	public static final int TYPE_ANHEI3    = 0;
    public static final int TYPE_TUANZI    = 1;
	
	/**
	 * One picker page holds ROW_NUM x COL_NUM = 12 emojis; COL_NUM is also the column count
	 * loadEmoji assumes when cutting a sheet.
	 */
	public static final int ROW_NUM = 2;
	public static final int COL_NUM = 6;
	/**
	 * Column count used when building a sheet; it has to equal COL_NUM, or loadEmoji cuts cells in
	 * the wrong places.
	 */
	public static final int COMBINE_COL_NUM = 6;
    
    private static final int ANHEI3_EMOJI_WIDTH = 120;
    private static final int ANHEI3_EMOJI_HEIGHT = 120;
    private static final int ANHEI3_KEY_ARRAY_ID = R.array.anhei3_emoji_key;
    private static final int ANHEI3_FILE_ARRAY_ID = R.array.anhei3_emoji_file;
    private static final String ANHEI3_EMOJI_PATH = "anhei3.png";
    /**
     * Must equal both the key array length and the number of cells cut, or Emoji.initList throws.
     */
    public static final int ANHEI3_EMOJI_NUM = 36;
    
    private static final int TUANZI_EMOJI_WIDTH = 120;
    private static final int TUANZI_EMOJI_HEIGHT = 120;
    private static final int TUANZI_KEY_ARRAY_ID = R.array.tuanzi_emoji_key;
    private static final int TUANZI_FILE_ARRAY_ID = R.array.tuanzi_emoji_file;
    private static final String TUANZI_EMOJI_PATH = "tuanzi.png";
    public static final int TUANZI_EMOJI_NUM = 29;
	
	// 获取表情列表对应的分页数
	public static int getPageNum(int type) {
		int num = 0;
		int emoji_num = 0;
		if(type == TYPE_ANHEI3) {
			emoji_num = ANHEI3_EMOJI_NUM;
		} else if(type == TYPE_TUANZI) {
			emoji_num = TUANZI_EMOJI_NUM;
		} else {
			return num;
		}
		
		num = emoji_num / (ROW_NUM * COL_NUM);
		int divide = emoji_num % (ROW_NUM * COL_NUM);
		if(divide > 0) ++num;
		
		return num;
	}
	
	// 合成图片
	public static void combineImages(Context context, int type) {
		// Both branches pass the same 120x120 cell size; only the file list differs.
		if(type == TYPE_ANHEI3) {
			combineImages(context, ANHEI3_EMOJI_WIDTH, ANHEI3_EMOJI_HEIGHT, 
					R.array.anhei3_emoji_file);
		} else if(type == TYPE_TUANZI) {
			combineImages(context, ANHEI3_EMOJI_WIDTH, ANHEI3_EMOJI_HEIGHT, 
					R.array.tuanzi_emoji_file);
		}
	}
	
	// 合成图片, 一张一张加到背景上面，合成一张大图
	private static void combineImages(Context context, int emoji_width, 
			int emoji_height, int emoji_file_id) {
		AssetManager assetManger = context.getAssets();
		String[] file_array = context.getResources().getStringArray(emoji_file_id);
		
		int img_num = file_array.length;
		// With 29 files: 29 / 6 = 4 remainder 5, so 5 rows and a 720x600 sheet.
		int col_num = COMBINE_COL_NUM; // 列数需要规定
		int row_num = img_num / col_num;
		int num_divide = img_num % col_num;
		if(num_divide > 0) ++row_num;
		
		int bmp_width = emoji_width * col_num;
		int bmp_height = emoji_height * row_num;
		
		Bitmap new_bmp = Bitmap.createBitmap(bmp_width, bmp_height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(new_bmp);
		for(int i = 0; i < row_num; ++i) {
			for(int j = 0; j < col_num; ++j) {
				int loc = i * col_num + j;
				// The last row may be partly filled, so the loop stops at the final file.
				if(loc == img_num) break;
				int pos_x = j * emoji_width;
				int pos_y = i * emoji_height;
				try {
					// 读取小图
					InputStream emoji_stream = assetManger.open("emojis/" + file_array[loc]);
					Bitmap emoji_bmp;
					try {
						emoji_bmp = BitmapFactory.decodeStream(emoji_stream);
					} finally {
						emoji_stream.close();
					}
					
					// 处理尺寸不统一的问题，小图居中
					int real_pos_x = pos_x;
					int real_pos_y = pos_y;
					int bmpWidth = emoji_bmp.getWidth();
					int bmpHeight = emoji_bmp.getHeight();
					// Centring applies only when the image fits in both dimensions; a 100x80 image
					// is shifted by (10, 20), while a larger one is drawn at the cell's corner.
					if(bmpWidth <= emoji_width && bmpHeight <= emoji_height) {
						real_pos_x += (emoji_width-bmpWidth)/2;
						real_pos_y += (emoji_height-bmpHeight)/2;
					}
					
					canvas.drawBitmap(emoji_bmp, real_pos_x, real_pos_y, null);
					emoji_bmp.recycle();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// 存储合成图片
		String sd_card = Environment.getExternalStorageDirectory().getAbsolutePath();
		File file = new File(sd_card, "test");
		if(!file.exists()) {
			file.mkdirs();
		}

		File des_file = new File(file, "test.png");
		try {
			FileOutputStream fout = new FileOutputStream(des_file);
			new_bmp.compress(Bitmap.CompressFormat.PNG, 100, fout);
			fout.flush();
			fout.close();
		} catch(FileNotFoundException fe) {
			fe.printStackTrace();
		} catch(IOException ioe) {
			ioe.printStackTrace();
		}
	}
	
	// 加载所有表情
	public static List<Bitmap> loadEmoji(Context context, int type) {
		if(type == TYPE_ANHEI3) {
			return loadEmoji(context, ANHEI3_EMOJI_PATH, 
					ANHEI3_EMOJI_WIDTH, ANHEI3_EMOJI_HEIGHT, ANHEI3_EMOJI_NUM);
		} else if(type == TYPE_TUANZI) {
			return loadEmoji(context, TUANZI_EMOJI_PATH,
					TUANZI_EMOJI_WIDTH, TUANZI_EMOJI_HEIGHT, TUANZI_EMOJI_NUM);
		}
		
		return null;
	}

	// 加载表情, 加载资源的时候会有一次性很多张图片占内存
	private static List<Bitmap> loadEmoji(Context context, String emoji_path,
			int emoji_width, int emoji_height, int emoji_num) {
		List<Bitmap> listEmojis = new ArrayList<Bitmap>();
		
		AssetManager assetManger = context.getAssets();
		try {
			InputStream input_stream = assetManger.open(emoji_path);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel instead of 4, so the sheet is decoded without an
			// alpha channel.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap emoji_bmps = BitmapFactory.decodeStream(input_stream, null, options);
			input_stream.close();
			
			if(emoji_bmps != null) {
				int bmp_width = emoji_bmps.getWidth();
				int bmp_height = emoji_bmps.getHeight();
				
				// The sheet must be a whole number of cells in both directions; otherwise it is
				// released and an empty list is returned.
				if(bmp_width % emoji_width != 0 || bmp_height % emoji_height != 0) {
					// 尺寸有问题，不提取
					emoji_bmps.recycle();
				} else {
					int row = -1;
					// Cells are taken in row order: i = 7 gives col 1, row 1, so a crop at (120,
					// 120). The sheet must hold at least emoji_num cells, or Bitmap.createBitmap
					// throws.
					for(int i = 0; i < emoji_num; ++i) { 
						int col = i % COL_NUM;
						
						if(col == 0)
							++row;
						
						int pos_x = col*emoji_width;
						int pos_y = row*emoji_height;
						Bitmap bitmap = Bitmap.createBitmap(emoji_bmps, pos_x, pos_y, 
								emoji_width, emoji_height);
						listEmojis.add(bitmap);
					}
					
					// The cropped bitmaps come from Bitmap.createBitmap, and the sheet is released
					// only after all of them are cut.
					emoji_bmps.recycle();
				}
			}
		} catch(IOException e) {
			e.printStackTrace();
		}
		
		return listEmojis;
	}
	
	/**
	 * Copied into an ArrayList so that Emoji.clear can empty it; an unknown type gives null.
	 */
	public static List<String> loadEmojiKeys(Context context, int type) {
		List<String> keys = null;
		if(type == TYPE_ANHEI3) {
			keys = new ArrayList<String>(Arrays.asList(context.getResources().
					getStringArray(R.array.anhei3_emoji_key)));
		} else if(type == TYPE_TUANZI) {
			keys = new ArrayList<String>(Arrays.asList(context.getResources().
					getStringArray(R.array.tuanzi_emoji_key)));
		}
		
		return keys;
	}
	
	// convert from dip to px
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5, so 5.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
