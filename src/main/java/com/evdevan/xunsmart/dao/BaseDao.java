/*
 * Base class for DAOs that holds a context and an optional table name. It supplies helpers to open
 * a writable database through a fresh DbHelper and to close cursors.
 */
package com.evdevan.xunsmart.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdevan.xunsmart.utils.LogUtil;

public class BaseDao {
    protected Context context = null;
    private String tableName = null;

    public BaseDao(Context context) {
        this.context = context;
    }

    public BaseDao(Context context, String tableName) {
        this.context = context;
        this.tableName = tableName;
    }

    /**
     * Any exception from close is swallowed, so a null cursor, which throws on close, is also
     * accepted.
     */
    protected void closeCursor(Cursor c) {
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Each call builds a new DbHelper; the caller owns the returned database and must close it.
     */
    protected SQLiteDatabase openWritableDb() {
        DbHelper dbHelper = null;
        LogUtil.info("BaseDAO::openWritableDb()");
        dbHelper = new DbHelper(context);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) {
            LogUtil.info("openWritableDb failure");
            return db;
        }
        return db;
    }

    protected String getTableName() {
        return tableName;
    }

}
