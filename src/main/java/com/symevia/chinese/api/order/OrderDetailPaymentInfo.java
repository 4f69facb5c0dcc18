package com.symevia.chinese.api.order;

/**
 * Nothing reads the payment info yet; the fields follow the order sample.
 */
public class OrderDetailPaymentInfo {

    private Integer height;
    private Integer width;
    private String qrCodeImageUrl;
    private String channel;
    private String pcQrCodePayUrl;
    private String outTradeNo;
}
