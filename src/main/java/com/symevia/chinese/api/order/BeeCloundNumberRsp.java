/*
 * Read-only holder of a single billNo string, null unless filled.
 */
package com.symevia.chinese.api.order;

public class BeeCloundNumberRsp {

    private String billNo;

    public String getBillNo() {
        return billNo;
    }
}
