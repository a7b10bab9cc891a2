/*
 * Carries a declaration's id, title and detail texts and its accepted flag, and flattens them into
 * a Parcel so that they can travel in DataPojo's DeclarationList.
 */
package com.valbedor.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Declaration the customer accepts before the order is sent; DeclarationValue is the accepted
 * flag, toggled by the declaration list.
 */
public class DeclarationTest implements Parcelable {
    private String DeclarationID;
    private String DeclarationTest;
    private String DeclarationTestDetail;
    /**
     * The only field with a setter, so after the object is built the accepted state is the one
     * value that changes.
     */
    private boolean DeclarationValue;

    protected DeclarationTest(Parcel in) {
        // Same order as writeToParcel; the flag travels as one byte.
        DeclarationID = in.readString();
        DeclarationTest = in.readString();
        DeclarationTestDetail = in.readString();
        // writeToParcel stores 1 or 0, so any nonzero byte reads as true.
        DeclarationValue = in.readByte() != 0;
    }

    /**
     * DataPojo's createTypedArrayList uses this to rebuild each element, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<DeclarationTest> CREATOR = new Creator<DeclarationTest>() {
        @Override
        public DeclarationTest createFromParcel(Parcel in) {
            return new DeclarationTest(in);
        }

        @Override
        public DeclarationTest[] newArray(int size) {
            return new DeclarationTest[size];
        }
    };

    public String getDeclarationID() {
        return DeclarationID;
    }

    public String getDeclarationTest() {
        return DeclarationTest;
    }

    public String getDeclarationTestDetail() {
        return DeclarationTestDetail;
    }

    public boolean isDeclarationValue() {
        return DeclarationValue;
    }

    public void setDeclarationValue(boolean declarationValue) {
        DeclarationValue = declarationValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(DeclarationID);
        parcel.writeString(DeclarationTest);
        parcel.writeString(DeclarationTestDetail);
        // Last in both methods; a new field must take the same position in writeToParcel and the
        // constructor, or the reads shift.
        parcel.writeByte((byte) (DeclarationValue ? 1 : 0));
    }
}
