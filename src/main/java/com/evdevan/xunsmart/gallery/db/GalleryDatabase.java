package com.evdevan.xunsmart.gallery.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdevan.xunsmart.gallery.model.GalleryFile;

/**
 * What the phone knows of each album file: where its preview and original are, its download and
 * its share address. Keyed by file name and watch eid.
 */
public class GalleryDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "gallery";

    public GalleryDatabase(Context context) {
        super(context, "gallery.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (name TEXT NOT NULL, eid TEXT NOT NULL, time INTEGER, type INTEGER, "
                + "preview_path TEXT, source_path TEXT, download_id INTEGER, download_url TEXT, share_url TEXT, "
                + "PRIMARY KEY (name, eid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public GalleryFile queryFile(String name, String eid) {
        Cursor cursor = getReadableDatabase().query(TABLE, null, "name = ? AND eid = ?", new String[]{name, eid},
                null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            GalleryFile file = new GalleryFile();
            file.setName(cursor.getString(cursor.getColumnIndex("name")));
            file.setEid(cursor.getString(cursor.getColumnIndex("eid")));
            file.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            file.setType(cursor.getInt(cursor.getColumnIndex("type")));
            file.setPreviewPath(cursor.getString(cursor.getColumnIndex("preview_path")));
            file.setSourcePath(cursor.getString(cursor.getColumnIndex("source_path")));
            file.setDownloadId(cursor.getLong(cursor.getColumnIndex("download_id")));
            file.setDownloadUrl(cursor.getString(cursor.getColumnIndex("download_url")));
            file.setShareUrl(cursor.getString(cursor.getColumnIndex("share_url")));
            return file;
        } finally {
            cursor.close();
        }
    }

    public void insert(GalleryFile file) {
        getWritableDatabase().insertWithOnConflict(TABLE, null, toValues(file), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void update(GalleryFile file) {
        getWritableDatabase().update(TABLE, toValues(file), "name = ? AND eid = ?", new String[]{file.getName(), file.getEid()});
    }

    public void delete(GalleryFile file) {
        getWritableDatabase().delete(TABLE, "name = ? AND eid = ?", new String[]{file.getName(), file.getEid()});
    }

    public void clearAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    private static ContentValues toValues(GalleryFile file) {
        ContentValues values = new ContentValues();
        values.put("name", file.getName());
        values.put("eid", file.getEid());
        values.put("time", file.getTime());
        values.put("type", file.getType());
        values.put("preview_path", file.getPreviewPath());
        values.put("source_path", file.getSourcePath());
        values.put("download_id", file.getDownloadId());
        values.put("download_url", file.getDownloadUrl());
        values.put("share_url", file.getShareUrl());
        return values;
    }
}
