package com.velvanex.edgepro.Handler;

import android.graphics.drawable.Drawable;

/**
 * A saved or listed app: its label, icon and package name. AppHandler stores name and packname
 * and gives back the row id; the icon is only held in memory.
 */
public class ListItems {

    private int id;
    private String name;
    private Drawable icon;
    private String packname;

    public ListItems(String name, Drawable icon, String packname) {
        this.name = name;
        this.icon = icon;
        this.packname = packname;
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

    public Drawable getIcon() {
        return icon;
    }

    public String getPackname() {
        return packname;
    }
}
