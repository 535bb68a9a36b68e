/*
 * Turns a Long millisecond timestamp into a Date.
 */
package com.netease.iplay.leaf.lib.util.convert;

import java.util.Date;

public class LongToDate extends BasicConvert<Long, Date> {

    @Override
    public Date doCovert(Object value) throws Throwable {

       // Unboxing a null value throws NullPointerException.
       return new Date((Long) value);

    }
}
