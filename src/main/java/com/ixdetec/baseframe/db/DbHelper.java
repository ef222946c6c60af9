/*
 * Keeps one process-wide SQLite connection and maps entity objects to rows through the cached
 * TableInfo of each class, with statements built by DensityUtil. Every public operation first
 * makes sure the class's table was created in this process. Writes go through exec, which binds
 * arguments. Reads build entities from each cursor row through PropertyColumn.setValue, which
 * converts the text of each column to the field's type. setup has to run before the first create
 * to affect the version and the upgrade step.
 */
package com.ixdetec.baseframe.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdetec.baseframe.db.table.IdColumn;
import com.ixdetec.baseframe.db.table.PropertyColumn;
import com.ixdetec.baseframe.db.table.TableInfo;
import com.valnezo.sdk.DensityUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Saves and loads entity objects in one SQLite database. Each entity class has its own table,
 * created on first use from its fields (see TableInfo); schema changes of an existing database go
 * through the UpgradeListener given to setup.
 */
public class DbHelper {
    private static final String DB_NAME = "bqmm_sdk.db";

    /**
     * Read only once, when the single instance is built. Calling setup after the first create does
     * not change the open database.
     */
    private static int dbVersion = 1;
    private static UpgradeListener upgradeListener;
    private static DbHelper instance;

    private final SQLiteDatabase db;

    public interface UpgradeListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion);
    }

    /**
     * Sets the schema version and the upgrade step for the database that create opens.
     */
    public static void setup(Context context, int version, UpgradeListener listener) {
        // The context argument is not used here.
        dbVersion = version;
        upgradeListener = listener;
    }

    public static synchronized DbHelper create(Context context) {
        if (instance == null) {
            // The application context is used so the cached instance holds no activity.
            instance = new DbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DbHelper(Context context) {
        // getWritableDatabase opens the file right away, so any onUpgrade runs inside the first
        // create call.
        db = new SQLiteOpenHelper(context, DB_NAME, null, dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                // tables are created on first use of each entity class
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                // With no listener, the version number is raised without any schema change.
                if (upgradeListener != null) {
                    upgradeListener.onUpgrade(database, oldVersion);
                }
            }
        }.getWritableDatabase();
    }

    private void checkTable(Class<?> clazz) {
        TableInfo table = TableInfo.get(clazz);
        // The flag lives in the process-wide TableInfo cache, so the create statement runs at most
        // once per class per process.
        if (!table.isCheckDatabase()) {
            db.execSQL(DensityUtil.getCreateTableSql(clazz));
            table.setCheckDatabase(true);
        }
    }

    private void exec(SqlInfo sqlInfo) {
        if (sqlInfo == null) {
            return;
        }
        List<Object> args = sqlInfo.getBindArgs();
        Object[] bindArgs = new Object[args.size()];
        for (int i = 0; i < bindArgs.length; i++) {
            Object value = args.get(i);
            // Dates are stored as epoch milliseconds. For example, a Date 1000 ms after the epoch
            // binds as 1000, and PropertyColumn parses that number back into a Date on read.
            bindArgs[i] = value instanceof Date ? ((Date) value).getTime() : value;
        }
        db.execSQL(sqlInfo.getSql(), bindArgs);
    }

    /**
     * An int id left at 0 is assigned by the database and written back into the entity.
     */
    public void save(Object entity) {
        checkTable(entity.getClass());
        exec(DensityUtil.getInsertSql(entity));
        IdColumn id = TableInfo.get(entity.getClass()).getId();
        Class<?> idType = id.getDataType();
        // For int or Integer ids, the rowid of this insert is written back after every save. Long
        // ids are not read back.
        if (idType == int.class || idType == Integer.class) {
            Cursor cursor = db.rawQuery("SELECT last_insert_rowid()", null);
            try {
                if (cursor.moveToFirst()) {
                    // The long rowid is converted by setValue through its text, so a rowid of 42
                    // becomes the Integer 42.
                    id.setValue(entity, cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
    }

    public void saveAll(List<?> entities) {
        // Wraps all saves in one transaction. If any save throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every insert in the list.
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void update(Object entity) {
        checkTable(entity.getClass());
        exec(DensityUtil.getUpdateSql(entity));
    }

    public void delete(Object entity) {
        checkTable(entity.getClass());
        exec(DensityUtil.getDeleteByIdSql(entity));
    }

    public void deleteByWhere(Class<?> clazz, String where) {
        checkTable(clazz);
        db.execSQL(DensityUtil.getDeleteWhereSql(clazz, where));
    }

    public void deleteWithLimit(Class<?> clazz, int limit) {
        checkTable(clazz);
        db.execSQL(DensityUtil.getDeleteWithLimitSql(clazz, limit));
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return find(clazz, DensityUtil.getSelectAllSql(clazz));
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return find(clazz, DensityUtil.getSelectWhereSql(clazz, where));
    }

    public <T> List<T> findAllOrderBy(Class<T> clazz, String orderBy) {
        // The order text is appended after the full select-all statement.
        return find(clazz, DensityUtil.getSelectAllSql(clazz) + " ORDER BY " + orderBy);
    }

    public <T> List<T> findWithLimit(Class<T> clazz, int limit) {
        return find(clazz, DensityUtil.getSelectLimitSql(clazz, limit));
    }

    public long count(Class<?> clazz) {
        checkTable(clazz);
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TableInfo.get(clazz).getTableName(), null);
        try {
            // Returns 0 if the query yields no row.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private <T> List<T> find(Class<T> clazz, String sql) {
        checkTable(clazz);
        TableInfo table = TableInfo.get(clazz);
        List<T> result = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                // Each entity class needs an accessible no-argument constructor. Its absence
                // surfaces as the RuntimeException below.
                T entity = clazz.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String column = cursor.getColumnName(i);
                    // Only the id and the columns in propertyMap are filled. Any other result
                    // column, many-to-one ones included, is skipped.
                    PropertyColumn property = column.equals(table.getId().getColumn())
                            ? table.getId() : table.propertyMap.get(column);
                    if (property != null) {
                        // Every value is read as a string, or as null, and converted by setValue.
                        // A null leaves a primitive field at its default value.
                        property.setValue(entity, cursor.isNull(i) ? null : cursor.getString(i));
                    }
                }
                result.add(entity);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("cannot create " + clazz, e);
        } finally {
            cursor.close();
        }
        return result;
    }
}
