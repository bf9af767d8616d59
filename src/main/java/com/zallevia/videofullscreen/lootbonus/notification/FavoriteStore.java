/*
 * A SQLite helper at version 1 that holds two single-column tables of video id text. Callers add
 * rows through the typed methods, and they check or remove rows through contains and delete, which
 * take the table and column names from the caller.
 */
package com.zallevia.videofullscreen.lootbonus.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.video_list.ModelVideo;

/**
 * Ids of favourite videos (table Favorite_Video) and of downloaded videos (table fav_video), both
 * keyed by video_id. Table and column names come from the callers' constants; ids are always bound
 * as parameters.
 */
public class FavoriteStore extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "video_favorites.db";
    private static final String TABLE_FAVORITE = "Favorite_Video";
    private static final String TABLE_DOWNLOADED = "fav_video";
    private static final String COLUMN_VIDEO_ID = "video_id";

    public FavoriteStore(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // PRIMARY KEY makes each id unique within its table; the same id may still appear in both
        // tables.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " (" + COLUMN_VIDEO_ID + " TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE " + TABLE_DOWNLOADED + " (" + COLUMN_VIDEO_ID + " TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The id must be passed in its stored text form, e.g. "42" for video id 42.
     */
    public boolean contains(String id, String table, String column) {
        Cursor cursor = getReadableDatabase().query(table, new String[]{column}, column + " = ?", new String[]{id}, null, null, null);
        try {
            // True when at least one row matches; the finally block closes the cursor on return as
            // well.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void delete(String id, String table, String column) {
        // Deleting an id that is absent changes nothing.
        getWritableDatabase().delete(table, column + " = ?", new String[]{id});
    }

    public void addFavorite(ModelVideo video) {
        insert(TABLE_FAVORITE, video);
    }

    public void addDownloaded(ModelVideo video) {
        insert(TABLE_DOWNLOADED, video);
    }

    // An id already in the table is left as it is.
    private void insert(String table, ModelVideo video) {
        ContentValues values = new ContentValues();
        // Stored as decimal text, so video id 42 becomes "42".
        values.put(COLUMN_VIDEO_ID, String.valueOf(video.getId()));
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
