/*
 * Field annotation, readable at run time, that names the converter class to apply to that field's
 * JSON value.
 */
package com.netease.iplay.leaf.lib.util.convert;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类的功能描述：JSON数据转化注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSONConvert {
    /**
     * Class of the converter to use for the annotated field.
     */
    Class<?> covertCls();
}
