/*
 * Converts a Date into text of the form year-month-day hour:minute:second, using CommonUtil for
 * the formatting.
 */
package com.netease.iplay.leaf.lib.util.convert;

import com.netease.iplay.leaf.lib.util.CommonUtil;

import java.util.Date;

public class DateToString extends BasicConvert<Date, String> {

    @Override
    public String doCovert(Object value) throws Throwable {
        // The cast throws ClassCastException when the value is not a Date.
        return CommonUtil.formateDateToString((Date) value, "yyyy-MM-dd HH:mm:ss");
    }
}
