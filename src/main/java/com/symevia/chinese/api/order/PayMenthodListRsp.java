/*
 * Response wrapper holding a list of PayMenthodRsp entries under paymentMethods; the list
 * reference is stored and returned as is.
 */
package com.symevia.chinese.api.order;

import java.util.List;

public class PayMenthodListRsp {

    private List<PayMenthodRsp> paymentMethods;

    public List<PayMenthodRsp> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(List<PayMenthodRsp> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }
}
