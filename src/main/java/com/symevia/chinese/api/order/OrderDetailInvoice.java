package com.symevia.chinese.api.order;

/**
 * Nothing reads the invoice yet; the fields follow the order sample.
 */
public class OrderDetailInvoice {

    private String invoiceNo;
    private String payee;
    private Long createTime;
}
