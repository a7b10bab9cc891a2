/*
 * Enumerates profile and preference keys; reordering the constants changes their ordinal() values
 * and the order values() returns.
 */
package app.config;

public enum ProfileField {
    isAutomatedTestFirst,
    FIRST_NAME,
    LAST_NAME,
    PHONE,
    USER_NAME,
    PASSWORD,
    EMAIL,
    CITY,
    DOB,
    LANGUAGE_ID,
    GENDER,
    FB_LINK,
    GPLUS_LINK,
    TWITTER_LINK,
    USER_IMAGE,
    IS_NOTIFICATION_ON,
    SAVED_PASSCODE,
    CD_APP_PREF,
    CD_APP_SECURE_PREF,
    automationTestProgress,
    isManualTestFirst,
    BusinessServiceData,
    isDoAllSelected
}
