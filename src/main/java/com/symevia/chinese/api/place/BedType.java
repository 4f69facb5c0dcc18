/*
 * Serializable holder of one bedTypeName, read back through its only getter.
 */
package com.symevia.chinese.api.place;

import java.io.Serializable;

public class BedType implements Serializable {

    private String bedTypeName;

    public String getBedTypeName() {
        return bedTypeName;
    }
}
