package com.netease.iplay.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Publish times ("yyyy-MM-dd HH:mm:ss") shown relative to now.
 */
public class DateUtils2 {

    /**
     * 刚刚 under a minute, N分钟前 under an hour, N小时前 under a day, then MM-dd this year and
     * yyyy-MM-dd before; a time it cannot read is returned as given.
     */
    public static String formatTime(String time) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * How long ago the time was, without "前": N分钟 (at least 1), N小时, N天, N个月 or N年; a time
     * it cannot read is returned as given.
     */
    public static String getTimeSpan(String time) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return time;
        }
        long minutes = Math.max(1, (System.currentTimeMillis() - date.getTime()) / (60 * 1000L));
        if (minutes < 60) {
            return minutes + "分钟";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时";
        }
        long days = minutes / (24 * 60);
        if (days < 30) {
            return days + "天";
        }
        return days < 365 ? days / 30 + "个月" : days / 365 + "年";
    }
}
