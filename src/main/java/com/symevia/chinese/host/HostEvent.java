/*
 * Mutable carrier pairing an int event code, matched against the EVENT_ constants, with an untyped
 * payload that receivers must cast; nothing checks the code or ties it to the payload type.
 */
package com.symevia.chinese.host;

/**
 * 房东事件
 */

public class HostEvent {
    public static final int EVENT_SELEAT_BED = 0x0001;
    public static final int EVENT_HOUS_TYPE  = 0x0002;

    private int             type;
    private Object          typeObj;

    public Object getTypeObj() {
        return typeObj;
    }

    public void setTypeObj(Object typeObj) {
        this.typeObj = typeObj;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
