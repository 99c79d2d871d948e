/*
 * Stores chat and notice messages in SQLite tables created on demand, one table per pair of family
 * ID and device EID. Insert, update, read and existence checks each open a database through
 * openWritableDb, build the table name with msgTableName and close the database before returning.
 * String fields are encrypted with AesCrypto on write and decrypted on read, while time, status
 * and type are stored as given. A missing table shows up as an exception, which insert and read
 * answer by creating it.
 */
package com.evdevan.xunsmart.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdevan.xunsmart.bean.NoticeMsgData;
import com.evdevan.xunsmart.utils.AesCrypto;
import com.evdevan.xunsmart.utils.LogUtil;

import java.util.ArrayList;

public class ChatMsgDao extends BaseDao {

    /**
     * Shared instance built on the first getInstance call; the context passed on later calls is
     * ignored.
     */
    private static ChatMsgDao instance;

    public ChatMsgDao(Context context) {
        super(context);
    }

    public static ChatMsgDao getInstance(Context context) {
        if (instance == null) {
            instance = new ChatMsgDao(context);
        }
        return instance;
    }

    /**
     * Builds a quoted SQL identifier from a fixed prefix plus familyID and eid. Embedded double
     * quotes are doubled so the ID text cannot end the identifier, e.g. family f1 and eid e"2 give
     * "nnnnn_msg_hisf1e""2".
     */
    private static String msgTableName(String familyID, String eid) {
        String name = "nnnnn_msg_his" + familyID + eid;
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    public long insertChatMsg(String familyID, String eid, NoticeMsgData chatmsg) {

        // Stays -1 when the database cannot be opened or the row cannot be stored.
        long insertID = -1;
        SQLiteDatabase db = openWritableDb();
        if (db == null) return insertID;

        try {
            ContentValues values = new ContentValues();
            values.clear();
            // Only the five string fields pass through AesCrypto; msg_time, msg_status and
            // msg_type stay plain so they can be matched and sorted in SQL.
            values.put("msg_eid", AesCrypto.encrypt(chatmsg.getmDeviceid()));
            values.put("msg_gid", AesCrypto.encrypt(chatmsg.getmGroupid()));
            values.put("msg_message_content", AesCrypto.encrypt(chatmsg.getmContent()));
            values.put("msg_dstid", AesCrypto.encrypt(chatmsg.getmDstid()));
            values.put("msg_srcid", AesCrypto.encrypt(chatmsg.getmSrcid()));
            values.put("msg_time", chatmsg.getmTimeStamp());
            values.put("msg_status", chatmsg.getmStatus());
            values.put("msg_type", chatmsg.getmType());
            String table_name = msgTableName(familyID, eid);
            // insertOrThrow throws when the table is missing, which sends control to the catch
            // block that creates it.
            insertID = db.insertOrThrow(table_name, null, values);
            if (-1 == insertID) {
                LogUtil.error("Add chat error ! addChatMsg()");
            }
        } catch (Exception e) {
            LogUtil.error("Add chat addChatMsg() Exp:" + e.getMessage());
            // the per-family table may not exist yet: create it and retry
            String table_name = msgTableName(familyID, eid);
            try {
                // Keep this column list identical to the one in readAllMsgForFamily.
                db.execSQL("CREATE TABLE " + table_name + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "msg_srcid TEXT," +
                        "msg_dstid TEXT," +
                        "msg_eid TEXT," +
                        "msg_gid TEXT," +
                        "msg_time TEXT," +
                        "msg_type TEXT," +
                        "msg_status INTEGER," +
                        "msg_message_content TEXT);");
                // The retry runs the whole method again with its own database. If that insert
                // fails too, CREATE TABLE on the now existing table throws, so recursion stops
                // after one retry and -1 is returned. If the table already existed and the first
                // insert failed for another reason, the outer CREATE throws and no retry happens.
                insertID = insertChatMsg(familyID, eid, chatmsg);
            } catch (Exception el) {
                el.printStackTrace();
            }
        }
        db.close();
        return insertID;
    }

    public void updateChatMsg(String familyID, String eid, NoticeMsgData chatmsg, String timeStr) {
        SQLiteDatabase db = openWritableDb();
        if (db == null) {
            LogUtil.error("open db error! updateChatMsg()");
        }
        try {
            ContentValues values = new ContentValues();
            values.clear();
            values.put("msg_eid", AesCrypto.encrypt(chatmsg.getmDeviceid()));
            values.put("msg_gid", AesCrypto.encrypt(chatmsg.getmGroupid()));
            values.put("msg_message_content", AesCrypto.encrypt(chatmsg.getmContent()));
            values.put("msg_dstid", AesCrypto.encrypt(chatmsg.getmDstid()));
            values.put("msg_srcid", AesCrypto.encrypt(chatmsg.getmSrcid()));
            values.put("msg_time", chatmsg.getmTimeStamp());
            values.put("msg_status", chatmsg.getmStatus());
            values.put("msg_type", chatmsg.getmType());
            String table_name = msgTableName(familyID, eid);
            // Rows are matched on the stored msg_time text, so every row sharing timeStr is
            // overwritten with the new values.
            if (-1 == db.update(table_name, values, "msg_time=?", new String[]{String.valueOf(timeStr)})) {
                LogUtil.error("chat update error! updateChatMsg()");
            }
        } catch (Exception e) {
            LogUtil.error("chat  updateChatMsg() Exp:" + e.getMessage());
        }
        db.close();
    }

    public void readAllMsgForFamily(String familyID, String eid, ArrayList<NoticeMsgData> chatlist) {
        if (chatlist == null || familyID == null || eid == null) {
            LogUtil.error("chatlist is null ! readAllMsgForFamily()");
        }
        SQLiteDatabase db = openWritableDb();
        if (db == null) {
            LogUtil.error("open db error! readAllMsgForFamily()");
        }
        Cursor c = null;
        try {
            String table_name = msgTableName(familyID, eid);
            // Rows come back in ascending msg_time order, compared as stored in the TEXT column.
            c = db.rawQuery("SELECT * FROM " + table_name + " ORDER BY msg_time ASC", null);
            if (null != c && c.moveToFirst()) {
                do {
                    NoticeMsgData msgdata = new NoticeMsgData();
                    msgdata.setmSrcid(AesCrypto.decrypt(c.getString(c.getColumnIndex("msg_srcid"))));
                    msgdata.setmDstid(AesCrypto.decrypt(c.getString(c.getColumnIndex("msg_dstid"))));
                    msgdata.setmGroupid(AesCrypto.decrypt(c.getString(c.getColumnIndex("msg_gid"))));
                    msgdata.setmDeviceid(AesCrypto.decrypt(c.getString(c.getColumnIndex("msg_eid"))));
                    msgdata.setmTimeStamp(c.getString(c.getColumnIndex("msg_time")));
                    msgdata.setmType(c.getInt(c.getColumnIndex("msg_type")));
                    msgdata.setmStatus(c.getInt(c.getColumnIndex("msg_status")));
                    msgdata.setmContent(AesCrypto.decrypt(c.getString(c.getColumnIndex("msg_message_content"))));
                    // Messages of type 5 are read but left out of the list.
                    if (msgdata.getmType() != 5) {
                        chatlist.add(msgdata);
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.error("chat read readAllMsgForFamily() Exp:" + e.getMessage());
            // When the query fails, for instance because the table does not exist, the table is
            // created so later reads and checks find an empty one. The list keeps whatever rows
            // were added before the failure.
            String table_name = msgTableName(familyID, eid);
            try {
                db.execSQL("CREATE TABLE " + table_name + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "msg_srcid TEXT," +
                        "msg_dstid TEXT," +
                        "msg_eid TEXT," +
                        "msg_gid TEXT," +
                        "msg_time TEXT," +
                        "msg_type TEXT," +
                        "msg_status INTEGER," +
                        "msg_message_content TEXT);");
            } catch (Exception el) {
                el.printStackTrace();
            }
        }
        db.close();
        closeCursor(c);
    }

    /**
     * Returns false without touching the database if any argument is null or empty. Returns true
     * only when at least one row has exactly msgTime.
     */
    public boolean hasChatMsg(String familyID, String eid, String msgTime) {
        if (familyID == null || familyID.length() == 0) {
            return false;
        }
        if (msgTime == null || msgTime.length() == 0) {
            return false;
        }
        if (eid == null || eid.length() == 0) {
            return false;
        }
        SQLiteDatabase db = openWritableDb();
        if (db == null) {
            LogUtil.error("open db error! readAllChatMsg()");
            return false;
        }
        try {
            String table_name = msgTableName(familyID, eid);
            String cmd = " WHERE msg_time =?";
            Cursor c = db.rawQuery("SELECT * FROM " + table_name + cmd, new String[]{msgTime});
            if (null != c && c.getCount() > 0) {
                c.close();
                db.close();
                return true;
            }
            closeCursor(c);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
            return false;
        }
        return false;
    }
}
