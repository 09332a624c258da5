/*
 * Keeps the chosen apps in one SQLite table of id, label and package name, and returns them as
 * ListItems. Each public method opens the database, runs a single insert, query or delete, and
 * closes it before returning, so no connection outlives a call. fromCursor turns each row back
 * into a ListItems and depends on every query selecting id, name and packname in that order. Icons
 * are not stored, so items read back always have a null icon.
 */
package com.velvanex.edgepro.Handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps chosen for the panels: name and package name, in the order they were added.
 */
public class AppHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "appsManager";
    private static final String TABLE_APPS = "apps";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_PACKNAME = "packname";

    public AppHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising, so the id of a deleted app is never given to a later
        // one.
        db.execSQL("CREATE TABLE " + TABLE_APPS + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_NAME + " TEXT," + KEY_PACKNAME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every saved app instead of migrating the rows.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPS);
        onCreate(db);
    }

    public void addApp(ListItems item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, item.getName());
        values.put(KEY_PACKNAME, item.getPackname());
        // The row id that insert returns, or -1 on failure, is discarded, so the passed item keeps
        // id 0 until it is read back.
        db.insert(TABLE_APPS, null, values);
        db.close();
    }

    /** Returns null when no app has this id. */
    public ListItems getApp(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_APPS, new String[]{KEY_ID, KEY_NAME, KEY_PACKNAME},
                KEY_ID + "=?", new String[]{String.valueOf(id)}, null, null, null);
        ListItems item = null;
        // For an unknown id the cursor is empty and item stays null.
        if (cursor.moveToFirst()) {
            item = fromCursor(cursor);
        }
        cursor.close();
        db.close();
        return item;
    }

    public List<ListItems> getAllApps() {
        List<ListItems> items = new ArrayList<ListItems>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_APPS, new String[]{KEY_ID, KEY_NAME, KEY_PACKNAME},
                null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            items.add(fromCursor(cursor));
        }
        cursor.close();
        db.close();
        return items;
    }

    public int getAppsCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Only the id column is fetched, and the count is the cursor's size rather than a COUNT
        // query.
        Cursor cursor = db.query(TABLE_APPS, new String[]{KEY_ID}, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    public void deleteApp(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // An id with no row deletes nothing and raises no error.
        db.delete(TABLE_APPS, KEY_ID + "=?", new String[]{String.valueOf(id)});
        db.close();
    }

    private static ListItems fromCursor(Cursor cursor) {
        // Indexes 1 and 2 follow the projection order id, name, packname, and the null fills the
        // icon slot.
        ListItems item = new ListItems(cursor.getString(1), null, cursor.getString(2));
        item.setID(cursor.getInt(0));
        return item;
    }
}
