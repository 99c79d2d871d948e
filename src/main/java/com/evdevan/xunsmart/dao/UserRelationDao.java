/*
 * Stores and reads the links between users, families and watches in one table, one row per user
 * and watch, with every column except xiaomiid passed through AesCrypto before storage.
 * addUserRelation writes or updates a row keyed by the encrypted uid and watch_id. The getters
 * query by encrypted uid or family_id, decrypt the columns into bean objects and drop repeats with
 * the contains helpers. Because lookups compare ciphertext in the WHERE clause, AesCrypto.encrypt
 * must give the same output for the same input each time. Each method opens its own database
 * handle through the base class and closes it before returning.
 */
package com.evdevan.xunsmart.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evdevan.xunsmart.bean.FamilyData;
import com.evdevan.xunsmart.bean.MemberUserData;
import com.evdevan.xunsmart.bean.UserData;
import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.utils.AesCrypto;
import com.evdevan.xunsmart.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class UserRelationDao extends BaseDao {
    /**
     * Shared instance, built on the first getInstance call with that call's context; contexts
     * passed in later calls are ignored.
     */
    private static UserRelationDao instance = null;

    public static UserRelationDao getInstance(Context context) {
        if (instance == null) {
            instance = new UserRelationDao(context);
        }
        return instance;
    }

    private UserRelationDao(Context context) {
        super(context, DbHelper.usersTable);
    }

    /**
     * Returns one WatchData per distinct watch bound to the user; rows after the first for the
     * same watch_id are skipped, so the first row's nickname is kept. It returns an empty list,
     * never null, both when the database can't be opened and when nothing matches. A failure
     * mid-read keeps the rows read so far.
     */
    public ArrayList<WatchData> getBindWatches(String uid) {
        ArrayList<WatchData> watches = new ArrayList<WatchData>();
        WatchData data = null;
        SQLiteDatabase db = openWritableDb();
        if (db == null)
            return watches;
        Cursor cur = null;
        try {
            cur = db.rawQuery("SELECT * FROM " + getTableName() + " WHERE uid='" + AesCrypto.encrypt(uid) + "'", null);
            while (cur.moveToNext()) {
                data = new WatchData();
                data.setWatchId(AesCrypto.decrypt(cur.getString(cur.getColumnIndex("watch_id"))));
                data.setFamilyId(AesCrypto.decrypt(cur.getString(cur.getColumnIndex("family_id"))));
                data.setNickname(AesCrypto.decrypt(cur.getString(cur.getColumnIndex("watchname"))));
                if (!containsWatch(data, watches))
                    watches.add(data);
            }
        } catch (Exception e) {
            LogUtil.error("UserRelationDAO  readBindWathcs() Exp:" + e.getMessage());
        }
        db.close();
        closeCursor(cur);
        return watches;
    }

    /**
     * Collects the members of a family, one per eid, decoding the relation column as JSON into
     * each member's custom data. Unlike getBindWatches, it returns null when no rows match, but an
     * empty list when the database can't be opened.
     */
    public ArrayList<MemberUserData> getFamilyUsers(String familyId) {
        ArrayList<MemberUserData> users = new ArrayList<MemberUserData>();
        MemberUserData data = null;
        SQLiteDatabase db = openWritableDb();
        if (db == null)
            return users;
        Cursor cur = null;
        try {
            cur = db.rawQuery("SELECT * FROM " + getTableName() + " WHERE family_id='" + AesCrypto.encrypt(familyId) + "'", null);
            while (cur.moveToNext()) {
                data = new MemberUserData();
                data.setFamilyId(AesCrypto.decrypt(cur.getString(cur.getColumnIndex("family_id"))));
                data.setEid(AesCrypto.decrypt(cur.getString(cur.getColumnIndex("eid"))));
                Log.i("relationdb", "eid007==" + AesCrypto.decrypt(cur.getString(cur.getColumnIndex("eid"))));
                data.setNickname(AesCrypto.decrypt(cur.getString(cur.getColumnIndex("nickname"))));
                data.getCustomData().setFromJsonStr(AesCrypto.decrypt(cur.getString(cur.getColumnIndex("relation"))));
                data.setUid(AesCrypto.decrypt(cur.getString(cur.getColumnIndex("uid"))));
                data.setHeadPath(AesCrypto.decrypt(cur.getString(cur.getColumnIndex("head_path"))));
                // Cellphone and xiaomiid are read in their own try, so a failure on either is
                // logged and the member is still added with the fields read so far.
                try {
                    data.setCellNum(AesCrypto.decrypt(cur.getString(cur.getColumnIndex("cellphone"))));
                    // xiaomiid is stored unencrypted by addUserRelation, so it is read without
                    // decrypting.
                    data.setXiaomiId(cur.getString(cur.getColumnIndex("xiaomiid")));
                } catch (Exception e1) {
                    LogUtil.error("UserRelationDAO  readFamilyUsers() 1 Exp:" + e1.getMessage());
                }
                if (!containsMember(data, users))
                    users.add(data);
            }
        } catch (Exception e) {
            LogUtil.error("UserRelationDAO  readFamilyUsers() Exp:" + e.getMessage());
        }
        db.close();
        closeCursor(cur);
        if (users.size() == 0)
            return null;
        return users;
    }

    /**
     * Lists a family's distinct watches. The nickname is decrypted only for the first row of each
     * watch_id, since later rows for that watch are discarded. Returns null when no rows match and
     * an empty list when the database is unavailable.
     */
    public ArrayList<WatchData> getFamilyWatches(String familyId) {
        ArrayList<WatchData> watches = new ArrayList<WatchData>();
        WatchData data = null;
        SQLiteDatabase db = openWritableDb();
        if (db == null)
            return watches;
        Cursor cur = null;
        try {
            cur = db.rawQuery("SELECT * FROM " + getTableName() + " WHERE family_id='" + AesCrypto.encrypt(familyId) + "'", null);
            while (cur.moveToNext()) {
                data = new WatchData();
                data.setWatchId(AesCrypto.decrypt(cur.getString(cur.getColumnIndex("watch_id"))));
                data.setFamilyId(AesCrypto.decrypt(cur.getString(cur.getColumnIndex("family_id"))));

                if (!containsWatch(data, watches)) {
                    data.setNickname(AesCrypto.decrypt(cur.getString(cur.getColumnIndex("watchname"))));
                    watches.add(data);
                }
            }
        } catch (Exception e) {
            LogUtil.error("UserRelationDAO  readFamilyWatchs() Exp:" + e.getMessage());
        }
        db.close();
        closeCursor(cur);
        if (watches.size() == 0)
            return null;
        return watches;
    }

    /**
     * Returns the distinct families the user belongs to, one FamilyData per id. For a user bound
     * to two watches in the same family, both rows yield the same id and the list holds one entry.
     * Returns null when nothing matches.
     */
    public ArrayList<FamilyData> getBindFamilies(String uid) {
        ArrayList<FamilyData> families = new ArrayList<FamilyData>();
        FamilyData data = null;
        SQLiteDatabase db = openWritableDb();
        if (db == null)
            return families;
        Cursor cur = null;
        try {
            cur = db.rawQuery("SELECT * FROM " + getTableName() + " WHERE uid='" + AesCrypto.encrypt(uid) + "'", null);
            while (cur.moveToNext()) {
                data = new FamilyData();
                data.setFamilyId(AesCrypto.decrypt(cur.getString(cur.getColumnIndex("family_id"))));
                if (!containsFamily(data, families))
                    families.add(data);
            }
        } catch (Exception e) {
            LogUtil.error("UserRelationDAO  readBindWathcs() Exp:" + e.getMessage());
        }
        db.close();
        closeCursor(cur);
        if (families.size() == 0)
            return null;
        return families;
    }

    /**
     * Linear scan matching on family id, run before each add so the list never holds the same id
     * twice.
     */
    private boolean containsFamily(FamilyData data, List<FamilyData> list) {
        if (list.size() > 0) {
            for (FamilyData d : list)
                if (d.getFamilyId().equals(data.getFamilyId()))
                    return true;
        }
        return false;
    }

    private boolean containsWatch(WatchData data, List<WatchData> list) {
        if (list.size() > 0) {
            for (WatchData d : list)
                if (d.getWatchId().equals(data.getWatchId()))
                    return true;
        }
        return false;
    }

    /**
     * Members are deduplicated by eid, not by uid, so two rows with the same eid yield one member.
     */
    private boolean containsMember(MemberUserData data, ArrayList<MemberUserData> list) {
        if (list.size() > 0) {
            for (MemberUserData d : list)
                if (d.getEid().equals(data.getEid()))
                    return true;
        }
        return false;
    }

    /**
     * Writes the row for this user and watch, using a SELECT on the encrypted uid and watch_id to
     * choose between update and insert. Returns -1 if the database can't be opened or any step
     * throws, 0 after an update, and the new row id after an insert.
     */
    public long addUserRelation(UserData udata, String familyId, String watchId, String watchName, String relation) {
        SQLiteDatabase db = openWritableDb();
        if (db == null)
            return -1;
        long result = 0;
        ContentValues values = null;
        Cursor cur = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT * FROM ").append(getTableName()).append(" WHERE ").append("uid")
                    .append("='").append(AesCrypto.encrypt(udata.getUid())).append("'")
                    .append(" AND ")
                    .append("watch_id").append("='").append(AesCrypto.encrypt(watchId)).append("'");
            cur = db.rawQuery(sb.toString(), null);
            values = new ContentValues();
            values.clear();
            values.put("uid", AesCrypto.encrypt(udata.getUid()));
            values.put("eid", AesCrypto.encrypt(udata.getEid()));
            values.put("family_id", AesCrypto.encrypt(familyId));
            values.put("watch_id", AesCrypto.encrypt(watchId));
            values.put("watchname", AesCrypto.encrypt(watchName));
            // Head path, nickname and relation are put only when non-empty, so on update an empty
            // value leaves the stored column unchanged. Cellphone is checked only for null, so an
            // empty number is still stored.
            if (udata.getHeadPath() != null && udata.getHeadPath().length() > 0) {
                values.put("head_path", AesCrypto.encrypt(udata.getHeadPath()));
            }
            if (udata.getNickname() != null && udata.getNickname().length() > 0) {
                values.put("nickname", AesCrypto.encrypt(udata.getNickname()));
            }
            if (relation != null && relation.length() > 0) {
                values.put("relation", AesCrypto.encrypt(relation));
            }

            if (udata.getCellNum() != null) {
                values.put("cellphone", AesCrypto.encrypt(udata.getCellNum()));
            }
            if (udata.getXiaomiId() != null && udata.getXiaomiId().length() > 0) {
                // xiaomiid is stored as plain text, matching the read without decryption in
                // getFamilyUsers.
                values.put("xiaomiid", udata.getXiaomiId());
            }
            // Any existing row means update. The builder is reused for the WHERE clause with the
            // same uid and watch_id terms, so uid u1 with watch w9 updates only rows holding both
            // of those ciphertexts.
            if (cur.moveToNext()) {
                sb.delete(0, sb.length());
                sb.append("uid").append("='").append(AesCrypto.encrypt(udata.getUid())).append("'")
                        .append(" AND ")
                        .append("watch_id").append("='").append(AesCrypto.encrypt(watchId)).append("'");
                db.update(getTableName(), values, sb.toString(), null);
                // Result is set to 0 whatever number of rows the update reports.
                result = 0;
            } else {
                result = db.insertOrThrow(getTableName(), null, values);
            }
        } catch (Exception e) {
            LogUtil.error("UserRelationDAO  addUserRelation() Exp:" + e.getMessage());
            result = -1;
        }
        db.close();
        closeCursor(cur);
        return result;
    }

    /**
     * Deletes every row of the table; an exception from the delete is swallowed and the caller
     * gets no result.
     */
    public void clearUserRelations() {
        SQLiteDatabase db = openWritableDb();
        if (db == null)
            return;
        try {
            db.delete(getTableName(), null, null);
        } catch (Exception e) {
        }
        db.close();
    }

    /**
     * Deletes all rows of the family, passing the encrypted id as a bound argument. Returns true
     * even when the delete throws or matches nothing.
     */
    public boolean removeByFamily(String familyId) {
        SQLiteDatabase db = openWritableDb();
        try {
            db.delete(getTableName(), "family_id=?", new String[]{AesCrypto.encrypt(familyId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
        return true;
    }
}
