/*
 * Write-only firstName and lastName, used as the inner entries of CreateOrderReq's traveler lists.
 */
package com.symevia.chinese.api.order;

public class RoomTraveler {

    private String firstName;
    private String lastName;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
