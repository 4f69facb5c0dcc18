/*
 * Holds one guest's name with an optional phone and email, all fixed at construction; DetailInfo
 * passes null for both on every guest after the first.
 */
package com.symevia.chinese.view.order.detail;

import java.io.Serializable;

/**
 * 入住人联系方式实体类
 */
public class GuestInfo implements Serializable {

    private String name;
    private String phone;
    private String email;

    public GuestInfo(String name, String phone, String email) {
        this.name = name;
        this.phone = phone;
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}
