/*
 * Lazily creates one shared wrapper around the platform database helper for a per-process file
 * named after the process with an _uptunnel.db suffix, at schema version 2. Table creation for
 * count, event, key_log, log and data_block runs on create and on upgrade; a downgrade does
 * nothing. Each data method delegates to the helper. When the helper reports a missing table, the
 * method logs, tries to create the tables again and returns null or 0 instead of a result, without
 * repeating the failed operation.
 */
package com.amap.location.uptunnel.db;

import com.amap.location.support.AmapContext;
import com.amap.location.support.db.AmapContentValues;
import com.amap.location.support.db.IAmapCursor;
import com.amap.location.support.db.IDbHelper;
import com.amap.location.support.db.OnInitDbListener;
import com.amap.location.support.db.TableNotExistException;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.uptunnel.core.db.sql.TableSql;

import java.util.List;

public class DbProvider {

    private static volatile DbProvider instance;

    private static Object lock = new Object();

    private IDbHelper dbHelper;

    /**
     * Counts table-recreation attempts over the instance's whole life; it is never reset, so after
     * three attempts only logging remains.
     */
    private int retryCount;


    private DbProvider() {
        initDb();
    }

    /**
     * Synchronized so concurrent retries do not interleave; errors are logged and swallowed, so
     * callers get no sign that creation failed.
     */
    private synchronized void createTables() {
        try {
            if (dbHelper != null) {
                // The if not exists clause makes rerunning this statement harmless when the table
                // is already there.
                dbHelper.createTable("create table if not exists count (ID integer PRIMARY KEY AUTOINCREMENT NOT NULL, type integer, value integer, time long)"); // 存储统计
                dbHelper.createTable(TableSql.createTableSql("event"));
                dbHelper.createTable(TableSql.createTableSql("key_log")); // 存储重要log
                dbHelper.createTable(TableSql.createTableSql("log")); // 存储log
                dbHelper.createTable(TableSql.createTableSql("data_block"));
            }
        } catch (Exception e) {
            ALLog.e("DBProvider", "create uptunnel table error:", e);
        }
    }


    // 表不存在时重新建表，最多重试 3 次
    private void retryCreateTables() {
        if (retryCount < 3) {
            retryCount++;
            createTables();
        }
    }

    protected void initDb() {
        dbHelper = AmapContext.getDbManager().getDbHelper(HeaderConfig.getProcessName() + "_uptunnel.db",
                2);
        dbHelper.initDb(new OnInitDbListener() {
            @Override
            public void onCreate() {
                createTables();
            }

            @Override
            public void onUpgrade(int oldVersion, int newVersion) {
                // An upgrade only reruns table creation; existing tables are not altered here.
                createTables();
            }

            @Override
            public void onDowngrade(int oldVersion, int newVersion) {

            }
        });
    }


    public static DbProvider getInstance() {
        try {
            // Double-checked locking on the volatile field; if construction throws, the error is
            // logged, null is returned and the next call tries again.
            if (instance == null) {
                synchronized (lock) {
                    if (instance == null) {
                        instance = new DbProvider();
                    }
                }
            }
        } catch (Throwable e) {
            ALLog.e("DBProvider", "uptunnel database error:", e);
        }
        return instance;
    }

    public IAmapCursor rawQuery(String query, String tableName, String[] selectionArgs) {
        try {
            return dbHelper.rawQuery(query, tableName, selectionArgs);
        } catch (TableNotExistException e) {
            ALLog.e("DBProvider", e.getMessage(), e);
            retryCreateTables();
        }
        // Callers must handle a null cursor when the table was missing.
        return null;
    }

    public void execSQL(String createTableSql) {
        // Unlike the other methods this has no missing-table handling, so failures reach the
        // caller.
        dbHelper.execSQL(createTableSql);
    }

    public long getTotalCount(String tableName) {
        try {
            return dbHelper.getTotalCount(tableName);
        } catch (TableNotExistException e) {
            ALLog.e("DBProvider", e.getMessage(), e);
            retryCreateTables();
        }
        // A missing table reads as 0 rows, the same as an empty one.
        return 0;
    }

    public IAmapCursor query(String tableName, String[] columns, String selection, String[] selectionArgs, String groupby, String orderBy) {
        try {
            return dbHelper.query(tableName, columns, selection, selectionArgs, groupby, orderBy);
        } catch (TableNotExistException e) {
            ALLog.e("DBProvider", e.getMessage(), e);
            retryCreateTables();
        }
        return null;
    }

    public int update(String tableName, AmapContentValues amapContentValues, String whereClause,
                 String[] whereArgs) {
        try {
            return dbHelper.update(tableName, amapContentValues, whereClause, whereArgs);
        } catch (TableNotExistException e) {
            ALLog.e("DBProvider", e.getMessage(), e);
            retryCreateTables();
        }
        return 0;
    }

    public long insert(String tableName, AmapContentValues amapContentValues) {
        try {
            return dbHelper.insert(tableName, amapContentValues);
        } catch (TableNotExistException e) {
            ALLog.e("DBProvider", e.getMessage(), e);
            retryCreateTables();
        }
        // 0 here is only the fallback for a missing table, not a row id from the helper.
        return 0;
    }

    public int delete(String tableName, String selections, String[] selectArgs) {
        try {
            return dbHelper.delete(tableName, selections, selectArgs);
        } catch (TableNotExistException e) {
            ALLog.e("DBProvider", e.getMessage(), e);
            retryCreateTables();
        }
        return 0;
    }

    public <T> void insert(String tableName, List<T> contentValues) {
        try {
            // On a missing table the whole batch is dropped, with no result to tell the caller.
            dbHelper.insert(tableName, contentValues);
        } catch (TableNotExistException e) {
            ALLog.e("DBProvider", e.getMessage(), e);
            retryCreateTables();
        }
    }


}
