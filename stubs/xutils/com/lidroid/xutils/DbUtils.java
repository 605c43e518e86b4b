// Stand-in for xUtils 2's DbUtils: entities kept in Android's SQLiteDatabase, one table per class.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils
{
    public static class DaoConfig
    {
        private final Context context;
        private String dbName;
        private int dbVersion = 1;

        public DaoConfig(Context context)
        {
            this.context = context.getApplicationContext();
        }

        public void setDbName(String dbName)
        {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion)
        {
            this.dbVersion = dbVersion;
        }
    }

    private final SQLiteDatabase db;
    private final Set<String> tables = new HashSet<>();

    private DbUtils(DaoConfig config)
    {
        db = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion)
        {
            @Override
            public void onCreate(SQLiteDatabase db)
            {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
            {
            }
        }.getWritableDatabase();
    }

    /**
     * Each call opens its own helper and database handle, while xUtils 2 keeps one DbUtils per
     * database name and hands the same one back.
     */
    public static DbUtils create(DaoConfig config)
    {
        return new DbUtils(config);
    }

    public <T> T findFirst(Selector selector) throws DbException
    {
        List<T> list = find(selector.getEntityType(), selector.getWhereBuilder(), " LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * A missing table is created on the way, so an empty list comes back, whereas xUtils 2 returns
     * null when the entity's table does not exist yet.
     */
    public <T> List<T> findAll(Selector selector) throws DbException
    {
        return find(selector.getEntityType(), selector.getWhereBuilder(), "");
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException
    {
        return find(entityType, new WhereBuilder(), "");
    }

    public void save(Object entity) throws DbException
    {
        if (entity instanceof List)
        {
            saveAll((List<?>) entity);
            return;
        }
        try
        {
            // The new row id is written back into the key field here, while in xUtils 2 plain save
            // leaves it alone and saveBindingId is the call that sets it.
            long id = db.insertOrThrow(table(entity.getClass()), null, values(entity, false));
            Field key = key(entity.getClass());
            if (key != null)
                key.set(entity, key.getType() == int.class ? (Object) (int) id : (Object) id);
        } catch (Exception e)
        {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException
    {
        db.beginTransaction();
        try
        {
            for (Object entity : entities)
                save(entity);
            db.setTransactionSuccessful();
        } finally
        {
            db.endTransaction();
        }
    }

    public void saveOrUpdate(Object entity) throws DbException
    {
        try
        {
            Field key = key(entity.getClass());
            if (key != null && ((Number) key.get(entity)).longValue() != 0)
                db.replaceOrThrow(table(entity.getClass()), null, values(entity, true));
            else
                save(entity);
        } catch (DbException e)
        {
            throw e;
        } catch (Exception e)
        {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException
    {
        db.beginTransaction();
        try
        {
            for (Object entity : entities)
                saveOrUpdate(entity);
            db.setTransactionSuccessful();
        } finally
        {
            db.endTransaction();
        }
    }

    public void update(Object entity, WhereBuilder whereBuilder, String... columns) throws DbException
    {
        try
        {
            ContentValues values = new ContentValues();
            for (Field field : columns(entity.getClass()))
                for (String column : columns)
                    if (field.getName().equalsIgnoreCase(column))
                        put(values, field.getName(), field.get(entity));
            db.update(table(entity.getClass()), columns.length == 0 ? values(entity, false) : values,
                    whereBuilder.toString(), whereBuilder.getArgs());
        } catch (Exception e)
        {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException
    {
        try
        {
            db.delete(table(entityType), whereBuilder.toString(), whereBuilder.getArgs());
        } catch (Exception e)
        {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> find(Class<?> entityType, WhereBuilder whereBuilder, String limit) throws DbException
    {
        String where = whereBuilder.toString();
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT * FROM \"" + table(entityType) + "\""
                + (where.isEmpty() ? "" : " WHERE " + where) + limit, whereBuilder.getArgs()))
        {
            while (cursor.moveToNext())
            {
                Constructor<?> constructor = entityType.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object entity = constructor.newInstance();
                for (Field field : columns(entityType))
                {
                    int i = cursor.getColumnIndex(field.getName());
                    if (i >= 0 && !cursor.isNull(i))
                        field.set(entity, read(cursor, i, field.getType()));
                }
                list.add((T) entity);
            }
        } catch (Exception e)
        {
            throw new DbException(e);
        }
        return list;
    }

    private static Object read(Cursor cursor, int i, Class<?> type)
    {
        if (type == String.class)
            return cursor.getString(i);
        if (type == int.class || type == Integer.class)
            return cursor.getInt(i);
        if (type == long.class || type == Long.class)
            return cursor.getLong(i);
        if (type == double.class || type == Double.class)
            return cursor.getDouble(i);
        if (type == float.class || type == Float.class)
            return cursor.getFloat(i);
        return cursor.getInt(i) != 0;
    }

    private synchronized String table(Class<?> entityType)
    {
        // The table takes the simple class name and annotations are not read, whereas xUtils 2
        // uses the @Table name or else the full class name with dots turned into underscores.
        String name = entityType.getSimpleName();
        if (!tables.contains(name))
        {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (");
            for (Field field : columns(entityType))
                sql.append('"').append(field.getName()).append("\" ")
                        .append(isKey(field) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(field.getType())).append(',');
            sql.setCharAt(sql.length() - 1, ')');
            db.execSQL(sql.toString());
            tables.add(name);
        }
        return name;
    }

    private static String sqlType(Class<?> type)
    {
        if (type == String.class)
            return "TEXT";
        if (type == double.class || type == Double.class || type == float.class || type == Float.class)
            return "REAL";
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class)
            return "INTEGER";
        return null;
    }

    private static boolean isKey(Field field)
    {
        // Only an int or long field named id counts as the key here, while xUtils 2 also accepts a
        // field named _id or one marked @Id.
        return field.getName().equals("id") && (field.getType() == int.class || field.getType() == long.class);
    }

    private static Field key(Class<?> entityType)
    {
        for (Field field : columns(entityType))
            if (isKey(field))
                return field;
        return null;
    }

    private static List<Field> columns(Class<?> entityType)
    {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass())
            for (Field field : c.getDeclaredFields())
            {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && sqlType(field.getType()) != null)
                {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        return fields;
    }

    private static ContentValues values(Object entity, boolean withKey) throws IllegalAccessException
    {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass()))
            if (withKey || !isKey(field))
                put(values, field.getName(), field.get(entity));
        return values;
    }

    private static void put(ContentValues values, String column, Object value)
    {
        if (value == null)
            values.putNull(column);
        else if (value instanceof String)
            values.put(column, (String) value);
        else if (value instanceof Boolean)
            values.put(column, (Boolean) value ? 1 : 0);
        else if (value instanceof Double || value instanceof Float)
            values.put(column, ((Number) value).doubleValue());
        else
            values.put(column, ((Number) value).longValue());
    }
}
