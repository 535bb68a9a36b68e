/*
 * Maps one annotated entity class to one SQLite table by reflection. The constructor reads the
 * entity type from the subclass's generic signature, the table name from @Table and the key column
 * from the @Key field, and every other method builds on those three values. Reads go through find
 * or rawQuery, which turn each cursor row into a new entity by matching @Column fields to result
 * columns. Writes go through setContentValues, which flattens @Column fields into ContentValues
 * for insert and update. Most public calls catch and only log their exceptions, so failures show
 * up as empty lists, -1 or no change rather than thrown errors.
 */
package com.netease.iplay.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.netease.iplay.db.annotation.Column;
import com.netease.iplay.db.annotation.Key;
import com.netease.iplay.db.annotation.Table;
import com.netease.iplay.leaf.lib.util.BeanTools;
import com.netease.iplay.leaf.lib.util.CommonUtil;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * dao
 */
public class TemplateDAO<T, ID> {
    /**
     * 数据库帮助类
     */
    private SQLiteOpenHelper dbHelper;

    /**
     * 对应entity class
     */
    private Class<T> clazz;
    /**
     * 表名
     */
    private String tableName;
    /**
     * 主键名称
     */
    private String idColumn;
    /**
     * Both accessors lock on the shared static TAG string, so opening a database through them is
     * serialized across every TemplateDAO instance; the other methods call dbHelper directly
     * without this lock.
     */
    public SQLiteDatabase getReadableDatabase(){
        synchronized(TAG){
            return dbHelper.getReadableDatabase();
        }
    }
    public SQLiteDatabase getWritableDatabase(){
        synchronized(TAG){
            return dbHelper.getWritableDatabase();
        }
    }
    /**
     * Serves both as the log tag and as the lock object for the two database accessors above.
     */
    private static String TAG = "TemplateDAO";
    /**
     * Booleans are stored as these integers; on read only a stored 1 becomes true, so a stored 2
     * reads back as false.
     */
    private static final int BOOLEAN_VALUE_TURE = 1;
    private static final int BOOLEAN_VALUE_FALSE = 0;
    
    /**
     * Mode strings passed to setContentValues; they are protected so subclasses can refer to them.
     */
    protected static final String TYPE_CREATE = "create";
    protected static final String TYPE_UPDATE = "update";
    protected static final String TYPE_UPDATE_WITH_NULL = "update_with_null";
    /**
     * 构造dao
     * @param dbHelper
     */
    public TemplateDAO(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
        // Works only in a subclass that fixes T with a concrete class, e.g. class UserDAO extends
        // TemplateDAO<User, Integer>. Instantiating TemplateDAO directly gives Object as the
        // generic superclass, which is not a ParameterizedType, so the cast throws
        // ClassCastException.
        clazz = (Class<T>) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
        debug("clazz:" + clazz);
        // Without @Table, tableName stays null.
        if(clazz.isAnnotationPresent(com.netease.iplay.db.annotation.Table.class)){
            Table table = clazz
                    .getAnnotation(com.netease.iplay.db.annotation.Table.class);
            this.tableName = table.name();
            debug("tableName:" + tableName);
        }
        // 获取主键字段
        Field[] fields = BeanTools.getAllFieldsArr(clazz);
        // If several fields carry @Key, the last one scanned wins. A @Key field must also carry
        // @Column, whose name is read. An empty name falls back to the field name converted by
        // CommonUtil.getSplitString, the same rule used when reading and writing columns.
        for (Field field : fields) {
            if (field.isAnnotationPresent(Key.class)) {
                debug("### get idColumn");
                Column column = field.getAnnotation(Column.class);
                idColumn = column.name();
                if (TextUtils.isEmpty(idColumn)) {
                    String name = field.getName();
                    idColumn = CommonUtil.getSplitString(name);
                }
            }
        }
    }
    /**
     * Looks up by primary key through find and returns the first row or null. The id is bound as
     * its toString() text, and a null id throws here because this line is outside find's try
     * block.
     */
    public T get(ID id) {
        debug("get by " + idColumn);
        String where = idColumn + " = ?";
        String[] whereValue = new String[]{id.toString()};
        debug("id:" + id);
        debug("where:" + where);
        // find returns an empty list rather than null when the query fails, so a database error
        // also yields null here.
        List<T> list = find(null, where, whereValue, null, null, null, null);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }
    /**
    * 删除主键为id的一条记录
    * @param id
    */
    public void delete(ID id) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            String where = idColumn + " = ?";
            String[] whereValue = new String[]{id.toString()};
            debug("delelte where " + where + " " + whereValue);
            // Errors are logged and swallowed, so the caller gets no signal whether a row was
            // removed.
            db.delete(tableName, where, whereValue);
        } catch (Exception e) {
            Log.i(TAG, "delelte all:" + e.getMessage(), e);
        } finally {
        }
    }
    /**
    * 删除该表的记录
    */
    public void deleteAll() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            debug("delelte all");
            // A null where clause deletes every row of the table.
            db.delete(tableName, null, null);
        } catch (Exception e) {
            Log.i(TAG, "delelte all:" + e.getMessage(), e);
        } finally {
        }
    }
    
    public List<T> rawQuery(String sql , String[] selectionArgs){
        List<T> list = new ArrayList<T>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, selectionArgs);
            getListFromCursor(list, cursor);
        } catch (Exception e) {
            Log.i(TAG, e.getMessage(), e);
        } finally {
            // The cursor is closed even if mapping fails, while the database itself is left open
            // for the helper to manage.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
    public List<T> find() {
        return find(null, null, null, null, null, null, null);
    }
    /**
     * Parameters pass straight to SQLiteDatabase.query, and null columns selects all columns. On
     * an exception the rows mapped so far stay in the list, and that partial list is returned.
     */
    public List<T> find(String columns[], String selection,
            String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit) {
        List<T> list = new ArrayList<T>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            getListFromCursor(list, cursor);
        } catch (Exception e) {
            Log.i(TAG, "find:" + e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
    public SQLiteOpenHelper getDbHelper() {
        return dbHelper;
    }
    public String getTableName() {
        return tableName;
    }
    
    /**
     * Appends one new entity per cursor row. The isLast check runs before moveToNext, so starting
     * from position -1 every row is visited once and an empty cursor adds nothing. Each entity
     * needs a no-argument constructor for newInstance.
     */
    private void getListFromCursor(List<T> list , Cursor cursor) throws IllegalAccessException, InstantiationException{
        List<Field> allFields = BeanTools.getAllFieldsList(clazz);
        while (!cursor.isLast() && cursor.moveToNext()) {
            T entity = clazz.newInstance();
            for (Field field : allFields) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    Class<?> fieldClass = field.getType();
                    String columnName = column.name();
                    if (TextUtils.isEmpty(columnName)) {
                        String name = field.getName();
                        columnName = CommonUtil.getSplitString(name);
                    }
                    // Columns are looked up by name, so a field whose column is absent from the
                    // result keeps its default value instead of failing the row.
                    int cursorIndex = cursor.getColumnIndex(columnName);
                    if(cursorIndex < 0){
                        Log.i(TAG,"columnName:"+columnName+" is not exists");
                        continue;
                    }
                    // Dispatches on the declared field type; a primitive char field matches none
                    // of these branches and is logged as unsupported.
                    if (int.class == fieldClass
                            || Integer.class == fieldClass) {
                        field.set(entity, cursor.getInt(cursorIndex));
                    } else if (String.class == fieldClass) {
                        field.set(entity, cursor.getString(cursorIndex));
                    } else if (long.class == fieldClass
                            || Long.class == fieldClass) {
                        field.set(entity, cursor.getLong(cursorIndex));
                    } else if (float.class == fieldClass
                            || Float.class == fieldClass) {
                        field.set(entity, cursor.getFloat(cursorIndex));
                    } else if (short.class == fieldClass
                            || Short.class == fieldClass) {
                        field.set(entity, cursor.getShort(cursorIndex));
                    } else if (double.class == fieldClass
                            || Double.class == fieldClass) {
                        field.set(entity, cursor.getDouble(cursorIndex));
                    } else if (Blob.class == fieldClass) {
                        // A byte array cannot be assigned to a Blob field, so it is left unset.
                        Log.i(TAG, "列名:" + columnName + "类型不支持:"
                                + fieldClass);
                    } else if (Character.class == fieldClass) {
                        String fieldValue = cursor.getString(cursorIndex);
                        // Only the first character of the stored text is kept; null or empty text
                        // leaves the field unset.
                        if (fieldValue != null && fieldValue.length() > 0)
                            field.set(entity, fieldValue.charAt(0));
                    } else if (boolean.class == fieldClass
                            || Boolean.class == fieldClass) {
                        field.set(entity, cursor.getInt(cursorIndex)  == BOOLEAN_VALUE_TURE);
                    } else if (Date.class == fieldClass) {
                        long datelong = cursor.getLong(cursorIndex);
                        // Dates are stored as epoch milliseconds. Zero or a negative value leaves
                        // the field null, so 0 reads back as no date.
                        if (datelong > 0) {
                            field.set(entity, new Date(datelong));
                        }
                    } else if (java.sql.Date.class == fieldClass) {
                        long datelong = cursor.getLong(cursorIndex);
                        if (datelong > 0) {
                            field.set(entity, new java.sql.Date(datelong));
                        }
                    } 
                    else {
                        Log.i(TAG, "列名:" + columnName + "类型不支持:"
                                + fieldClass);
                    }
                    
                }
            }
            list.add(entity);
        }
    }
    /**
     * @param entity
     * @return 插入成功后返回主键id
     */
    public int insert(T entity) {
        // Stays -1 if an exception is caught. Otherwise it holds the row id from
        // SQLiteDatabase.insert, which is also -1 on a failed insert, truncated to int.
        int result = -1;
        debug("inset####################");
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            // Create mode skips null fields and any auto-increment key, so SQLite assigns that key
            // itself.
            setContentValues(entity, cv,TYPE_CREATE);
            result = (int)db.insert(tableName, null, cv);
        } catch (Exception e) {
            Log.i(TAG, "insert:" + e.getMessage(), e);
        } finally {
        }
        return result;
    }
    /**
     * 对应where语句字段为null的将不会被更新
     * @param entity
     */
    public void update(T entity) {
        debug("update by " + idColumn);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            // Update mode leaves null fields out, so those columns keep their stored values.
            setContentValues(entity, cv,TYPE_UPDATE);
            String where = idColumn + " = ?";
            // The key is read back from the built ContentValues and then removed, so the key
            // column is not rewritten. Most values there are Strings, so the cast to ID is
            // unchecked and only its toString is used. A null key field is absent in this mode, so
            // id is null and the resulting NullPointerException is caught and logged, and nothing
            // is updated.
            ID id = (ID) cv.get(idColumn);
            cv.remove(idColumn);
            debug("id:" + id);
            debug("where:" + where);
            String[] whereValue = new String[]{id.toString()};
            db.update(tableName, cv, where, whereValue);
        } catch (Exception e) {
            Log.i(TAG, "update:" + e.getMessage(), e);
        } finally {
        }
    }
    /**
     * 对应where语句字段为null, 会被更新为null
     * @param entity
     */
    public void updateWithNull(T entity) {
        debug("update by " + idColumn);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            // In this mode null fields are included and written as empty strings, not SQL NULL. A
            // null key likewise becomes '', and the where clause then matches rows whose key is
            // the empty string.
            setContentValues(entity, cv,TYPE_UPDATE_WITH_NULL);
            String where = idColumn + " = ?";
            ID id = (ID) cv.get(idColumn);
            cv.remove(idColumn);
            debug("id:" + id);
            debug("where:" + where);
            String[] whereValue = new String[]{id.toString()};
            db.update(tableName, cv, where, whereValue);
        } catch (Exception e) {
            Log.d(TAG, "updateWithNull:" + e.getMessage(), e);
        } finally {
        }
    }
    /**
     * @param entity
     * @param cv
     */
    private void setContentValues(T entity, ContentValues cv,String type)
            throws IllegalAccessException {
        // Walks every @Column field of the entity and puts one entry per included field, using the
        // same column-name rule as reading. A non-null value is always included, and a null only
        // in update-with-null mode. An auto-increment key is excluded only in create mode.
        Field[] fields = BeanTools.getAllFieldsArr(clazz);
        for (Field field : fields) {
            Column column = field.getAnnotation(Column.class);
            if (column != null) {
                field.setAccessible(true);
                Object fieldValue = field.get(entity);
                if (fieldValue != null || TYPE_UPDATE_WITH_NULL.equals(type)) {
                    Key key = field.getAnnotation(Key.class);
                    if (!TYPE_CREATE.equals(type) || key == null || !key.autoIncrease()) {
                        String columnName = column.name();
                        if (TextUtils.isEmpty(columnName)) { 
                            String name = field.getName(); 
                            columnName = CommonUtil.getSplitString(name); 
                        } 
                        // Booleans become 1 or 0 and dates become epoch milliseconds, matching the
                        // reverse conversions in getListFromCursor; e.g. true gives 1, and a Date
                        // 1000 ms after the epoch gives 1000.
                        if (Boolean.class.isInstance(fieldValue)) { 
                            if((Boolean)fieldValue)
                                cv.put(columnName, BOOLEAN_VALUE_TURE); 
                            else
                                cv.put(columnName, BOOLEAN_VALUE_FALSE); 
                        } else if (Date.class.isInstance(fieldValue)) { 
                            Date d = (Date) fieldValue; 
                            cv.put(columnName, d.getTime()); 
                        } else if (java.sql.Date.class.isInstance(fieldValue)){ 
                            java.sql.Date d = (java.sql.Date) fieldValue; 
                            cv.put(columnName, d.getTime()); 
                        }else{ 
                            // Every other type, numbers included, is stored as its toString()
                            // text, e.g. Integer 42 as "42".
                            String strValue;
                            if(fieldValue == null)
                                strValue = "";
                            else
                                strValue = fieldValue.toString();
                            cv.put(columnName,strValue ); 
                        } 
                    }
                }
            }
        }
    }
    /**
     * Discards its argument, so the debug calls throughout have no effect.
     */
    private void debug(Object msg) {
    }
}
