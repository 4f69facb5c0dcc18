/*
 * One payment option: paymentCode, paymentName, logoUrl, description and a BigDecimal quotaAmount,
 * all read-only, plus two booleans, overRun and checkSelect, that also have setters. The class
 * compares quotaAmount with nothing; overRun is whatever was last stored in it, false by default.
 */
package com.symevia.chinese.api.order;

import java.math.BigDecimal;

public class PayMenthodRsp {

    private String paymentCode;
    private String paymentName;
    private String logoUrl;
    private String description;
    private BigDecimal quotaAmount;
    private boolean overRun;
    private boolean checkSelect;

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getDescription() {
        return description;
    }

    public BigDecimal getQuotaAmount() {
        return quotaAmount;
    }

    public boolean isOverRun() {
        return overRun;
    }

    public void setOverRun(boolean overRun) {
        this.overRun = overRun;
    }

    public boolean isCheckSelect() {
        return checkSelect;
    }

    public void setCheckSelect(boolean checkSelect) {
        this.checkSelect = checkSelect;
    }
}
