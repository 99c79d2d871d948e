/*
 * Opens the app database file xunsmart.db at schema version 2 and defines its five fixed tables:
 * configs, notice history, watches, users and suggestions. The per-family chat tables are not part
 * of this schema. ChatMsgDao creates them when first needed, so they are neither created nor
 * dropped here.
 */
package com.evdevan.xunsmart.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdevan.xunsmart.utils.LogUtil;

public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        // Raising the version number above 2 makes SQLiteOpenHelper call onUpgrade on existing
        // installs the next time the database is opened.
        super(context, "xunsmart.db", null, 2);
    }

    /**
     * These names are used by both onCreate and onUpgrade, so renaming one changes both the
     * created and the dropped table.
     */
    public static String configsTable = "configs";
    public static String watchsTable = "watchs";
    public static String usersTable = "users";
    public static String noticeHisTable = "notice_his";
    public static String suggestsTable = "suggests";

    /**
     * Called when the database is first created. The five tables are created in sequence, and a
     * failing statement throws out of creation.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.info("create db");
        String SQL_CREATE_ENTRIES_CONFIG = "CREATE TABLE " + configsTable + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "FIELD_ID INTEGER," +
                "FIELD_INFO TEXT);";
        db.execSQL(SQL_CREATE_ENTRIES_CONFIG);
        String SQL_CREATE_ENTRIES_NOTICE = "CREATE TABLE " + noticeHisTable + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "watch_id TEXT," +
                "notice_type TEXT," +
                "notice_date_time TEXT);";
        db.execSQL(SQL_CREATE_ENTRIES_NOTICE);
        String SQL_CREATE_ENTRIES_WATCHS = "CREATE TABLE " + watchsTable + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "watch_id TEXT,nickname TEXT," + "family_id TEXT," + "eid TEXT," + "birthday TEXT,sex TEXT," + "latitude TEXT,longitude TEXT,cur_ver TEXT," +
                "btmac TEXT,wifimac TEXT,orignal_ver TEXT,height TEXT,weight TEXT,expiretime TEXT," + "head_id INTEGER,head_path TEXT,iccid TEXT," +
                "sim_no TEXT,imei TEXT,active_status INTEGER,certi_status INTEGER,deviceType TEXT,tutkUid TEXT,mfdid TEXT,qrcode TEXT);";
        db.execSQL(SQL_CREATE_ENTRIES_WATCHS);
        String SQL_CREATE_ENTRIES_USERS = "CREATE TABLE " + usersTable + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "uid TEXT,nickname TEXT," + "family_id TEXT," + "watch_id TEXT," + "eid TEXT,watchname TEXT,relation TEXT," + "head_id INTEGER,head_path TEXT,cellphone TEXT,xiaomiid TEXT);";
        db.execSQL(SQL_CREATE_ENTRIES_USERS);
        String SQL_CREATE_ENTRIES_SUGGESTS = "CREATE TABLE " + suggestsTable + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "suggest TEXT);";
        db.execSQL(SQL_CREATE_ENTRIES_SUGGESTS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.info("onUpgrade db");
        // An install older than version 2 loses all rows in the five tables, which are dropped and
        // rebuilt empty by onCreate. Chat tables survive because they are not listed here.
        if (oldVersion < 2) {
            db.execSQL("DROP TABLE IF EXISTS " + configsTable + ";");
            db.execSQL("DROP TABLE IF EXISTS " + noticeHisTable + ";");
            db.execSQL("DROP TABLE IF EXISTS " + watchsTable + ";");
            db.execSQL("DROP TABLE IF EXISTS " + usersTable + ";");
            db.execSQL("DROP TABLE IF EXISTS " + suggestsTable + ";");
            onCreate(db);
        }
    }
}
