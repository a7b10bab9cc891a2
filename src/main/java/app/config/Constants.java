/*
 * Static fields shared by the whole process: drawable resource id arrays with matching numeric
 * code arrays, mutable flags, counters and timeouts, and the fixed key names. Most fields are
 * neither final nor synchronized, so any thread can reassign them and every reader sees the
 * change.
 */
package app.config;

import android.widget.Toast;

import app.callback.Flag;
import app.task.DefaultTask;

import com.valbedor.fragments.NavigationDrawerFragment;
import com.valbedor_demo_v3.R;

import java.util.Date;

/**
 * General settings and configuration
 */
@SuppressWarnings("all")
public class Constants {

    /**
     * Drawer
     */
    public static final int[] navIcons = new int[]{
            R.drawable.ic_dash_nav,
            R.drawable.ic_auto_nav,
            R.drawable.ic_manual_nav,
            R.drawable.ic_devinfo_nav,
            R.drawable.ic_data_reset,
            R.drawable.ic_barcode_nav,
            R.drawable.ic_about_nav,
    };
    /**
     * This array has 11 entries, the same count as tabCodes. If the two are read together by
     * index, add, remove or reorder entries in both arrays together.
     */
    public static final int[] settingsIcons = new int[]{
            R.drawable.ic_bluetooth2,
            R.drawable.ic_wifi2,
            R.drawable.ic_vibration2,
            R.drawable.ic_sim_card_removed2,
            R.drawable.ic_sd_card2,
            R.drawable.ic_killswitch2,
            R.drawable.ic_not_rooted2,
            R.drawable.ic_call_function2,
            R.drawable.ic_light_svg,
            R.drawable.ic_barometer_new,
            R.drawable.flashimg,
    };
    /**
     * These are plain integers with no meaning in this class. Their order matches settingsIcons
     * one for one.
     */
    public static final int[] tabCodes = new int[]{
            32,
            33,
            37,
            34,
            15,
            40,
            47,
            28,
            26,
            63,
            60,
    };
    /**
     * This array has 15 entries, and no code array of the same length is shown.
     */
    public static final int[] featureIcons = new int[]{
            R.drawable.ic_jack,
            R.drawable.ic_volume,
            R.drawable.ic_power,
            R.drawable.ic_chargingport,
            R.drawable.ic_proximity,
            R.drawable.ic_home,
            R.drawable.ic_gyroscope,
            R.drawable.ic_light,
            R.drawable.ic_camera,
            R.drawable.ic_display,
            R.drawable.ic_gps,
            R.drawable.ic_speaker,
            R.drawable.ic_mic,
            R.drawable.ic_touch,
            R.drawable.ic_multitouch,
    };

    /**
     * This array has 20 entries, the same count as testCodes. The two must change together to keep
     * their positions aligned.
     */
    public static final int[] featureSvgIcons = new int[]{
            R.drawable.ic_camera_svg,
            R.drawable.ic_display_svg,
            R.drawable.ic_gps2_new,
            R.drawable.ic_mic_speaker_,
            R.drawable.ic_touch_screen_svg,
            R.drawable.ic_multitouch_svg,
            R.drawable.ic_devicecasing_svg_64,
            R.drawable.flashimg,
            R.drawable.compass,
            R.drawable.ic_accelerometer_new,
            R.drawable.ic_face_detection_new,
            R.drawable.fingerprint,
            R.drawable.ic_device_condition,
            R.drawable.ic_mirror_crack,
            R.drawable.ic_liquid_damage,
            R.drawable.ic_nfc,
            R.drawable.ic_receiver_mic,
            R.drawable.ic_specification,
            R.drawable.ic_memory,
            R.drawable.ic_storage,

    };
    /**
     * This array has 20 codes, in the same order as featureSvgIcons.
     */
    public static final int[] testCodes = new int[]{
            56,
            55,
            29,
            71,
            23,
            21,
            53,
            160,
            27,
            59,
            64,
            57,
            90,
            84,
            91,
            94,
            93,
            96,
            197,
            198,
    };
    /**
     * The first two entries use the same drawable, so icons alone do not identify a row here.
     */
    public static final int[] audioIcons = new int[]{
            R.drawable.ic_camera_svg,
            R.drawable.ic_camera_svg,
            R.drawable.ic_volume_up_blue_svg_168,
            R.drawable.ic_volume_down_blue_svg_168,
            R.drawable.ic_speaker_svg,
            R.drawable.ic_mic_blue_svg_128,
    };
    /**
     * This array has six codes, matching the six entries of audioIcons.
     */
    public static final int[] audioCodes = new int[]{
            36,
            35,
            19,
            20,
            30,
            31,
    };
    /**
     * This array has eight entries, the same count as deviceCodes.
     */
    public static final int[] svgIcons = new int[]{
            R.drawable.ic_jack_svg,
            R.drawable.ic_volume_svg,
            R.drawable.ic_power_svg,
            R.drawable.ic_chargingport_svg,
            R.drawable.ic_proximity,
            R.drawable.ic_home,
            R.drawable.ic_gyroscope_svg,
            R.drawable.ic_battery_new
    };
    /**
     * This array has eight codes, in the same order as svgIcons.
     */
    public static final int[] deviceCodes = new int[]{
            17,
            54,
            43,
            42,
            22,
            25,
            38,
            68
    };
    public static boolean debugEnabled = false;
    /**
     * The manual tests run one after another (AdvanceRunnable); SummaryFragment's Retest sets
     * retestMode, a tap on a summary row clears it.
     */
    public static final boolean SEQUENTIAL_TESTS = true;
    public static boolean retestMode = false;
    public static boolean skipChecks = false;
    /**
     * Whether a scan was asked for; MainScreen's camera and tests buttons clear it.
     */
    public static boolean scanRequested = false;
    /**
     * The last state of the manual page's tick-all box (CheckedChangeListener).
     */
    public static boolean manualCheckEnabled = false;
    /**
     * These key names are not final, so code elsewhere can reassign them at runtime. Every reader
     * after the change then uses the new name.
     */
    public static String qrCodeResultKey = "Qr_code_result";
    public static String androidIdKey = "android_id";
    public static String storeTypeKey = "StoreType";
    public static String tradeInValidityDaysKey = "tradeinvaliditydays";
    public static String quoteExpireDaysKey = "quoteexpiredays";
    public static String alreadyRegisteredKey = "isalreadyregistered";
    public static String jackAvailableKey = "isJackAvailable";

    /**
     * Each entry is exactly the declared constant name that Enum.name() returns. The order here,
     * not the numeric suffix, sets each name's position.
     */
    public static final String[] mmrNames = new String[]{
            ParamKey.MMR_34.name(),
            ParamKey.MMR_35.name(),
            ParamKey.MMR_39.name(),
            ParamKey.MMR_36.name(),
            ParamKey.MMR_16.name(),
            ParamKey.MMR_42.name(),
            ParamKey.MMR_49.name(),
            ParamKey.MMR_30.name(),
            ParamKey.MMR_28.name()};

    /**
     * This is a mutable counter that starts at zero and is shared by every caller.
     */
    public static int retryCount = 0;

    /**
     * All four delays start at 15, and this class gives them no unit.
     */
    public static int firstDelay = 15;
    public static int secondDelay = 15;
    public static int thirdDelay = 15;
    public static int fourthDelay = 15;

    /**
     * All four limits start at 10 and can be changed at runtime by any code.
     */
    public static int loopCount = 10;
    public static int stepCount = 10;
    public static int maxAttempts = 10;
    public static int maxRetries = 10;
    public static boolean isScanning = false;
    public static boolean isPaused = false;
    public static boolean isCancelled = false;
    public static String lastDateTimeKey = "lastDate_Time";
    public static String currentDateTimeKey = "currentDate_Time";
    /**
     * Both dates stay null until something assigns them. Readers must handle null, and since Date
     * is mutable, a shared instance can change under them.
     */
    public static Date lastDate = null;
    public static Date currentDate = null;
    public static boolean isTimerRunning = false;
    public static boolean isTestDone = false;
    /**
     * This is 10 000 milliseconds; longTimeoutMs and warmupMs are each 15 000 milliseconds.
     */
    public static int timeoutMs = 10 * 1000;
    public static int longTimeoutMs = 15 * 1000;
    public static int warmupMs = 15 * 1000;
    public static boolean isSkipped = false;
    public static boolean isCompleted = false;
    public static boolean isRetryEnabled = true;
    public static boolean isVerified = false;
    public static int selectedIndex = 0;

    public static boolean isLoggedIn = false;

    /**
     * The HTTP success status code.
     */
    public static int httpOkCode = 200;

    public static String isDummyImeiKey = "IsDumyIMEI";
    public static String dummyImeiKey = "DummyIMEI";
    public static String enterprisePartnerIdKey = "EnterprisePartnerID";
    public static String userIdKey = "UserID";
    public static String storeIdKey = "StoreID";
    public static String skuIdKey = "SkuID";
    public static String devicePriceKey = "device_price";
    public static String locationIdKey = "LocationId";
    public static String cacheManagerIdKey = "CacheManagerID";
    public static String currencySymbolKey = "CurrencySymbol";
    public static String languageIdKey = "LanguageId";
    public static String isEncryptedKey = "IsEncrypted";
    public static String marketNameKey = "MarketName";

    /**
     * This holds a static reference to a fragment, which outlives screen changes until it is
     * reassigned.
     */
    public static NavigationDrawerFragment currentFragment = null;
    public static boolean isLocked = false;
    public static boolean isDisabled = false;

    /**
     * The dialog, task helper and toast slots below start null, so check them before use.
     */
    public static Flag busyDialog = null;
    public static String countDownTimerKey = "countDownTimer";

    /**
     * This is the platform's broadcast action string for volume changes. isVolumeRegistered
     * records whether a receiver for it is registered.
     */
    public static String volumeChangedAction = "android.media.VOLUME_CHANGED_ACTION";
    public static boolean isVolumeRegistered = false;

    public static DefaultTask helper = null;
    /**
     * isToastShowing is meant to track this shared toast; this class does not keep the two in
     * step.
     */
    public static Toast toast = null;
    public static boolean isToastShowing = false;
    public static boolean isSoundEnabled = true;
    public static boolean isVibrationEnabled = true;

    public static boolean isDebugMode = false;

    public static boolean isTestMode = false;
    public static String manual2Key = "Manual2";

    public static String trackingIdKey = "TrackingID";
    public static String isValidImeiKey = "isValidImei";
    public static String isValidSerialKey = "IsValidSerialNumber";
    /**
     * These three key names share one prefix and differ only in their suffixes.
     */
    public static String imei1Key = "cellde-imei1";
    public static String imei2Key = "cellde-imei2";
    public static String serialNoKey = "cellde-serialno";
    public static String killApplicationKey = "KILL_APLICATION";
    public static String refCodeKey = "RefCode";
    public static String isMakeModelExistsKey = "IsMakeModelExists";
    public static String notTradeInReasonKey = "NotTradeInReason";
    public static String wrongMakeKey = "WrongMake";
    public static String wrongModelKey = "WrongModel";
    public static String wrongCapacityKey = "WrongCapacity";
    public static String onlineWebsiteUrlKey = "OnlineWebsiteUrl";
    /**
     * The spelling of the key value is part of its name, so changing it breaks any lookup that
     * uses the old value.
     */
    public static String wrongRefCodeKey = "WronggRefCode";
    public static String userWrongMakeKey = "UserWrongMake";
    public static String userWrongModelKey = "UserWrongModel";
    public static String userWrongCapacityKey = "UserWrongCapacity";
    public static String userWrongCommentsKey = "UserWrongComments";
    public static String nonTradeEmailKey = "NonTradeleEmail";
    public static String onlineRefCodeKey = "online_refcode";
    public static String tempQrRefCodeKey = "Temp_QR_RefCode";
    public static String existingRefCodeKey = "ExistingRefCode";
}
