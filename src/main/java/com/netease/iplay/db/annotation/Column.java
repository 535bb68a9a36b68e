/*
 * Marks an entity field as mapped to a table column. A non-empty name overrides the column name
 * derived from the field name, and TemplateDAO reads only name.
 */
package com.netease.iplay.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = { ElementType.FIELD })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Column {
    String name() default "";
    boolean splitStr() default true;
    int length() default 0;
    String type() default "";
}
