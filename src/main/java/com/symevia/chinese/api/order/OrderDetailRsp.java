/*
 * Response holder for one order's details: ids, stay dates, status code and text, price parts,
 * cancellation terms, travelers, contact data, currency data and four nested objects for invoice,
 * hotel, room and payment. Every field is a boxed type, an array, a String or an object reference,
 * so a value absent from input stays null rather than 0 or false. No field is derived from
 * another, so totals, statuses and amounts stay exactly as received.
 */
package com.symevia.chinese.api.order;

import java.math.BigDecimal;

public class OrderDetailRsp {


    /**
     * orderId : DCK7448EF18144B736D039E4D8583FF508F74E436986843A4177D1289A5991B
     * checkInDate : 2019-07-20
     * checkOutDate : 2019-07-21
     * orderStatus : 50
     * createTime : 1563933237729
     * totalPrice : 6.05
     * extraPersonPrice : 1
     * surchargePrice : 1
     * insurancePrice : 1
     * roomAmount : 1
     * nonRefundable : true
     * cancelPolicy : 取消说明
     * cancelRule : <ruleDetail="<我我我我我"/>
     * travelers : [1,2,3,4,5,6world]
     * invoice : {"invoiceNo":"1232tt","payee":"bbbqqq","createTime":1564020936},"hotelInfo":{"hotelPhone":"021-1test","hotelAddress":"china beijing bjdh","hotelName":"Lourdes Medjugorje"},"roomInfo":{"adultNum":2,"childNum":0,"isSmoking":true,"personNum":3,"roomName":"lourdes Medford 2created雙床","description":"你是法国股份简单方式","bedTypeName":"双床","addValues":""},"paymentInfo":{"height":139,"width":469,"qrCodeImageUrl":"/img/payment/wxpay_Native/DCK7448EF18144B736D039E4D8583FF508F74E436986843A4177D1289A5991B","channel":"wechat","pcQrCodePayUrl":null,"outTradeNo":"6F482FE509261B48DD796C385CC9837DF487EBAE231E4459A35C72239FA6859E"}
     * fine : 10
     * orderStatusDesc : 付款成功
     * partnerParameter : ssssssssss
     * currency : CNY
     * exchangeRate : 0.123123
     */

    private String orderId;
    /**
     * Text status kept next to the numeric orderStatus; nothing here keeps the two in step.
     */
    private String orderStatusDesc;
    /**
     * Both stay dates are plain text, not parsed, so counting nights or comparing dates needs
     * parsing first.
     */
    private String checkInDate;
    private String checkOutDate;
    /**
     * Boxed, so an absent status is null; comparing it with == against an int unboxes it and
     * throws NullPointerException on null.
     */
    private Integer orderStatus;
    /**
     * The sample value has 13 digits while the invoice sample's createTime has 10; nothing here
     * converts between them.
     */
    private Long createTime;
    /**
     * BigDecimal keeps amounts such as the sample 6.05 exact, which double cannot. Compare amounts
     * with compareTo, since equals also compares scale, so 1.0 and 1.00 are not equal.
     */
    private BigDecimal totalPrice;
    /**
     * The extra-person, surcharge and insurance amounts are separate fields; nothing here adds
     * them up or checks them against totalPrice.
     */
    private BigDecimal extraPersonPrice;
    private BigDecimal surchargePrice;
    private BigDecimal insurancePrice;
    private Integer roomAmount;
    /**
     * Boxed Boolean, so if (getNonRefundable()) throws NullPointerException when the value is
     * absent; Boolean.TRUE.equals(...) treats null as false.
     */
    private Boolean nonRefundable;
    /**
     * Opaque text, stored and returned unchanged.
     */
    private String partnerParameter;
    private String cancelPolicy;
    /**
     * The sample shows markup-like text; it is stored raw and never parsed here.
     */
    private String cancelRule;
    /**
     * The C-style declaration String travelers[] has the same type as String[]; the getter returns
     * this array itself, so edits through it change the order object.
     */
    private String travelers[];
    /**
     * The itinerary id, contact mobile and email are not in the class comment's sample, so inputs
     * without them leave these fields null.
     */
    private String itineraryId;
    private String contactMobile;
    private String email;
    /**
     * The class comment's invoice line also carries the hotelInfo, roomInfo and paymentInfo sample
     * objects that fill these nested fields; each one is null when its section is absent.
     */
    private OrderDetailInvoice invoice;
    private OrderDetailHotelInfo hotelInfo;
    private OrderDetailRoomInfo roomInfo;
    private OrderDetailPaymentInfo paymentInfo;
    /**
     * Same exact decimal type as the prices; it is never subtracted from or added to any total
     * here.
     */
    private BigDecimal fine;
    /**
     * Nothing here applies the rate. If a caller multiplies the sample totalPrice 6.05 by
     * 0.123123, BigDecimal.multiply gives 0.74489415 with scale 8, because the scales 2 and 6 add.
     */
    private BigDecimal exchangeRate;
    /**
     * Currency code text such as the sample CNY; it is not validated against any code list.
     */
    private String currency;


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public BigDecimal getExtraPersonPrice() {
        return extraPersonPrice;
    }

    public void setExtraPersonPrice(BigDecimal extraPersonPrice) {
        this.extraPersonPrice = extraPersonPrice;
    }

    public BigDecimal getSurchargePrice() {
        return surchargePrice;
    }

    public void setSurchargePrice(BigDecimal surchargePrice) {
        this.surchargePrice = surchargePrice;
    }

    public BigDecimal getInsurancePrice() {
        return insurancePrice;
    }

    public void setInsurancePrice(BigDecimal insurancePrice) {
        this.insurancePrice = insurancePrice;
    }

    public Integer getRoomAmount() {
        return roomAmount;
    }

    public void setRoomAmount(Integer roomAmount) {
        this.roomAmount = roomAmount;
    }

    public Boolean getNonRefundable() {
        return nonRefundable;
    }

    public void setNonRefundable(Boolean nonRefundable) {
        this.nonRefundable = nonRefundable;
    }

    public String getCancelPolicy() {
        return cancelPolicy;
    }

    public void setCancelPolicy(String cancelPolicy) {
        this.cancelPolicy = cancelPolicy;
    }

    public String getCancelRule() {
        return cancelRule;
    }

    public void setCancelRule(String cancelRule) {
        this.cancelRule = cancelRule;
    }

    public String[] getTravelers() {
        return travelers;
    }

    public void setTravelers(String[] travelers) {
        this.travelers = travelers;
    }

    public String getItineraryId() {
        return itineraryId;
    }

    public void setItineraryId(String itineraryId) {
        this.itineraryId = itineraryId;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public OrderDetailInvoice getInvoice() {
        return invoice;
    }

    public void setInvoice(OrderDetailInvoice invoice) {
        this.invoice = invoice;
    }

    public OrderDetailHotelInfo getHotelInfo() {
        return hotelInfo;
    }

    public void setHotelInfo(OrderDetailHotelInfo hotelInfo) {
        this.hotelInfo = hotelInfo;
    }

    public OrderDetailRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(OrderDetailRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public OrderDetailPaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(OrderDetailPaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public BigDecimal getFine() {
        return fine;
    }

    public void setFine(BigDecimal fine) {
        this.fine = fine;
    }

    public String getPartnerParameter() {
        return partnerParameter;
    }

    public void setPartnerParameter(String partnerParameter) {
        this.partnerParameter = partnerParameter;
    }

    public BigDecimal getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(BigDecimal exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
