/*
 * Serializable holder for two BigInteger lists, time and inventories; nothing here keeps their
 * lengths equal or their entries in any order.
 */
package com.symevia.chinese.api.contract;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.List;

public class InventoriesInfo implements Serializable {
    private List<BigInteger> time;

    public List<BigInteger> getTime() {
        return time;
    }

    public void setTime(List<BigInteger> time) {
        this.time = time;
    }

    public List<BigInteger> getInventories() {
        return inventories;
    }

    public void setInventories(List<BigInteger> inventories) {
        this.inventories = inventories;
    }

    /**
     * Java serialization writes this list as well, so both lists must be serializable
     * implementations at that point.
     */
    private List<BigInteger> inventories;

}
