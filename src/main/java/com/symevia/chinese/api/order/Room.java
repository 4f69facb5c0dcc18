/*
 * Mutable room entry with firstName and lastName, an int adultNum, and childAges held as a single
 * String. Accessors store and return values unchanged; adultNum defaults to 0, and childAges is
 * not split or parsed here.
 */
package com.symevia.chinese.api.order;

public class Room {

    private String firstName;
    private String lastName;
    private int adultNum;
    private String childAges;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getAdultNum() {
        return adultNum;
    }

    public void setAdultNum(int adultNum) {
        this.adultNum = adultNum;
    }

    public String getChildAges() {
        return childAges;
    }

    public void setChildAges(String childAges) {
        this.childAges = childAges;
    }
}
