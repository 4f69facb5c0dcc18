/*
 * Holds one room's details from an order: a smoking flag, room and bed-type names, a description,
 * add-on values and guest counts. Every field is boxed, so a value missing from input stays null,
 * and unboxing it into an int or boolean throws NullPointerException.
 */
package com.symevia.chinese.api.order;

public class OrderDetailRoomInfo {


    /**
     * isSmoking : true
     * roomName : lourdes Medford 3块床
     * description : 你是法国股份简单方式
     * bedTypeName :
     * addValues :
     * adultNum : 34
     * childNum : 2
     */

    private Boolean isSmoking;
    private String roomName;
    private String description;
    private String bedTypeName;
    private String addValues;
    private Integer adultNum;
    private Integer childNum;
    /**
     * Missing from the class comment's sample; it is stored as given, not computed from adultNum
     * and childNum. In the roomInfo sample inside OrderDetailRsp's comment, adultNum 2 and
     * childNum 0 come with personNum 3.
     */
    private Integer personNum;

    public Integer getAdultNum() {
        return adultNum;
    }

    public void setAdultNum(Integer adultNum) {
        this.adultNum = adultNum;
    }

    public String getBedTypeName() {
        return bedTypeName;
    }

    public void setBedTypeName(String bedTypeName) {
        this.bedTypeName = bedTypeName;
    }

    public Integer getChildNum() {
        return childNum;
    }

    public void setChildNum(Integer childNum) {
        this.childNum = childNum;
    }

    /**
     * Named getSmoking rather than getIsSmoking, so bean-style introspection calls the property
     * smoking, while a field-based mapper uses isSmoking.
     */
    public Boolean getSmoking() {
        return isSmoking;
    }

    /**
     * Assigns without this. because the parameter smoking does not shadow the field isSmoking.
     */
    public void setSmoking(Boolean smoking) {
        isSmoking = smoking;
    }

    public Integer getPersonNum() {
        return personNum;
    }

    public void setPersonNum(Integer personNum) {
        this.personNum = personNum;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddValues() {
        return addValues;
    }

    public void setAddValues(String addValues) {
        this.addValues = addValues;
    }
}
