/*
 * SQLite store for fetched ads: one table whose text columns match AdData's fields, plus the
 * publisher key and an expiry time. A single helper per process, built on the application context,
 * hands out the writable and readable databases for inserts and queries. A schema version bump
 * drops the table, with every stored ad, and recreates it.
 */
package com.selnenia.adsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnenia.adsdk.model.AdData;

/**
 * The fetched ads, one row each, as AdLoader.buildValues fills them.
 */
public class AdDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "selnenia_ads.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_ADS = "ads";
    private static AdDatabase instance;

    private AdDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized so that two threads arriving at once cannot each build a helper.
     */
    public static synchronized AdDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AdDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // expire is an INTEGER column, so the time strings AdLoader stores compare and sort as
        // numbers.
        db.execSQL("CREATE TABLE " + TABLE_ADS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " ad_type TEXT, mat_type TEXT, click_url TEXT, beacon_urls TEXT, img_url TEXT,"
                + " impr_key TEXT, campaign_id TEXT, package_name TEXT, app_name TEXT,"
                + " app_desc TEXT, pub TEXT, expire INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADS);
        onCreate(db);
    }

    public long insertAd(ContentValues values, AdData data) {
        // The row comes from values alone. The result is the new row id, or -1 when the insert
        // fails.
        return getWritableDatabase().insert(TABLE_ADS, null, values);
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs, String orderBy) {
        // selection may use ? placeholders filled from selectionArgs, and the caller owns the
        // returned cursor and must close it.
        return getReadableDatabase().query(TABLE_ADS, columns, selection, selectionArgs, null, null, orderBy);
    }
}
