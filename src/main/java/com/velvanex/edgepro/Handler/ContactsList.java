package com.velvanex.edgepro.Handler;

import android.graphics.Bitmap;

/**
 * A saved or listed contact. profilePic holds the phone number, which ContactsHandler stores with
 * the name; the bitmap is only held in memory.
 */
public class ContactsList {

    private int id;
    private String name;
    private String profilePic;
    private Bitmap bitmap;

    public ContactsList(String name, String profilePic, Bitmap bitmap) {
        this.name = name;
        this.profilePic = profilePic;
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

    public String getProfilePic() {
        return profilePic;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
