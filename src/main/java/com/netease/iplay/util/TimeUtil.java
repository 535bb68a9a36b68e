/*
 * Converts between date-time text patterns and builds relative-age labels for posts. All methods
 * share static SimpleDateFormat instances, and the Calendar-based ones set, shift and format one
 * static Calendar within a single call, so they share that mutable state. Most methods parse
 * "yyyy-MM-dd HH:mm:ss", or "yyyy-MM-dd" for timeparas8 and timeparas9, and re-emit another
 * pattern. On a parse failure they print the trace and return null, except parseYyyyMMddhhmmss,
 * which returns its input, and getTimeDifferenre, which returns "".
 */
package com.netease.iplay.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

	/**
	 * Each method that uses this Calendar sets its time first, so no value carries over between
	 * calls.
	 */
	static Calendar cal = Calendar.getInstance();
	static SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * sf3 and sf5 use the same Chinese date pattern.
	 */
	static SimpleDateFormat sf2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
	static SimpleDateFormat sf3 = new SimpleDateFormat("yyyy年MM月dd日");
	static SimpleDateFormat sf4 = new SimpleDateFormat("MM-dd HH:mm");
	static SimpleDateFormat sf5 = new SimpleDateFormat("yyyy年MM月dd日");
	static SimpleDateFormat sf6 = new SimpleDateFormat("yyyy-MM-dd");
	static SimpleDateFormat sf7 = new SimpleDateFormat("yyyy/MM/dd");

	public static String parseYyyyMMddhhmmss(String time) {
		try {
			Date dateTemp = sf1.parse(time);
			return sf2.format(dateTemp);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;

	}
	
	public static String getYyyyMMddChn(){
		return sf3.format(new Date());
	}
	
    public static String getYyyyMMddhhmmss() {
        return sf1.format(new Date());
    }


	/**
	 * An instance method, unlike the rest; returns null when the text does not match sf2's
	 * pattern.
	 */
	public Date parseYyyyMMddhhmmssChn(String time) {

        Date date = null;
		try {
			date = sf2.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	
	/**
	 * 时间差计算主贴回帖时间
	 */
	public static String getTimeDifferenre(String time) {
		try {
			if(time == null || time.equals("")){
				return "";
			}
			Date dateTemp = sf1.parse(time);

			long sub = System.currentTimeMillis() - dateTemp.getTime();
			
			// Whole minutes, made positive so future times count too, are bucketed by integer
			// division: 90 minutes gives "1小时"; 45 days exceeds 30 days, so 64800 / 43200 gives
			// "1月"; 400 days gives 576000 / 518400, or "1年".
			int minutes = (int) (sub / 1000 / 60);
			if(minutes < 0){
				minutes = -minutes;
			}
			if(minutes < 60){
				return minutes + "分钟";
			}else if(minutes >= 60 && minutes < 24 * 60){
				return minutes / 60 + "小时";
			}else if(minutes >= 24 * 60 && minutes < 30 * 24 * 60){//30 day
				return minutes / (24 * 60) + "天";
			}else if(minutes >= 24 * 60 && minutes < 12 * 30 * 24 * 60){//1 year
				return minutes / (30 * 24 * 60) + "月";
			}else if(minutes >= 30 * 24 * 60){
				return minutes / (12 * 30 * 24 * 60) + "年";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";

	}
	
	   public static String parseTime(long systemtime)
	   {
		 try {
		      // Uses the same buckets as getTimeDifferenre, but takes epoch milliseconds instead
		      // of text.
		      int minutes = (int) ((System.currentTimeMillis() - systemtime) / 1000 / 60);
      
           if(minutes < 0){
           minutes = -minutes;
           }
           if(minutes < 60){
           return minutes + "分钟";
           }else if(minutes >= 60 && minutes < 24 * 60){
           return minutes / 60 + "小时";
           }else if(minutes >= 24 * 60 && minutes < 30 * 24 * 60){//30 day
           return minutes / (24 * 60) + "天";
           }else if(minutes >= 24 * 60 && minutes < 12 * 30 * 24 * 60){//1 year
           return minutes / (30 * 24 * 60) + "月";
           }else if(minutes >= 30 * 24 * 60){
           return minutes / (12 * 30 * 24 * 60) + "年";
           }
           } catch (Exception e) {
           e.printStackTrace();
           }
           return "";

       }

	
	/**
	 * 根据指定增减时间（时分秒）
	 */
	public static String timechange(String time,int changemin){
		try {
			Date dateTemp = sf1.parse(time);
			cal.setTime(dateTemp);
			// Calendar.add rolls hours and days over, and a negative changemin subtracts.
			cal.add(Calendar.MINUTE,changemin);
			return sf1.format(cal.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 时间差计算主贴回帖时间
	 */
	@SuppressLint("NewApi")
	public static String timeparas(String time) {
		try {
			if(time.equals("")){
				return "";
			}
			Date dateTemp = sf1.parse(time);
			cal.setTime(dateTemp);
			
			// Times at or before 1900-01-01 00:00:00 count as unset and give ""; later ones print
			// as "MM-dd HH:mm".
			Date initialdateTemp = sf1.parse("1900-01-01 00:00:00");
			Calendar initialcal = Calendar.getInstance();
			initialcal.setTime(initialdateTemp);

			if(cal.getTimeInMillis() <= initialcal.getTimeInMillis()){
				return "";
			}
			else{
				return sf4.format(cal.getTime());
			}
				
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return null;

	}
	
	/**
	 * 时间差计算游戏时间-个人页
	 */
	public static String timeparas5(String time) {
		try {
			if(time.equals("")){
				return "";
			}
			Date dateTemp = sf1.parse(time);
			cal.setTime(dateTemp);
			return sf5.format(cal.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;

	}
	
	/**
	 * 出生日期
	 */
	public static String timeparas9(String time) {
		try {
			if(time.equals("")){
				return "";
			}
			Date dateTemp = sf6.parse(time);
			cal.setTime(dateTemp);
			return sf5.format(cal.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 时间差计算游戏时间-个人页(函数修改的刚开始的时间以及结束的时间)
	 */
	public static String timeparas6(String time,int mday) {
		try {
			if(time.equals("")){
				return "";
			}
			Date dateTemp = sf1.parse(time);
			cal.setTime(dateTemp);
			// Adds mday days with month and year rollover and drops the time of day from the
			// output.
			cal.add(Calendar.DAY_OF_MONTH, mday);
			return sf6.format(cal.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String timeparas8(String time,int mday) {
		try {
			if(time.equals("")){
				return "";
			}
			// Same shift as timeparas6, but the input is a date without a time.
			Date dateTemp = sf6.parse(time);
			cal.setTime(dateTemp);
			cal.add(Calendar.DAY_OF_MONTH, mday);
			return sf6.format(cal.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 时间差计算游戏时间-轮播图
	 */
	public static String timeparas7(String time) {
		try {
			if(time.equals("")){
				return "";
			}
			Date dateTemp = sf1.parse(time);
			cal.setTime(dateTemp);
			return sf7.format(cal.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;

	}
}
