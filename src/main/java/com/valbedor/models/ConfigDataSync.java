/*
 * Wraps a success flag, a message and a DataPojo payload, and implements Parcelable so that the
 * flag and message can cross Android Parcel boundaries. CREATOR rebuilds an instance through the
 * protected Parcel constructor, which must read fields in the order writeToParcel writes them.
 */
package com.valbedor.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigDataSync implements Parcelable {
    private DataPojo Data;
    private boolean IsSuccess;

    public static Creator<ConfigDataSync> getCREATOR() {
        return CREATOR;
    }

    private String Message;

    protected ConfigDataSync(Parcel in) {
        // Reads the byte that writeToParcel wrote; any nonzero value becomes true.
        IsSuccess = in.readByte() != 0;
        Message = in.readString();
    }

    public static final Creator<ConfigDataSync> CREATOR = new Creator<ConfigDataSync>() {
        @Override
        public ConfigDataSync createFromParcel(Parcel in) {
            return new ConfigDataSync(in);
        }

        @Override
        public ConfigDataSync[] newArray(int size) {
            return new ConfigDataSync[size];
        }
    };

    public DataPojo getData() {
        return Data;
    }

    public void setData(DataPojo data) {
        Data = data;
    }

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setSuccess(boolean success) {
        IsSuccess = success;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes true as 1 and false as 0, before Message, matching the constructor's read order.
        parcel.writeByte((byte) (IsSuccess ? 1 : 0));
        parcel.writeString(Message);
    }
}
