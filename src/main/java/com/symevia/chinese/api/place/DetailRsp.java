/*
 * Top-level result of a hotel detail query: a hotel id, a log id, a lowest price, one
 * DetailBaseInfo object and a list of DetailProduct entries. The object is filled through its
 * setters and read through its getters, and it holds no logic.
 */
package com.symevia.chinese.api.place;

import java.math.BigDecimal;
import java.util.List;

public class DetailRsp {
    private String hotelId;            // 酒店ID
    private String logId;              // 日志ID
    /**
     * Stored on its own. Nothing here computes it from the products' prices, so it reflects only
     * what the setter received.
     */
    private BigDecimal lowestPrice;           // 房型低价
    private DetailBaseInfo detail;             // 酒店详情类
    /**
     * Held by reference, so changes to the caller's list after setProducts show through
     * getProducts.
     */
    private List<DetailProduct> products;           // 产品类

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public BigDecimal getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(BigDecimal lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public DetailBaseInfo getDetail() {
        return detail;
    }

    public void setDetail(DetailBaseInfo detail) {
        this.detail = detail;
    }

    public List<DetailProduct> getProducts() {
        return products;
    }

    public void setProducts(List<DetailProduct> products) {
        this.products = products;
    }
}
