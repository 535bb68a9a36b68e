package com.netease.iplay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.netease.iplay.db.annotation.Column;
import com.netease.iplay.db.annotation.Key;
import com.netease.iplay.db.annotation.Table;
import com.netease.iplay.leaf.lib.util.BeanTools;
import com.netease.iplay.leaf.lib.util.CommonUtil;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * The local database: one table per model class, made from its @Table, @Column and @Key
 * annotations with TemplateDAO's naming rule. Numbers, booleans and dates get numeric columns, so
 * the text TemplateDAO writes compares and sorts as numbers. A new version drops and remakes
 * every table.
 */
public class SmartDBHelper extends SQLiteOpenHelper {

    private final Class<?>[] models;

    public SmartDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                         Class<?>[] models) {
        super(context, name, factory, version);
        this.models = models;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> model : models) {
            db.execSQL(createSql(model));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Class<?> model : models) {
            db.execSQL("DROP TABLE IF EXISTS " + model.getAnnotation(Table.class).name());
        }
        onCreate(db);
    }

    static String createSql(Class<?> model) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(model.getAnnotation(Table.class).name()).append(" (");
        boolean first = true;
        for (Field field : BeanTools.getAllFieldsArr(model)) {
            Column column = field.getAnnotation(Column.class);
            if (column == null) {
                continue;
            }
            String name = TextUtils.isEmpty(column.name()) ? CommonUtil.getSplitString(field.getName()) : column.name();
            sql.append(first ? "" : ", ").append(name).append(' ').append(type(field.getType()));
            Key key = field.getAnnotation(Key.class);
            if (key != null) {
                sql.append(key.autoIncrease() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            first = false;
        }
        return sql.append(')').toString();
    }

    private static String type(Class<?> c) {
        if (c == int.class || c == Integer.class || c == long.class || c == Long.class || c == short.class
                || c == Short.class || c == boolean.class || c == Boolean.class || Date.class.isAssignableFrom(c)) {
            return "INTEGER";
        }
        if (c == float.class || c == Float.class || c == double.class || c == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }
}
