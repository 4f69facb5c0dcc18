/*
 * Pairs a gas price with a gas limit as BigInteger values, so amounts beyond the long range still
 * fit; both start null and are never validated.
 */
package com.symevia.chinese.api.contract;

import java.math.BigInteger;

public class GasAndLimit {
    private BigInteger mGasPrice;
    private BigInteger mGasLimit;

    public BigInteger getmGasPrice() {
        return mGasPrice;
    }

    public void setmGasPrice(BigInteger mGasPrice) {
        this.mGasPrice = mGasPrice;
    }

    public BigInteger getmGasLimit() {
        return mGasLimit;
    }

    public void setmGasLimit(BigInteger mGasLimit) {
        this.mGasLimit = mGasLimit;
    }
}
