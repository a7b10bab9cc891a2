/*
 * Carries a vendor ID and vendor name across Android Parcels: writeToParcel writes the int and
 * then the string, and CREATOR rebuilds an instance through the protected Parcel constructor,
 * which reads them back in the same order.
 */
package com.valbedor.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceMakeTypePojo implements Parcelable
{
    int DeviceVendorID;
    String DeviceVendor;

    protected DeviceMakeTypePojo(Parcel in)
    {
        // These reads must follow the write order in writeToParcel, int before string, or the
        // fields come back shifted.
        DeviceVendorID = in.readInt();
        DeviceVendor = in.readString();
    }

    public static final Creator<DeviceMakeTypePojo> CREATOR = new Creator<DeviceMakeTypePojo>()
    {
        @Override
        public DeviceMakeTypePojo createFromParcel(Parcel in)
        {
            return new DeviceMakeTypePojo(in);
        }

        @Override
        public DeviceMakeTypePojo[] newArray(int size)
        {
            return new DeviceMakeTypePojo[size];
        }
    };

    public String getDeviceVendor()
    {
        return DeviceVendor;
    }

    public int getDeviceVendorID()
    {
        return DeviceVendorID;
    }

    public void setDeviceVendor(String deviceVendor)
    {
        DeviceVendor = deviceVendor;
    }

    public void setDeviceVendorID(int deviceVendorID)
    {
        DeviceVendorID = deviceVendorID;
    }

    @Override
    public int describeContents()
    {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
    parcel.writeInt(DeviceVendorID);
    parcel.writeString(DeviceVendor);

    }
}
