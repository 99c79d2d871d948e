package com.evdevan.xunsmart.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdevan.xunsmart.bean.WatchData;
import com.evdevan.xunsmart.utils.AesCrypto;
import com.evdevan.xunsmart.utils.LogUtil;

/**
 * The watches table: one row per watch id, values encrypted with AesCrypto like UserRelationDao.
 * Single shared instance holding the first context passed in.
 */
public class WatchDao extends BaseDao {
    private static WatchDao instance = null;

    public static WatchDao getInstance(Context context) {
        if (instance == null) {
            instance = new WatchDao(context);
        }
        return instance;
    }

    private WatchDao(Context context) {
        super(context, DbHelper.watchsTable);
    }

    /**
     * Inserts the watch, or updates the row with its watch id.
     */
    public void saveWatch(WatchData wd) {
        SQLiteDatabase db = openWritableDb();
        if (db == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("watch_id", AesCrypto.encrypt(wd.getWatchId()));
            values.put("eid", AesCrypto.encrypt(wd.getEid()));
            values.put("family_id", AesCrypto.encrypt(wd.getFamilyId()));
            values.put("nickname", AesCrypto.encrypt(wd.getNickname()));
            values.put("birthday", AesCrypto.encrypt(wd.getBirthday()));
            values.put("sex", AesCrypto.encrypt(String.valueOf(wd.getSex())));
            values.put("head_path", AesCrypto.encrypt(wd.getHeadPath()));
            values.put("cur_ver", AesCrypto.encrypt(wd.getVerCur()));
            values.put("imei", AesCrypto.encrypt(wd.getImei()));
            values.put("deviceType", AesCrypto.encrypt(wd.getDeviceType()));
            values.put("tutkUid", AesCrypto.encrypt(wd.getTutkUid()));
            values.put("mfdid", AesCrypto.encrypt(wd.getMfdid()));
            values.put("qrcode", AesCrypto.encrypt(wd.getQrStr()));
            String[] key = new String[]{AesCrypto.encrypt(wd.getWatchId())};
            if (db.update(getTableName(), values, "watch_id=?", key) == 0) {
                db.insertOrThrow(getTableName(), null, values);
            }
        } catch (Exception e) {
            LogUtil.error("WatchDao saveWatch() Exp:" + e.getMessage());
        }
        db.close();
    }

    /**
     * Fills the watch from its stored row, found by watch id, undoing unsaved changes. A watch with
     * no row is left as it is.
     */
    public void restoreWatch(WatchData wd) {
        SQLiteDatabase db = openWritableDb();
        if (db == null) {
            return;
        }
        Cursor cur = null;
        try {
            cur = db.query(getTableName(), null, "watch_id=?", new String[]{AesCrypto.encrypt(wd.getWatchId())},
                    null, null, null);
            if (cur.moveToFirst()) {
                wd.setEid(read(cur, "eid"));
                wd.setFamilyId(read(cur, "family_id"));
                wd.setNickname(read(cur, "nickname"));
                wd.setBirthday(read(cur, "birthday"));
                String sex = read(cur, "sex");
                wd.setSex(sex == null ? 0 : Integer.parseInt(sex));
                wd.setHeadPath(read(cur, "head_path"));
                wd.setVerCur(read(cur, "cur_ver"));
                wd.setImei(read(cur, "imei"));
                wd.setDeviceType(read(cur, "deviceType"));
                wd.setTutkUid(read(cur, "tutkUid"));
                wd.setMfdid(read(cur, "mfdid"));
                wd.setQrStr(read(cur, "qrcode"));
            }
        } catch (Exception e) {
            LogUtil.error("WatchDao restoreWatch() Exp:" + e.getMessage());
        }
        closeCursor(cur);
        db.close();
    }

    private String read(Cursor cur, String column) {
        String value = cur.getString(cur.getColumnIndex(column));
        return value == null ? null : AesCrypto.decrypt(value);
    }

    public void clear() {
        SQLiteDatabase db = openWritableDb();
        if (db == null) {
            return;
        }
        try {
            db.delete(getTableName(), null, null);
        } catch (Exception e) {
            LogUtil.error("WatchDao clear() Exp:" + e.getMessage());
        }
        db.close();
    }
}
