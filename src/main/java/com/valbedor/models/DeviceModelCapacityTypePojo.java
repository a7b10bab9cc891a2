/*
 * Wraps a single storage-capacity string so it can travel in an Android Parcel; writeToParcel
 * writes the string, and CREATOR rebuilds the object through the protected Parcel constructor,
 * which reads it back.
 */
package com.valbedor.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceModelCapacityTypePojo implements Parcelable
{
    String StorageCapacity;

    protected DeviceModelCapacityTypePojo(Parcel in)
    {
        // This is the only value writeToParcel writes, so this single read takes the whole record.
        StorageCapacity = in.readString();
    }

    public static final Creator<DeviceModelCapacityTypePojo> CREATOR = new Creator<DeviceModelCapacityTypePojo>()
    {
        @Override
        public DeviceModelCapacityTypePojo createFromParcel(Parcel in)
        {
            return new DeviceModelCapacityTypePojo(in);
        }

        @Override
        public DeviceModelCapacityTypePojo[] newArray(int size)
        {
            // The array starts full of nulls and has the size the platform asks for, ready for it
            // to fill.
            return new DeviceModelCapacityTypePojo[size];
        }
    };

    public String getStorageCapacity()
    {
        return StorageCapacity;
    }

    public void setStorageCapacity(String storageCapacity)
    {
        StorageCapacity = storageCapacity;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(StorageCapacity);
    }
}
