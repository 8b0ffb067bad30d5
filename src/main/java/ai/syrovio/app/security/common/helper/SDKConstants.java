/*
 * Gathers the SDK's shared constants: numeric codes for security checks, display titles,
 * SharedPreferences file and key names, response and action strings, result codes and build flavor
 * names. Most are static final primitives or String literals, which javac inlines into the classes
 * that use them, so changing one requires recompiling each of those classes. A few values are
 * computed once during class initialization from Build fields, ActivityTracker and
 * NativeInteractor; these, and the private UN_AUTHORIZED, are read through getters on INSTANCE.
 * Reading an inlined constant does not initialize this class, but touching INSTANCE or
 * THIREDACTION does.
 */
package ai.syrovio.app.security.common.helper;

import ai.syrovio.app.security.main.ActivityTracker;
import ai.syrovio.app.security.main.scan.ScanUtils;

import android.os.Build;

import androidx.annotation.Keep;

/**
 * Keep tells code shrinkers to retain this class and its members under their names, so lookups by
 * name still find them.
 */
@Keep
public final class SDKConstants {
    /**
     * Integration channel ids split into prod and non-prod values; each is a distinct int, e.g. 91
     * for the prod entry and 1901 for its non-prod counterpart.
     */
    public static final int  FINCARE_PROD_CHANNELID = 91;
    public static final String  FINCARE_PACKAGENAME = "com.example.mb";
    public static final int FINCARE_NONPROD_CHANNELID = 1901;
    public static final int SBI_QUICK_NONPROD_CHANNELID = 2701;
    public static final int  MYBANK_NONPROD_CHANNELID = 20;
    public static final int  YES_BANK_IRIS_NONPROD_CHANNELID = 2113;
    /**
     * Same text as BUSY_BOX_DETECTION_TITLE, so a title cannot tell these two checks apart; their
     * codes 47 and 48 can.
     */
    public static final  String PERFORM_ATTESTATION_TITLE = "Rooted device detected";
    public static final int PERFORM_ATTESTATION_CODE = 47;
    public static final  int SU_BINARY_DETECTION_CODE = 49;
    public static final  String BUSY_BOX_DETECTION_TITLE = "Rooted device detected";;
    public static final int  BUSY_BOX_DETECTION_CODE = 48;
    /**
     * Preference keys carry an app_syrovio_ prefix; SharedPreferenceHelper reads this key through
     * its own literal, so a rename here must be repeated there.
     */
    public static final String THREAD_DETECTED_FLAG = "app_syrovio_threatDetectedFlag";
    public static final String THREAD_DETECTED_REASION = "app_syrovio_threatDetectedReasion";
    public static final int SCREEN_OVERLAY_DETECTION_CODE = 23;
    public static final int INSTALLED_APP_SIGNATURE_VALIDATION_CODE = 22;
    public  static final String SAFETYNET_TITLE = "Safetynet Check";
    public  static final int SAFETY_NET_CODE =37;
    /**
     * WARN and BLOCK hold the same text as ACTION_REQUIRED_WARN and ACTION_REQUIRED_BLOCK, so
     * String.equals treats each pair as one value.
     */
    public  static final String WARN = "Warning";
    public  static final String BLOCK = "Block";
    public  static final String REVERSE_ENGINEERING_DETECTION_TITLE = "Application Is Reverse Engineered";
    public  static final String ROOT_FRAMEWORK_DETECT_TITLE = "Root Framework Detected";
    public static final int ROOT_BEET_COUNT_CODE = 28;
    public static final int DISABLE_SCREEN_SHOT_RECORDING = 29;
    public static final int TAP_JACKING_CODE = 27;
    public static final  String TAP_JACKING_TITLE = "TAP Jacking Check";
    public static final String CUST_REF_ID = "app_syrovio_custRefIdAPI";
    /**
     * Typed Object, so it is not a compile-time constant and is never inlined; callers get it from
     * getUN_AUTHORIZED as Object and must cast it to use String methods.
     */
    private static final Object  UN_AUTHORIZED = "app_syrovio_unauthorized";
    public static final String DATE_TIME_FOR_RULE_CONFIG_API = "app_syrovio_dateTimeForRuleConfigAPI";
    public static final String ACCESS_TOKEN = "app_syrovio_ms_access_token";
    public static final String SELINUX_FLAG = "app_syrovio_Selinuxflag";
    public static final String CLASS_NAME = "ai.syrovio.apk.Utils";
    /**
     * Same name as the preferences file SharedPreferenceHelper opens, which passes the literal
     * rather than this constant.
     */
    public static final String DATA_SHARED_PREFERENCE = "secretkey";
    public static final String AES_KEY= "app_syrovio_aes_key";
    public static final String REFRESH_TOKEN = "app_syrovio_ms_refresh_token";
    public static final String SBIN_INSTALLED_TITLE = "SBIN Check";
    public static final int SBIN_INSTALLED_CODE = 18;
    public static final String IMAGE_FILE_CHANNEL_DETAILS = "app_syrovio_imageFileChannelDetials";
    public static final String FRIDA_DETECT_TITLE = "Frida Detection Check";
    public static final String HOOKING_APP_INSTALLED_TITLE = "Hooking Framework Check";
    public static final String HOOKING_TRACES_FOUND_TITLE = "Hooking Traces Check";
    public static final String APPLICATION_SIGNATURE_VALIDATION_TITLE = "Application Signature Validation";
    public static final String MAGISK_SIGNATURE_VALIDATION_TITLE = "Magisk Signature Validation";
    public static final String NETWORK_VERIFICATION_TITLE = "Network Verification";
    public static final String NETWORK_VERIFICATION_RESPONSE_SAFE_MESSAGE = "Network Is Secure";
    public static final String NETWORK_VERIFICATION_RESPONSE_UNSAFE_CERTIFICATE_MESSAGE = "Unknown Certificate Is Installed In Device";
    public static final String NETWORK_VERIFICATION_RESPONSE_UNSAFE_SSL_MESSAGE = "Hostname Verification Failed";
    public static final String PROXY_ENABLED_TITLE = "Proxy Check";
    public static final int CERTIFICATE_INSTALLED_CODE = 11;
    public static final int PROXY_ENABLED_CODE = 10;
    public static final int HOOKING_TRACES_FOUND_CODE = 9;
    public static final int FRIDA_DETECT_CODE = 8;
    public static final String MAGISK_ROOT_DETECTION_TITLE = "Magisk Root Detection";
    public static final String APPLICATION_SPOOFING_TITLE = "StrandHogg Check";
    public static final int APPLICATION_SPOOFING_CODE = 7;
    public static final int HOOKING_APP_INSTALLED_CODE = 6;
    /**
     * APPLICATION_INSTALLATION_SOURCE_CODE is 5, the same as IF_FEATURE_ENABLE below, so an int
     * alone does not say which group it came from; compare codes only within one group.
     */
    public static final int APPLICATION_INSTALLATION_SOURCE_CODE = 5;
    public static final  String APPLICATION_INSTALLTION_SOURCE_TITLE = "Check the application installation Source";
    public static final String JSON_DECRYPTION_DONE = "jsonDecryption";
    public static final String NEXT_TIME_SLOT_FOR_SYNC = "NextTimeSlotForSyncVulnerabilityScanData";
    public static final String LAST_KNOWN_SECURITY_FLAW_FOR_SERVER = "app_syrovio_last_known_security_flaw_for_server";
    public static final String LAST_KNOWN_SECURITY_FLAW_RESPONSE = "app_syrovio_last_known_security_flaw_response";
    /**
     * These values are uppercase and String.equals is case-sensitive, so a response of "safe"
     * matches neither.
     */
    public static final String RESPONSE_UNSAFE = "UNSAFE";
    public static final String RESPONSE_SAFE = "SAFE";
    public static final String HANDSHAKE = "app_syrovio_handshake";
    public static final String SAFETYNET_CALL = "app_syrovio_safetynet_call";
    public static final String APK_FILE_VERSION_CODE = "apkFileVersionCode";
    public static final String APK_PATH = "apk";
    public static final String APP_VERSIONCODE = "app_syrovio_appversioncode";
    public static final String SESSION_ID = "app_syrovio_session_id";
    public static final String ACCESSIBILITYSERVICE = "AccessibilityService";
    public static final int ACCESSIBILITY_SERVICE_CODE = 44;
    public static final String ACCESSIBILITY_SERVICE_TITLE = "Accessibility service permission check";
    public static final String ADMINSERVICE = "DeviceAdminService";
    public static final String PSP_HANDLER_CODE = "REAL";
    /**
     * Status strings for pending and done, and for function success and failure;
     * NO_SUCH_METHOD_EXIST has its own text, separate from FUNCTION_FAILURE.
     */
    public static final String PENDING = "PENDING";
    public static final String DONE = "DONE";
    public static final String FUNCTION_FAILURE = "FAILURE";
    public static final String FUNCTION_SUCCESS = "SUCCESS";
    public static final String NO_SUCH_METHOD_EXIST = "NO_SUCH_METHOD_EXIST";
    public static final String GEOCODE = "19.0911 ,72.9208";
    public static final String LIST_MOBILE_SESSION_ID = "app_syrovio_listMobileSessionID";
    public static final String UNIQUE_MOBILE_SESSION_ID = "app_syrovio_uniqueMobileSessionID";
    public static final String TYPE = "MOB";
    /**
     * One-letter codes S and F are compared as whole strings, so "Success" matches neither.
     */
    public static final String SUCCESS_RESPONSE = "S";
    public static final String FAILURE_RESPONSE = "F";
    /**
     * The negative result codes, from -10 to -3, never collide with the action codes 0 to 2 below,
     * so one int can carry either kind and the sign tells them apart.
     */
    public static final int NO_RULE_CONFIG_FOUND = -10;
    public static final int ON_ERROR = -9;
    public static final int ON_FAIL = -8;
    public static final int PSP_HANDSHAKE_FAILED = -6;
    public static final int ACTION_START_PROGRESS = 0;
    public static final int ACTION_STOP_PROGRESS = 1;
    public static final int ACTION_GO_AHEAD = 2;
    public static final  int SERVER_DOWN = -7;
    public static final int SESSION_EXPIRED = -3;
    public static final int SHELL_COMMAND = 0;
    public static final String CHECKSUM_DATA = "app_syrovio_dbdata";

    /**
     * Lifecycle codes 1 to 4, with NOT_BASED_ON_LIFECYCLE as 4, overlap the action codes and
     * SBIN_EXECUTOR and GREP_MAGISK_EXECUTOR; e.g. ON_CREATE and EMULATOR_CODE are both 1.
     */
    public static final int ON_CREATE = 1;
    public static final int ON_RESUME = 2;
    public static final int ON_DESTROY = 3;
    /**
     * Action strings NOTHING, Block and Warning; the last two match BLOCK and WARN above,
     * capitalization included.
     */
    public static final String ACTION_REQUIRED_NOTHING = "NOTHING";
    public static final String ACTION_REQUIRED_BLOCK = "Block";
    public static final String ACTION_REQUIRED_WARN = "Warning";
    public static final int NOT_BASED_ON_LIFECYCLE =  4;
    /**
     * Codes from 204 upward sit above the low check codes so both can share one int space; each
     * value in this run is distinct.
     */
    public static final int INTERNET_CALL_CONNECTED_CODE = 204;
    public static final int ZYGISK_FRAMEWORK_DETECTION_CODE = 205;
    public static final int ACTIVE_FRIDA_DETECTION_CODE = 206;
    public static final int APPLICATION_ATTESTATION_CODE = 207;
    public static final int LOG_ENABLED_CODE = 208;
    public static final int ACTIVE_HOOKING_TRACES_CODE = 210;
    public static final int DB_MODIFY_IDENTIFY_CODE = 211;
    public static final int HIDE_MY_APP_LIST_CODE = 212;
    public static final int KEYLOGGER_PREVENTION_CODE = 213;
    public static final int ANTI_DEBUGGER_PREVENTION_CODE = 214;
    public static final int APP_BLOCK_LISTING_CODE = 215;
    public static final int DEVICE_BLOCK_LISTING_CODE = 216;
    public static final int OLD_VERSION_APPLICATION_CODE = 217;
    public static final int APPLICATION_ATTESTATION_NEW_CODE = 219;
    public static final int MOCK_LOCATION_ENABLED_CODE = 34;
    public static final String MOCK_LOCATION_ENABLED_TITLE = "Mock Location Check";
    public static final int UNKNOWN_SOURCE_ENABLED_CODE = 33;
    public static final String  UNKNOWN_SOURCE_ENABLED_TITLE ="Unknown Source Check";
    public static final int GOOGLE_PLAY_SERVICE_INSTALLED_CODE = 32;
    public static final String GOOGLE_PLAY_SERVICE_INSTALLED_TITLE = "Check Google Play Service Is Installed Or Not";
    public static final int GOOGLE_PLAY_STORE_VERSION_VALIDATION_CODE = 42;
    public static final String GOOGLE_PLAY_STORE_VERSION_VALIDATION_TITLE = "Application Version Check";
    public static final int SCREEN_TIMEOUT_ENABLED_CODE = 31;
    public static final String SCREEN_TIMEOUT_ENABLED_TITLE = "Screen Timeout Check";
    public static final int DEVELOPER_OPTION_ENABLE_DETECTION_CODE = 30;
    public static final  String DEVLOPER_OPTION_ENABLE_TITLE = "Developer Mode Enable Detection";
    public static final  String DEVICE_LOCK_ENABLED_TITLE = "Device Lock Check";
    /**
     * Token request codes 1001 and 1002 sit above every check, action and result code in this
     * class.
     */
    public static final int GET_ACCESS_TOKEN = 1001;
    public static final int GET_REFRESH_TOKEN = 1002;
    /**
     * Keys with the same app_syrovio_ prefix as the other preference keys.
     */
    public static final String INVALID_GRANT = "app_syrovio_invalid_grant";
    public static final String INVALID_CLIENT = "app_syrovio_invalid_client";
    public static final String INVALID_TOKEN = "app_syrovio_invalid_token";
    public static final int IF_FEATURE_ENABLE = 5;
    public static final int ADMINISTRATOR_PERMISSION_ENABLED_CODE = 35 ;
    public static final String ADMINISTRATOR_PERMISSION_ENABLED_TITLE = "Administrator Permission Check";
    public static final int SECURE_STORAGE_CODE = 36;
    public static final String ERROR_HEADER_DESCRIPTION = "Access token expired";
    public static final int GET_DEVICE_DETAILS_CODE = 21;
    public static  final String EMULATOR_TITLE = "Emulator Check";
    public static  final String ROOT_FOLDER_DETECTION_TITLE = "Root Folder Detection";
    public static  final String MEMORY_CARD_DETECTION_TITLE = "Memory Card Detection";
    public static final  String ACTIVE_USB_CONNECTION_TITLE = "Active USB connection Check";
    public static final int ACTIVE_USB_CONNECTION_CODE = 45;
    public static final String ACTIVE_WIRELESS_ADB_CHECK_TITLE = "Active wireless ADB connection Check";
    public static final  int ACTIVE_WIRELESS_ADB_CHECK_CODE = 46;
    public static final String DEVICE_ENCRYPTION_TITLE = "Device Encryption";
    public static final int DEVICE_ENCRYPTION_CODE = 40;
    public static final int SSL_PINNING_CODE = 39;
    public static final int TIME_SETTING_MANIPULATION_CODE = 41;
    public static final String TIME_SETTING_MANIPULATION_TITLE = "Time Date Manipulation";
    public static final int WIFI_SECURITY_CODE = 43;
    public static final String WIFI_SECURITY_TITLE = "Scan WiFi";
    public static  final String  SCREENSHOT_PREVENTION_TITLE = "Disable Screenshot And Screen Recording";
    public static final int DEVICE_LOCK_ENABLED_CODE = 15;
    public static final String SCREEN_SHARING_TITLE = "Screen Mirroring Check";
    public static final int SCREEN_SHARING_CODE = 12;
    public static final  String NATIVE_METHOD_FOUND_TITLE = "Native Method Check";
    public static final int NATIVE_METHOD_FOUND_CODE = 13;
    public  static final String CERTIFICATE_INSTALLED_TITLE = "Certificate Installation Check";
    public static final String VPN_ENABLED_TITLE = "VPN Check";
    public static final int VPN_ENABLED_CODE = 24;
    public static final int TRUST_MANAGER = 26;
    public static final String USB_DEBUG_ENABLED_TITLE ="USB Debugging Check";
    public static final int USB_DEBUG_ENABLED_CODE = 25;
    public static final String ROOTED_DEVICE_FLAG_TITLE = "Root Check";
    public static final int ROOTED_DEVICE_FLAG_CODE = 2;
    public static final String APK_UPDATED_TITLE = "Check Dex Apk Is Updated";
    public static final String APPLICATION_DEBUG_MODE_TITLE = "Application Debugging Check";
    public static final int APPLICATION_DEBUG_MODE_ENABLED_CODE = 19;
    public static final int HANDLE_MEMORIZING_TRUST_MANAGER = 20;
    public static final int EMULATOR_CODE = 1;
    public static final String RESPONSE_SAFE_MESSAGE = "No Security Flaw Detected";
    public static final String RESPONSE_UNSAFE_MESSAGE = "Security Flaw Detected";
    public static final int SBIN_EXECUTOR = 3;
    public static final int GREP_MAGISK_EXECUTOR = 4;
    public static final  int REVERSE_ENGINEERING_DETECTION_CODE = 17;
    public static final int MAGISK_SIGNATURE_VALIDATION_CODE = 16;
    public static final int ROOT_FOLDER_DETECTION_CODE = 38;
    /**
     * KEY_SHARED_PREF_NAME names a preferences file different from DATA_SHARED_PREFERENCE, so a
     * key written to one file is not found in the other.
     */
    public static final String KEY_APP_GEN_ID = "app_gen_id";
    public static final String KEY_CLIENT_SECRET = "client_secret";
    public static final String KEY_IV = "iv";
    public static final String KEY_SHARED_PREF_NAME = "AppSec";


    /**
     * Sole instance; the getters below read static fields, so calling them through INSTANCE
     * returns the values set during class initialization.
     */
    public static final SDKConstants INSTANCE = new SDKConstants();
    /**
     * Built once from Build fields: with BRAND x and MODEL y it reads "x : y", spaces around the
     * colon included.
     */
    private static final String DEVICE_MODEL = android.os.Build.BRAND + " : " + android.os.Build.MODEL;
    /**
     * No separator is added, so RELEASE "14" gives "Android14".
     */
    private static final String OS = "Android" + Build.VERSION.RELEASE;
    /**
     * Computed once at class initialization from the activity ActivityTracker reports at that
     * moment and from native str28. If the native library is not loaded, str28 throws
     * UnsatisfiedLinkError, class initialization fails with ExceptionInInitializerError, and later
     * uses of the class throw NoClassDefFoundError.
     */
    public static final String THIREDACTION = ScanUtils.INSTANCE.resolveString(ActivityTracker.Companion.getCurrentActivity(), NativeInteractor.INSTANCE.str28());
    /**
     * Flavor names pairing offline or online with Prod or Dev; comparisons against them are
     * case-sensitive.
     */
    public static final String FLAVOR_OFFLINE_PROD = "offlineProd";
    public static final String FLAVOR_OFFLINE_DEV = "offlineDev";
    public static final String FLAVOR_ONLINE_PROD = "onlineProd";
    public static final String FLAVOR_ONLINE_DEV = "onlineDev";

    /**
     * Private, so INSTANCE is the only instance.
     */
    private SDKConstants() {}

    public final String getDEVICE_MODEL() {
        return DEVICE_MODEL;
    }

    public final String getOS() {
        return OS;
    }

    /**
     * Returns the cached value; str28 and resolveString are not called again.
     */
    public final String getTHIREDACTION() {
        return THIREDACTION;
    }

    /**
     * Returns Object, matching the field's declared type.
     */
    public final Object getUN_AUTHORIZED() {
        return UN_AUTHORIZED;
    }
}
