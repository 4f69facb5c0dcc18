/*
 * Holds a plan record with a name, a BigInteger id and time, and a raw byte array address;
 * accessors store and return references without checks.
 */
package com.symevia.chinese.api.contract;

import java.math.BigInteger;

public class RpPlanInfo  {


    private String rpName;
    private byte[] ipfsAddress;


    private BigInteger time;

    public String getRpName() {
        return rpName;
    }

    public void setRpName(String rpName) {
        this.rpName = rpName;
    }

    /**
     * Returns the stored array itself, so a caller that changes its bytes changes this object too.
     */
    public byte[] getIpfsAddress() {
        return ipfsAddress;
    }

    /**
     * Keeps the caller's array reference as is; later edits to that array show up here.
     */
    public void setIpfsAddress(byte[] ipfsAddress) {
        this.ipfsAddress = ipfsAddress;
    }

    public BigInteger getTime() {
        return time;
    }

    public void setTime(BigInteger time) {
        this.time = time;
    }

    private BigInteger rpId;

    public BigInteger getRpId() {
        return rpId;
    }

    public void setRpId(BigInteger rpId) {
        this.rpId = rpId;
    }


}
