package com.valbedor.utils;

/**
 * Keys of the served app configuration (ConfigDataSyncData.ConfigKey) that the app stores as
 * preferences under their own names.
 */
public enum ConfigKey {
    CaptchaVerificationProcess,
    WorkProfile_Android_Cellde_Online,
    CHAT_SHOW_ONLINE,
    DoubleTapListner,
    MandatoryPermission
}
