/*
 * Enum tying each conversion kind to the converter class that carries it out, which cls() returns.
 */
package com.netease.iplay.leaf.lib.util.convert;

/**
 * 类的功能描述：转化类型枚举
 */
public enum CoverType {

    LongToDate(LongToDate.class),
    DateObjToString(DateToString.class),
    ;

    private final Class<?> cls;

    CoverType(Class<?> cls) {
        this.cls = cls;
    }

    public Class<?> cls() {
        return cls;
    }

}
