/*
 * Describes one logistic choice offered by a provider and lets it move between Android components
 * as a Parcelable or be copied with clone. The Parcel constructor and writeToParcel must list the
 * same seven fields in the same order, since a Parcel holds no field names; CREATOR calls that
 * constructor to rebuild instances. The isSelected flag lives only in memory: a clone keeps it,
 * but a parcelled copy comes back with false.
 */
package com.valbedor.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LogisticChoicePojo implements Parcelable,Cloneable {

    int LogisticProviderID;
    String LogisticName;
    String LogisticChoiceKey;
    int LogisticChoiceID;
    String LogisticChoice;
    boolean IsMultipleChoiceLogistic;
    String LogisticChoiceDetail;
    boolean isSelected;

    /**
     * Uses Object.clone, a field-by-field copy; since every field is a primitive or an immutable
     * String, changing the copy leaves the original untouched, and isSelected is copied too.
     */
    @Override
    public LogisticChoicePojo clone() throws CloneNotSupportedException {
        return (LogisticChoicePojo) super.clone();
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, String, String, int, String, byte,
     * String; any mismatch would shift every later value into the wrong field.
     */
    protected LogisticChoicePojo(Parcel in) {
        LogisticProviderID = in.readInt();
        LogisticName = in.readString();
        LogisticChoiceKey = in.readString();
        LogisticChoiceID = in.readInt();
        LogisticChoice = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        IsMultipleChoiceLogistic = in.readByte() != 0;
        LogisticChoiceDetail = in.readString();
    }

    /**
     * Android uses this static field to rebuild single objects, and arrays of them, from a Parcel.
     */
    public static final Creator<LogisticChoicePojo> CREATOR = new Creator<LogisticChoicePojo>() {
        @Override
        public LogisticChoicePojo createFromParcel(Parcel in) {
            return new LogisticChoicePojo(in);
        }

        @Override
        public LogisticChoicePojo[] newArray(int size) {
            return new LogisticChoicePojo[size];
        }
    };

    public int getLogisticProviderID() {
        return LogisticProviderID;
    }

    public String getLogisticName() {
        return LogisticName;
    }

    public String getLogisticChoiceKey() {
        return LogisticChoiceKey;
    }

    public int getLogisticChoiceID() {
        return LogisticChoiceID;
    }

    public String getLogisticChoice() {
        return LogisticChoice;
    }

    public boolean isMultipleChoiceLogistic() {
        return IsMultipleChoiceLogistic;
    }

    public String getLogisticChoiceDetail() {
        return LogisticChoiceDetail;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setLogisticProviderID(int logisticProviderID) {
        LogisticProviderID = logisticProviderID;
    }

    public void setLogisticName(String logisticName) {
        LogisticName = logisticName;
    }

    public void setLogisticChoiceKey(String logisticChoiceKey) {
        LogisticChoiceKey = logisticChoiceKey;
    }

    public void setLogisticChoiceID(int logisticChoiceID) {
        LogisticChoiceID = logisticChoiceID;
    }

    public void setLogisticChoice(String logisticChoice) {
        LogisticChoice = logisticChoice;
    }

    public void setMultipleChoiceLogistic(boolean multipleChoiceLogistic) {
        IsMultipleChoiceLogistic = multipleChoiceLogistic;
    }

    public void setLogisticChoiceDetail(String logisticChoiceDetail) {
        LogisticChoiceDetail = logisticChoiceDetail;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this in step with the Parcel constructor. isSelected is left out, so selection is lost
     * across parcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(LogisticProviderID);
        dest.writeString(LogisticName);
        dest.writeString(LogisticChoiceKey);
        dest.writeInt(LogisticChoiceID);
        dest.writeString(LogisticChoice);
        dest.writeByte((byte) (IsMultipleChoiceLogistic ? 1 : 0));
        dest.writeString(LogisticChoiceDetail);
    }
}
