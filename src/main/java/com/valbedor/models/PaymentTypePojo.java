package com.valbedor.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Payment type offered for a partner. Travels both as a Parcelable list and inside a Serializable
 * list, so it implements both.
 */
public class PaymentTypePojo implements Parcelable, Serializable {
    private int PaymentTypeId;
    private String PaymentType;
    private int PaymentConfigrationId;
    /**
     * Extra amount added to the quoted price for this type; zero or less means none.
     */
    private float ExtraPriseValue;

    protected PaymentTypePojo(Parcel in) {
        // Same order as writeToParcel.
        PaymentTypeId = in.readInt();
        PaymentType = in.readString();
        PaymentConfigrationId = in.readInt();
        ExtraPriseValue = in.readFloat();
    }

    public static final Creator<PaymentTypePojo> CREATOR = new Creator<PaymentTypePojo>() {
        @Override
        public PaymentTypePojo createFromParcel(Parcel in) {
            return new PaymentTypePojo(in);
        }

        @Override
        public PaymentTypePojo[] newArray(int size) {
            return new PaymentTypePojo[size];
        }
    };

    public int getPaymentTypeId() {
        return PaymentTypeId;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public int getPaymentConfigrationId() {
        return PaymentConfigrationId;
    }

    public float getExtraPriseValue() {
        return ExtraPriseValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(PaymentTypeId);
        parcel.writeString(PaymentType);
        parcel.writeInt(PaymentConfigrationId);
        parcel.writeFloat(ExtraPriseValue);
    }
}
