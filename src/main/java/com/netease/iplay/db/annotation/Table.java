/*
 * Names the SQLite table an entity class is stored in; TemplateDAO reads it once in its
 * constructor.
 */
package com.netease.iplay.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = { ElementType.TYPE })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Table {
    String name();
}
