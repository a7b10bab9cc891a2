/*
 * Holds a partner code and a store code as two mutable strings; both stay null until their setters
 * run.
 */
package com.valbedor.models;

public class ChannelLoginModel {
    String partnerCode;
    String storeCode;

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }
}
