/*
 * Holds backend service names as string constants. The value of SERVICE_METADATA equals the first
 * segment of the host config path, which HostMetadataLoader writes out as a literal, so changing
 * one does not change the other.
 */
package com.symevia.chinese.common;

public class ApiConfig {

    //Metadata
    public static final String SERVICE_METADATA = "metadataservice";
    //Promotion
    public static final String SERVICE_PROMOTION = "promotionservice";
    /**
     * 账号登录与用户信息
     */
    public static final String SERVICE_LOGIN = "loginservice";
    /**
     * 获取房源列表
     */
    public static final String SERVICE_PRODUCT = "tripservice";
    /**
     * 订单用户
     */
    public static final String SERVICE_ORDER = "orderservice";
    /**
     * 精选评论
     */
    public static final String SERVICE_REVIEWSUMMARY = "reviewservice";
    /**
     * 媒体服务
     */
    public static final String SERVICE_MEDIA = "mediaservice";

}
