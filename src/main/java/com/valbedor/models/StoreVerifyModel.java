/*
 * Gathers store, enterprise partner, subscriber product and user IDs plus an encryption flag, all
 * set once in the constructor.
 */
package com.valbedor.models;

public class StoreVerifyModel {


    public StoreVerifyModel(String storeID, String enterprisePartnerID,
                            String subscriberProductID, boolean isEncrypted, String userID) {
        this.StoreID = storeID;
        this.EnterprisePartnerID = enterprisePartnerID;
        this.SubscriberProductID = subscriberProductID;
        this.IsEncrypted = isEncrypted;
        this.UserID = userID;
    }

    String StoreID;
    String EnterprisePartnerID;
    String SubscriberProductID;
    /**
     * Stored as a primitive boolean beside the four String IDs.
     */
    boolean IsEncrypted;
    String UserID;

}
