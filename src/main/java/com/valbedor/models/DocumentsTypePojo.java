/*
 * Pairs an identity value string with its numeric identity type ID.
 */
package com.valbedor.models;

public class DocumentsTypePojo {
    /**
     * Package-private, so classes in this package can reach both fields without the accessors.
     */
    String IdentityValue;
    int IdentityTypeID;

    public int getIdentityTypeID() {
        return IdentityTypeID;
    }

    public String getIdentityValue() {
        return IdentityValue;
    }

    public void setIdentityTypeID(int identityTypeID) {
        IdentityTypeID = identityTypeID;
    }

    public void setIdentityValue(String identityValue) {
        IdentityValue = identityValue;
    }
}
