/*
 * Holds one search suggestion with its id, a type string, a name and an address, copied in and out
 * by plain accessors.
 */
package com.symevia.chinese.view.search;

/**
 * 搜索联想结果（城市或酒店）实体类
 */
public class ResultSugInfo {

    private String id;
    /**
     * Stored verbatim; this class does not check which values the type may take.
     */
    private String type;
    private String name;
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
