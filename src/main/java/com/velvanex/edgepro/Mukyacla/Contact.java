/*
 * Plain data record with an int id and string name, phone number, total and package name. It is
 * filled by one of two constructors and changed afterwards through its getters and setters.
 */
package com.velvanex.edgepro.Mukyacla;

public class Contact {

    //private variables

    int _id;

    String _name;

    String phoneNumber;

    /**
     * Kept as a String, so any arithmetic on the total needs parsing by the caller.
     */
    String total;

    String packname;

    String photo;


    // Empty constructor


    public Contact(){



    }


    // constructor

    public Contact(int id, String name, String phone_number,String total){

        // This constructor fills id, name, phone number and total from its arguments; packname is
        // left null.
        this._id = id;

        this._name = name;

        this.phoneNumber = phone_number;

        this.total = total;

    }


    // constructor

    public Contact( String name, String packname){


        // id stays 0.
        this._name = name;

        // Here only the name and package name come from the arguments.
        this.packname = packname;

        this.phoneNumber = phoneNumber;

        this.total = total;

    }


    // getting ID

    public int getID(){

        return this._id;

    }


    // setting id

    public void setID(int id){

        this._id = id;

    }


    // getting name

    public String getName(){

        return this._name;

    }


    // setting name

    public void setName(String name){

        this._name = name;

    }


    // getting phone number

    public String getPhoneNumber(){

        return this.phoneNumber;

    }


    // setting phone number

    public void setPhoneNumber(String phone_number){

        this.phoneNumber = phone_number;

    }

    // getting total

    public String getTotal(){

        return this.total;

    }


    // setting total

    public void setTotal(String total){

        this.total = total;

    }


    public String getPackname() {
        return packname;
    }

    /**
     * Lets a contact built with the four-argument constructor gain a package name later.
     */
    public void setPackname(String packname) {
        this.packname = packname;
    }
}
