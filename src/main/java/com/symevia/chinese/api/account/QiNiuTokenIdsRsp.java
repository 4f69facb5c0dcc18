/*
 * Response wrapper around a list of QiNiuTokenIdIdentities; the getter returns the stored list
 * reference, which is null until set.
 */
package com.symevia.chinese.api.account;

import java.util.List;

public class QiNiuTokenIdsRsp {

    private List<QiNiuTokenIdIdentities> identities;


    public List<QiNiuTokenIdIdentities> getIdentities() {
        return identities;
    }

    public void setIdentities(List<QiNiuTokenIdIdentities> identities) {
        this.identities = identities;
    }
}
