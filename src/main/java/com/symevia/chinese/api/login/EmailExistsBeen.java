/*
 * Single exists flag, false unless set from outside the class.
 */
package com.symevia.chinese.api.login;

public class EmailExistsBeen {

    private boolean exists;

    public boolean getExists() {
        return exists;
    }
}
