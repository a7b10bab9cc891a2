/*
 * Carries a subscriber product code and a UDI, set in the constructor and exposed by no accessors.
 */
package com.valbedor.models;

public class ScannedDevicesRequestModel{

    public ScannedDevicesRequestModel(String subscriberProductCode, String uDI){
    this.SubscriberProductCode=subscriberProductCode;
    this.UDI=uDI;
    }

    private String SubscriberProductCode;
    private String UDI;
}
