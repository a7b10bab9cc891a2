/*
 * Describes one selectable language by code, display name and numeric ID, plus an isSelected flag
 * that marks the current choice.
 */
package com.valbedor.models;

public class LanguageModel {


    /**
     * All four fields are public, so callers may change them directly as well as through the
     * setters.
     */
    public String LanguageCode;

    public String Language;

    public int LanguageID;

    public boolean isSelected;

    public String getLanguageCode() {
        return LanguageCode;
    }

    public String getLanguage() {
        return Language;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public int getLanguageID() {
        return LanguageID;
    }

    public void setLanguageCode(String languageCode) {
        LanguageCode = languageCode;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setLanguageID(int languageID) {
        LanguageID = languageID;
    }
}
