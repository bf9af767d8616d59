/*
 * Keeps one SQLite table of pending offers, keyed by package name, so each package has at most one
 * row. Callers write an offer with addInstallRecord, look it up with getInstallPoints and delete
 * it with removeInstallRecord. The database file is created lazily by the first
 * getWritableDatabase or getReadableDatabase call.
 */
package com.zallevia.videofullscreen.lootbonus.Add_Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Offers the user started from "Install & Earn": package name to the install points it pays.
 * SimpleRec reads them back when a package is installed.
 */
public class InstallRecordStore extends SQLiteOpenHelper {

    private static final String TABLE = "install_record";

    public InstallRecordStore(Context context) {
        // Schema version 1. Because onUpgrade is empty, raising this number would leave the
        // existing table as it is.
        super(context, "install_record.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Points are stored as TEXT and returned exactly as they were given.
        db.execSQL("CREATE TABLE " + TABLE + " (package_name TEXT PRIMARY KEY, install_points TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opens the store, creating it on first launch. Safe to call on every launch.
     */
    public void recordInstall() {
        // getWritableDatabase runs onCreate when the file does not exist yet, so this call forces
        // the table into being.
        getWritableDatabase();
    }

    /**
     * A later offer for the same package replaces the earlier points.
     */
    public void addInstallRecord(String packageName, String installPoints) {
        ContentValues values = new ContentValues();
        values.put("package_name", packageName);
        values.put("install_points", installPoints);
        // The primary key drives the replace: adding ("a", "10") and then ("a", "20") leaves a
        // single row holding "20".
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Drops the offer once its points are paid, so a later broadcast does not pay them again.
     */
    public void removeInstallRecord(String packageName) {
        // Deleting a package that has no row changes nothing and does not fail.
        getWritableDatabase().delete(TABLE, "package_name = ?", new String[]{packageName});
    }

    public int getRecordCount() {
        // queryNumEntries returns a long, which is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
    }

    /**
     * Returns "" when the package has no record.
     */
    public String getInstallPoints(String packageName) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"install_points"},
                "package_name = ?", new String[]{packageName}, null, null, null);
        try {
            // moveToFirst is false when the query matched no row. The primary key allows at most
            // one match.
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            // The finally block closes the cursor even when reading the column throws.
            cursor.close();
        }
    }
}
