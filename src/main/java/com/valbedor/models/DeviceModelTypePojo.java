/*
 * Mutable holder that pairs a device model name with an int ID through getters and setters; unlike
 * its sibling types, it is not Parcelable.
 */
package com.valbedor.models;

public class DeviceModelTypePojo
{
    String DeviceModel;
    int DeviceModelID;

    public String getDeviceModel()
    {
        return DeviceModel;
    }

    public int getDeviceModelID()
    {
        return DeviceModelID;
    }

    public void setDeviceModel(String deviceModel)
    {
        DeviceModel = deviceModel;
    }

    public void setDeviceModelID(int deviceModelID)
    {
        DeviceModelID = deviceModelID;
    }
}
