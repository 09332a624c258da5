/*
 * Holds the title, attended, total and level strings plus an integer id for one row shown by
 * RecAdapter and RecAdapter2.
 */
package com.velvanex.edgepro.Handler;

public class listItem {


    private String title;
    private String attended;
    private String total;

    public listItem(){

    }


    /**
     * Set only through the five-argument constructor and has no setter, so the no-arg constructor
     * leaves it null.
     */
    private String level;

    int id;

    public listItem(String title,String attended,String total,String level,int id) {
        this.title = title;
        this.attended = attended;
        this.total=total;
        this.level = level;
        this.id=id;

    }



    public String getTitle() {
        return title;
    }


    public void setTitle(String name) {
        title = name;
    }

    public String getAttendence() {
        return attended;

    }


    public void setAttendence(String name)
    {
        attended = name;
    }

    public String getTotal() {
        return total;

    }


    public void setTotal(String name)
    {
        total = name;
    }


    public String getLevel() {
        return level;

    }


    /**
     * Takes the id as text and parses it; non-numeric text throws NumberFormatException and leaves
     * the previous id in place.
     */
    public void setId(String name)
    {
        id = Integer.parseInt(name);
    }


    public int getId() {
        return id;

    }



}
