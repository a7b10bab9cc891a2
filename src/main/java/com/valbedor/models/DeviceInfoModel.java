/*
 * Stores make, model and capacity strings, set by the constructor and visible only inside this
 * package.
 */
package com.valbedor.models;

public class DeviceInfoModel
{
    String Make;
    String Model;
    String Capacity;

    public DeviceInfoModel(String make, String model, String capacity)
    {
        Make = make;
        Model = model;
        Capacity = capacity;
    }
}
