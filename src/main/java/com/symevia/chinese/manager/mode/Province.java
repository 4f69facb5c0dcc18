/*
 * Holds a province name and the array of names listed under it, exposed only through getters.
 */
package com.symevia.chinese.manager.mode;

public class Province {

    private String name;
    private String[] child;

    public String getName() {
        return name;
    }

    public String[] getChild() {
        return child;
    }
}
