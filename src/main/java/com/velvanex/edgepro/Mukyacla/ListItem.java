/*
 * Row model for MyRecyclerAdapter holding a display name, a drawable, a boxed Boolean flag and a
 * package name.
 */
package com.velvanex.edgepro.Mukyacla;

import android.graphics.drawable.Drawable;

public class ListItem {


    private String name;
    private Drawable ulock;
    /**
     * Boxed, so it can be null. MyRecyclerAdapter unboxes it in an if test, which throws
     * NullPointerException for an item whose flag was never set.
     */
    private Boolean aBoolean;
    private String packname;

    public ListItem(){

    }

    /**
     * packname is not set here and stays null until setPackname is called.
     */
    public ListItem(String name, Drawable ulock, Boolean aBoolean) {
        this.name = name;
        this.ulock = ulock;

        this.aBoolean=aBoolean;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getUlock() {
        return ulock;
    }

    public void setUlock(Drawable ulock) {
        this.ulock = ulock;
    }

    public Boolean getaBoolean() {
        return aBoolean;
    }



    public void setaBoolean(Boolean locked) {
        this.aBoolean = locked;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }
}
