/*
 * Stores the chosen contacts as name and phone-number rows in one SQLite table and returns them as
 * ContactsList objects. Every public method opens the database for its one operation and closes it
 * before returning, so callers need nothing beyond the constructor. fromCursor relies on each
 * query projecting id, name and phone number in that order. The bitmap is not persisted, so
 * contacts read back never carry one.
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
 * The contacts chosen for the panels: name and phone number, in the order they were added.
 */
public class ContactsHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "contactsManager";
    private static final String TABLE_CONTACTS = "contacts";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_PH_NO = "phone_number";

    public ContactsHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising, so a deleted contact's id is never reused.
        db.execSQL("CREATE TABLE " + TABLE_CONTACTS + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_NAME + " TEXT," + KEY_PH_NO + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version bump discards all saved contacts rather than migrating them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        onCreate(db);
    }

    public void addContact(ContactsList contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, contact.getName());
        values.put(KEY_PH_NO, contact.getPhoneNumber());
        // The number is stored exactly as given, with spaces or a plus kept. The returned row id
        // is dropped, so the passed object's id stays 0.
        db.insert(TABLE_CONTACTS, null, values);
        db.close();
    }

    /** Returns null when no contact has this id. */
    public ContactsList getContact(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_CONTACTS, new String[]{KEY_ID, KEY_NAME, KEY_PH_NO},
                KEY_ID + "=?", new String[]{String.valueOf(id)}, null, null, null);
        ContactsList contact = null;
        // When no row matches, contact stays null, and that null is what the method returns.
        if (cursor.moveToFirst()) {
            contact = fromCursor(cursor);
        }
        cursor.close();
        db.close();
        return contact;
    }

    public List<ContactsList> getAllContacts() {
        List<ContactsList> contacts = new ArrayList<ContactsList>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_CONTACTS, new String[]{KEY_ID, KEY_NAME, KEY_PH_NO},
                null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            contacts.add(fromCursor(cursor));
        }
        cursor.close();
        db.close();
        return contacts;
    }

    public int getContactsCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts rows by the cursor's size, fetching only the id column.
        Cursor cursor = db.query(TABLE_CONTACTS, new String[]{KEY_ID}, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    public void deleteContact(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting an unknown id changes nothing and raises no error.
        db.delete(TABLE_CONTACTS, KEY_ID + "=?", new String[]{String.valueOf(id)});
        db.close();
    }

    private static ContactsList fromCursor(Cursor cursor) {
        // Columns 1 and 2 are name and phone number by projection order; the null fills the bitmap
        // slot.
        ContactsList contact = new ContactsList(cursor.getString(1), cursor.getString(2), null);
        contact.setID(cursor.getInt(0));
        return contact;
    }
}
