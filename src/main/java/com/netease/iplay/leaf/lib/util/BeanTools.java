package com.netease.iplay.leaf.lib.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reflection helpers for the DAO layer.
 */
public class BeanTools {

    /** The declared fields of clazz and of its superclasses, the class's own first. */
    public static List<Field> getAllFieldsList(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            fields.addAll(Arrays.asList(c.getDeclaredFields()));
        }
        return fields;
    }

    public static Field[] getAllFieldsArr(Class<?> clazz) {
        List<Field> fields = getAllFieldsList(clazz);
        return fields.toArray(new Field[fields.size()]);
    }
}
