package com.velvanex.edgepro.Handler;

import android.graphics.Bitmap;

/**
 * A saved or listed contact: ContactsHandler stores its name and phone number; the bitmap is only
 * held in memory.
 */
public class ContactsList {

    private int id;
    private String name;
    private String phoneNumber;
    private Bitmap bitmap;

    public ContactsList(String name, String phoneNumber, Bitmap bitmap) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.bitmap = bitmap;
    }

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
