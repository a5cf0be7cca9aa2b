/*
 * Single SQLiteOpenHelper on the SDK base context, created on the first getInstance call. ResInfo
 * keeps one row with id 1; checkResVersion compares against it and saveResVersion overwrites it.
 * FileInfos rows are written through updateOrInsert, and initCurResMap loads their versions into
 * the in-memory resource map.
 */
package com.raldenor.txsdk.res;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raldenor.txsdk.RaldenorSDK;

import java.util.Map;

/**
 * SQLite store of the resource versions: FileInfos (filepath, curversion) per file, ResInfo for
 * the version of the copied core resources.
 */
public class DatabaseManager extends SQLiteOpenHelper {
    private static DatabaseManager _ins;

    private DatabaseManager(Context ctx) {
        // Schema version 1 with an empty onUpgrade, so raising this number would change no tables.
        super(ctx, "raldenor_res.db", null, 1);
    }

    /**
     * Synchronized, so concurrent first calls get one helper; RaldenorSDK.ins().base must already
     * hold a context when the first call is made.
     */
    public static synchronized DatabaseManager getInstance() {
        if (_ins == null) {
            _ins = new DatabaseManager(RaldenorSDK.ins().base.context);
        }
        return _ins;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE FileInfos (filepath TEXT PRIMARY KEY, curversion INTEGER)");
        db.execSQL("CREATE TABLE ResInfo (id INTEGER PRIMARY KEY, version INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * True when the core resources in the assets (localVersion) are newer than the copied ones.
     */
    public boolean checkResVersion(int localVersion) {
        Cursor c = getReadableDatabase().rawQuery("SELECT version FROM ResInfo WHERE id = 1", null);
        try {
            // With no row, nothing has been copied yet and the answer is true; with stored 3 and
            // local 4 it is true, and with 4 and 4 it is false.
            return !c.moveToFirst() || c.getInt(0) < localVersion;
        } finally {
            c.close();
        }
    }

    public void saveResVersion(int resVer) {
        ContentValues v = new ContentValues();
        v.put("id", 1);
        v.put("version", resVer);
        // replace inserts or overwrites by primary key, so the table only ever holds the single
        // row with id 1.
        getWritableDatabase().replace("ResInfo", null, v);
    }

    public void updateOrInsert(String table, String filepath, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        // update returns the number of rows changed; zero means this path has no row yet, so
        // values must itself contain filepath for the insert to create the right row.
        if (db.update(table, values, "filepath = ?", new String[]{filepath}) == 0) {
            db.insert(table, null, values);
        }
    }

    public void initCurResMap(Map<String, MyResourceHelper.ResStruct> resMap) {
        Cursor c = getReadableDatabase().rawQuery("SELECT filepath, curversion FROM FileInfos", null);
        try {
            while (c.moveToNext()) {
                String path = c.getString(0);
                MyResourceHelper.ResStruct rs = resMap.get(path);
                if (rs == null) {
                    // A path stored in the database but missing from the map gets a placeholder
                    // entry, so its stored version is not lost.
                    rs = new MyResourceHelper.ResStruct(path, 0, 0, "");
                }
                // Only localVersion comes from the database; the other fields of entries already
                // in the map are left as they were.
                rs.localVersion = c.getInt(1);
                resMap.put(path, rs);
            }
        } finally {
            c.close();
        }
    }
}
