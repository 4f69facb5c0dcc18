/*
 * Mutable event with an int type, a name and a boxed Long times. BasePriceFragment checks the type
 * to decide whether the name becomes its currency label.
 */
package com.symevia.chinese.host;

public class ObjectEvent {

    private int type;
    private String name;
    private Long times;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getTimes() {
        return times;
    }

    public void setTimes(Long times) {
        this.times = times;
    }
}
