/*
 * Carries everything the booking information screen shows about one room product, its prices and
 * cancellation rules, and the parameters needed to open the order screen. It implements
 * Serializable so it can travel as an intent extra and then as fragment arguments, which means
 * every object it references must be serializable too. Null fields make the fragment hide the
 * matching view.
 */
package com.symevia.chinese.view.place.bookinformation;

import com.symevia.chinese.api.place.BedType;
import com.symevia.chinese.api.place.CancellationList;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 预订须知实体类
 */

public class BookingInfomation implements Serializable {
    private String roomName;
    private String bedNames;
    private String breakfast;
    private Integer maxPerson;
    private String productDesc;
    /**
     * 0 means no cancellation and 1 means cancellable under cancellationLists; the fragment treats
     * null like 0.
     */
    private Integer cancellationType;
    private String cancellationDesc;
    /**
     * Policy entries formatted by BookInformationPresenter; their date strings must follow the
     * year-month-day-space-time form it splits.
     */
    private List<CancellationList> cancellationLists;
    private List<BedType> bedTypes;

    private Integer isInstantConfirm;
    /**
     * Shown as the price; taxesAndFees is subtracted from it for the after-tax line.
     */
    private BigDecimal totalPrice;
    private BigDecimal taxesAndFees;

    /**
     * When this equals "order_edit", ignoring case, the book button is hidden.
     */
    private String from;
    /**
     * Supplies the order screen's extras; when null, tapping book does nothing for a logged-in
     * user.
     */
    private EditOrderBeen mEditOrderBeen;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getBedNames() {
        return bedNames;
    }

    public void setBedNames(String bedNames) {
        this.bedNames = bedNames;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public Integer getMaxPerson() {
        return maxPerson;
    }

    public void setMaxPerson(Integer maxPerson) {
        this.maxPerson = maxPerson;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public Integer getCancellationType() {
        return cancellationType;
    }

    public void setCancellationType(Integer cancellationType) {
        this.cancellationType = cancellationType;
    }

    public String getCancellationDesc() {
        return cancellationDesc;
    }

    public void setCancellationDesc(String cancellationDesc) {
        this.cancellationDesc = cancellationDesc;
    }

    public List<CancellationList> getCancellationLists() {
        return cancellationLists;
    }

    public void setCancellationLists(List<CancellationList> cancellationLists) {
        this.cancellationLists = cancellationLists;
    }

    public List<BedType> getBedTypes() {
        return bedTypes;
    }

    public void setBedTypes(List<BedType> bedTypes) {
        this.bedTypes = bedTypes;
    }

    public Integer getIsInstantConfirm() {
        return isInstantConfirm;
    }

    public void setIsInstantConfirm(Integer isInstantConfirm) {
        this.isInstantConfirm = isInstantConfirm;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public BigDecimal getTaxesAndFees() {
        return taxesAndFees;
    }

    public void setTaxesAndFees(BigDecimal taxesAndFees) {
        this.taxesAndFees = taxesAndFees;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public EditOrderBeen getmEditOrderBeen() {
        return mEditOrderBeen;
    }

    public void setmEditOrderBeen(EditOrderBeen mEditOrderBeen) {
        this.mEditOrderBeen = mEditOrderBeen;
    }
}
