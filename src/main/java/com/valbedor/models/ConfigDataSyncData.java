/*
 * Holds one configuration or translation row and makes it Parcelable: ids, subscriber and device
 * fields, a key/value pair, UTC date strings, language fields and an active flag. writeToParcel
 * and the protected Parcel constructor must handle the fields in exactly the same sequence,
 * because a Parcel stores values by position, with no names. CREATOR ties the two together for
 * Android's unparceling. The getters and setters do no validation, and the dates stay as strings,
 * with no parsing.
 */
package com.valbedor.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigDataSyncData implements Parcelable {
    /**
     * Stored as an int, so an unset value stays 0 rather than null; the same holds for
     * SubscriberID.
     */
    private int ConfigId;
    /**
     * These strings default to null and stay null through a parcel round trip when unset, since
     * writeString and readString carry null.
     */
    private String Subscriber, DeviceOS, ConfigKey, ConfigValue, CreateDateUTC, ModifiedDateUTC, SubscriberCode,Language,
            LanguageCode,Key,Translation;
    private int SubscriberID;
    private boolean IsActive;

    /**
     * Reads ConfigId, Subscriber and SubscriberID, then the remaining strings, and ends with
     * IsActive, mirroring writeToParcel. Adding a field to only one of the two methods shifts
     * every later read.
     */
    protected ConfigDataSyncData(Parcel in) {
        ConfigId = in.readInt();
        Subscriber = in.readString();
        SubscriberID = in.readInt();
        DeviceOS = in.readString();
        ConfigKey = in.readString();
        ConfigValue = in.readString();
        CreateDateUTC = in.readString();
        ModifiedDateUTC = in.readString();
        SubscriberCode = in.readString();
        Language=in.readString();
        LanguageCode=in.readString();
        Key=in.readString();
        Translation=in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 0 or 1.
        IsActive = in.readByte() != 0;
    }

    /**
     * Android calls createFromParcel to rebuild one instance, and newArray to allocate a typed
     * array of the given size with null slots.
     */
    public static final Creator<ConfigDataSyncData> CREATOR = new Creator<ConfigDataSyncData>() {
        @Override
        public ConfigDataSyncData createFromParcel(Parcel in) {
            return new ConfigDataSyncData(in);
        }

        @Override
        public ConfigDataSyncData[] newArray(int size) {
            return new ConfigDataSyncData[size];
        }
    };

    /**
     * Returns the same static CREATOR instance that the public field holds.
     */
    public static Creator<ConfigDataSyncData> getCREATOR() {
        return CREATOR;
    }

    public int getConfigId() {
        return ConfigId;
    }

    public void setConfigId(int configId) {
        ConfigId = configId;
    }

    public String getSubscriber() {
        return Subscriber;
    }

    public void setSubscriber(String subscriber) {
        Subscriber = subscriber;
    }

    public int getSubscriberID() {
        return SubscriberID;
    }

    public void setSubscriberID(int subscriberID) {
        SubscriberID = subscriberID;
    }

    public String getDeviceOS() {
        return DeviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        DeviceOS = deviceOS;
    }

    public String getConfigKey() {
        return ConfigKey;
    }

    public void setConfigKey(String configKey) {
        ConfigKey = configKey;
    }

    public String getConfigValue() {
        return ConfigValue;
    }

    public void setConfigValue(String configValue) {
        ConfigValue = configValue;
    }

    public String getCreateDateUTC() {
        return CreateDateUTC;
    }

    public void setCreateDateUTC(String createDateUTC) {
        CreateDateUTC = createDateUTC;
    }

    public String getModifiedDateUTC() {
        return ModifiedDateUTC;
    }

    public void setModifiedDateUTC(String modifiedDateUTC) {
        ModifiedDateUTC = modifiedDateUTC;
    }

    public String getSubscriberCode() {
        return SubscriberCode;
    }

    public void setSubscriberCode(String subscriberCode) {
        SubscriberCode = subscriberCode;
    }

    public boolean isActive() {
        return IsActive;
    }

    public void setActive(boolean active) {
        IsActive = active;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public String getLanguageCode() {
        return LanguageCode;
    }

    public void setLanguageCode(String languageCode) {
        LanguageCode = languageCode;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getTranslation() {
        return Translation;
    }

    public void setTranslation(String translation) {
        Translation = translation;
    }

    /**
     * Returns 0 because no field is a file descriptor that needs special marshalling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(ConfigId);
        parcel.writeString(Subscriber);
        parcel.writeInt(SubscriberID);
        parcel.writeString(DeviceOS);
        parcel.writeString(ConfigKey);
        parcel.writeString(ConfigValue);
        parcel.writeString(CreateDateUTC);
        parcel.writeString(ModifiedDateUTC);
        parcel.writeString(SubscriberCode);
        parcel.writeString(Language);
        parcel.writeString(LanguageCode);
        parcel.writeString(Key);
        parcel.writeString(Translation);
        parcel.writeByte((byte) (IsActive ? 1 : 0));
    }
}
