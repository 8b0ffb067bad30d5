/*
 * Keeps app settings and cached server data as key/value pairs in SharedPreferences, with a static
 * getter and setter for each fixed key. Most public accessors go through four private helpers that
 * open the preferences on every call. Strings read back as null and longs as 0 when a key was
 * never written, so callers must handle both. Writes use apply, which updates the in-memory copy
 * at once and saves to disk in the background. Only the language is read from a separate, named
 * preferences file; every other key lives in the default file.
 */
package com.altetix.cedge.cedge.utils;

import android.content.Context;
import android.content.SharedPreferences;

import android.preference.PreferenceManager;

public class AppPreferences {

    /**
     * Returns the package's default preferences file. Every helper below uses it, so all keys in
     * this class except the language share one file and one namespace.
     */
    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    // ---------------- String setter ----------------
    private static void setString(Context context, String key, String value) {
        // apply returns before the disk write finishes, but a read right afterwards already sees
        // the new value because the in-memory map is updated first. Passing null as the value
        // removes the key, after which the matching getter returns null again.
        getPreferences(context).edit().putString(key, value).apply();
    }

    // ---------------- String getter ----------------
    private static String getString(Context context, String key) {
        // Null is the default, so a key that was never saved reads as null. Callers must
        // null-check before parsing or comparing the text.
        return getPreferences(context).getString(key, null);
    }

    // ---------------- Long setter ----------------
    private static void setLong(Context context, String key, long value) {
        // Only the timestamp and the session time use long storage. Reading a long key through
        // getString, or a string key through getLong, throws ClassCastException, so each key must
        // always keep one type.
        getPreferences(context).edit().putLong(key, value).apply();
    }

    // ---------------- Long getter ----------------
    private static long getLong(Context context, String key) {
        // 0L also stands for "never set", so a stored 0 cannot be told apart from a missing value.
        return getPreferences(context).getLong(key, 0L);
    }

    // ---------------- Common Preferences ----------------
    public static void setUserServiceFirst(Context context, String value){ setString(context, "USERSERVICEFIRST", value); }
    public static String getUserServiceFirst(Context context){ return getString(context, "USERSERVICEFIRST"); }

    public static void setRateOfInterestPdf(Context context, String value){ setString(context, "isRateofInterestPDF", value); }
    public static String getRateOfInterestPdf(Context context){ return getString(context, "isRateofInterestPDF"); }

    /**
     * The id saved here is read by ApiHeaders.buildAuthHeaders as the key for encrypting the
     * request body and as the "secretKey" payload field. Until it is set, that field is left out
     * and the encryption receives null.
     */
    public static void setAndroidId(Context context, String value){ setString(context, "androidid", value); }
    public static String getAndroidId(Context context){ return getString(context, "androidid"); }

    public static void setLogLastTime(Context context, String value){ setString(context, "loglasttime", value); }
    public static String getLogLastTime(Context context){ return getString(context, "loglasttime"); }

    public static void setAboutUs(Context context, String value){ setString(context, "aboutus", value); }
    public static String getAboutUs(Context context){ return getString(context, "aboutus"); }

    public static void setAppBankName(Context context, String name){ setString(context, "app_bankname", name); }
    public static String getAppBankName(Context context){ return getString(context, "app_bankname"); }

    /**
     * login_cifnumber and cifnumber (setCifNumber further down) are separate keys; writing one
     * does not update the other.
     */
    public static void setLoginCifNumber(Context context, String value){ setString(context, "login_cifnumber", value); }
    public static String getLoginCifNumber(Context context){ return getString(context, "login_cifnumber"); }

    public static void setFirstLastName(Context context, String value){ setString(context, "firstlastname", value); }
    public static String getFirstLastName(Context context){ return getString(context, "firstlastname"); }

    /**
     * lastname has only a setter in this class, and it is a different key from firstlastname
     * above.
     */
    public static void setLastName(Context context, String value){ setString(context, "lastname", value); }

    /**
     * JSON is stored as raw text. Parsing, and any parse failure, are up to the callers, and null
     * comes back if nothing was saved.
     */
    public static void setAccountListJson(Context context, String value){ setString(context, "accountListJson", value); }
    public static String getAccountListJson(Context context){ return getString(context, "accountListJson"); }

    public static void setCommissionAndTax(Context context, String value){ setString(context, "CommissionAndTax", value); }
    public static String getCommissionAndTax(Context context){ return getString(context, "CommissionAndTax"); }

    public static void setMobNews(Context context, String value){ setString(context, "mobNews", value); }
    public static String getMobNews(Context context){ return getString(context, "mobNews"); }

    public static void setAllAccountListNumber(Context context, String value){ setString(context, "allAccountlistnumber", value); }
    public static String getAllAccountListNumber(Context context){ return getString(context, "allAccountlistnumber"); }

    public static void setGradientMiddle(Context context, String value){ setString(context, "gradientmiddle", value); }
    public static String getGradientMiddle(Context context){ return getString(context, "gradientmiddle"); }

    public static void setMobileNo(Context context, String value){ setString(context, "mobileno", value); }
    public static String getMobileNo(Context context){ return getString(context, "mobileno"); }

    /**
     * Saving-account data sits under three different keys: this one, saving_accountnumberlist and
     * SavingAccountListJson. Each is written and read on its own, with no syncing between them.
     */
    public static void setAllSavingListNumber1(Context context, String value){ setString(context, "allsavinglistnumber1", value); }
    public static String getAllSavingListNumber1(Context context){ return getString(context, "allsavinglistnumber1"); }

    /**
     * mobileimei is a separate key from androidid; ApiHeaders reads only androidid.
     */
    public static void setMobileImei(Context context, String value){ setString(context, "mobileimei", value); }
    public static String getMobileImei(Context context){ return getString(context, "mobileimei"); }

    /**
     * The Aadhar and card variants of the registration and security-question entries are four
     * independent keys, each holding whatever text the caller passes.
     */
    public static void setMobRegistrationByAadhar(Context context, String value){ setString(context, "MOBRegistrationByAadhar", value); }
    public static String getMobRegistrationByAadhar(Context context){ return getString(context, "MOBRegistrationByAadhar"); }

    public static void setAllStaffAccounts(Context context, String value){ setString(context, "allstaffaccounts", value); }
    public static String getAllStaffAccounts(Context context){ return getString(context, "allstaffaccounts"); }

    public static void setMobRegistrationByCard(Context context, String value){ setString(context, "MOBRegistrationByCard", value); }
    public static String getMobRegistrationByCard(Context context){ return getString(context, "MOBRegistrationByCard"); }

    public static void setNotificationCount(Context context, String value){ setString(context, "notificationCount", value); }
    public static String getNotificationCount(Context context){ return getString(context, "notificationCount"); }

    public static void setAllUserService(Context context, String value){ setString(context, "alluserservice", value); }
    public static String getAllUserService(Context context){ return getString(context, "alluserservice"); }

    public static void setMobSecurityQuestionByAadhar(Context context, String value){ setString(context, "MOBSecurityQuestionByAadhar", value); }
    public static String getMobSecurityQuestionByAadhar(Context context){ return getString(context, "MOBSecurityQuestionByAadhar"); }

    public static void setNotificationCountStatus(Context context, String value){ setString(context, "notificationCountStatus", value); }
    public static String getNotificationCountStatus(Context context){ return getString(context, "notificationCountStatus"); }

    /**
     * headerlight, headerdark and gradientmiddle are plain strings; any color parsing happens in
     * the callers.
     */
    public static void setHeaderLight(Context context, String value){ setString(context, "headerlight", value); }
    public static String getHeaderLight(Context context){ return getString(context, "headerlight"); }

    public static void setMobSecurityQuestionByCard(Context context, String value){ setString(context, "MOBSecurityQuestionByCard", value); }
    public static String getMobSecurityQuestionByCard(Context context){ return getString(context, "MOBSecurityQuestionByCard"); }

    /**
     * This pair and setNotificationCount/getNotificationCount both use the key
     * "notificationCount", so they read and overwrite the same stored value.
     */
    public static void setNotificationCountRepeat(Context context, String value){ setString(context, "notificationCount", value); }
    public static String getNotificationCountRepeat(Context context){ return getString(context, "notificationCount"); }

    public static void setHeaderDark(Context context, String value){ setString(context, "headerdark", value); }
    public static String getHeaderDark(Context context){ return getString(context, "headerdark"); }

    /**
     * Transfer limits are kept as the strings given. A caller comparing an amount must parse them
     * and handle null for limits that were never saved.
     */
    public static void setInterBankImpsPerDay(Context context, String value){ setString(context, "Mob_InterBank_IMPS_PerDay", value); }
    public static String getInterBankImpsPerDay(Context context){ return getString(context, "Mob_InterBank_IMPS_PerDay"); }

    /**
     * The OTP timer values are strings as well, so a caller that needs a number must parse them
     * and handle null.
     */
    public static void setOtpTimerBank(Context context, String value){ setString(context, "otpTimerBank", value); }
    public static String getOtpTimerBank(Context context){ return getString(context, "otpTimerBank"); }

    /**
     * The key text "bankAdvisetmentCount", like "bankrespone", "postivePayLink" and "swtichstatus"
     * below, must stay exactly as written, because earlier values are found only by this exact
     * string.
     */
    public static void setBankAdvisementCount(Context context, String value){ setString(context, "bankAdvisetmentCount", value); }
    public static String getBankAdvisementCount(Context context){ return getString(context, "bankAdvisetmentCount"); }

    public static void setInterBankImpsPerTransaction(Context context, String value){ setString(context, "Mob_InterBank_IMPS_PerTransaction", value); }
    public static String getInterBankImpsPerTransaction(Context context){ return getString(context, "Mob_InterBank_IMPS_PerTransaction"); }

    public static void setOtpTimerValidity(Context context, String value){ setString(context, "otptimerValidity", value); }
    public static String getOtpTimerValidity(Context context){ return getString(context, "otptimerValidity"); }

    public static void setBankAdvisementData(Context context, String value){ setString(context, "bankAdvisetmentData", value); }
    public static String getBankAdvisementData(Context context){ return getString(context, "bankAdvisetmentData"); }

    public static void setInterBankNeftPerDay(Context context, String value){ setString(context, "Mob_InterBank_NEFT_PerDay", value); }
    public static String getInterBankNeftPerDay(Context context){ return getString(context, "Mob_InterBank_NEFT_PerDay"); }

    /**
     * pausetime and resumetime are strings, unlike the long session time and timestamp, so any
     * time arithmetic needs a parse first.
     */
    public static void setPauseTime(Context context, String value){ setString(context, "pausetime", value); }
    public static String getPauseTime(Context context){ return getString(context, "pausetime"); }

    public static void setBankId(Context context, String value){ setString(context, "bank_id", value); }
    public static String getBankId(Context context){ return getString(context, "bank_id"); }

    public static void setInterBankNeftPerTransaction(Context context, String value){ setString(context, "Mob_InterBank_NEFT_PerTransaction", value); }
    public static String getInterBankNeftPerTransaction(Context context){ return getString(context, "Mob_InterBank_NEFT_PerTransaction"); }

    /**
     * perTransactionLimitIMPS is its own key, independent of Mob_InterBank_IMPS_PerTransaction
     * above; saving one leaves the other unchanged.
     */
    public static void setPerTransactionLimitImps(Context context, String value){ setString(context, "perTransactionLimitIMPS", value); }
    public static String getPerTransactionLimitImps(Context context){ return getString(context, "perTransactionLimitIMPS"); }

    public static void setBankResponse(Context context, String value){ setString(context, "bankrespone", value); }
    public static String getBankResponse(Context context){ return getString(context, "bankrespone"); }

    public static void setInterBankNeftPerTransactionNonBusinessDay(Context context, String value){ setString(context, "Mob_InterBank_NEFT_PerTransaction_NonBusinessDay", value); }
    public static String getInterBankNeftPerTransactionNonBusinessDay(Context context){ return getString(context, "Mob_InterBank_NEFT_PerTransaction_NonBusinessDay"); }

    public static void setPositivePayLink(Context context, String value){ setString(context, "postivePayLink", value); }
    public static String getPositivePayLink(Context context){ return getString(context, "postivePayLink"); }

    /**
     * billerCategoryJson is a different key from billercategorylist, which is written by
     * setBillerCategoryList near the end.
     */
    public static void setBillerCategoryJson(Context context, String json){ setString(context, "billerCategoryJson", json); }
    public static String getBillerCategoryJson(Context context){ return getString(context, "billerCategoryJson"); }

    public static void setInterBankRtgsPerDay(Context context, String value){ setString(context, "Mob_InterBank_RTGS_PerDay", value); }
    public static String getInterBankRtgsPerDay(Context context){ return getString(context, "Mob_InterBank_RTGS_PerDay"); }

    /**
     * The product list count and the product list data are stored separately, so nothing here
     * keeps the count matching the data.
     */
    public static void setProductListCount(Context context, String value){ setString(context, "productListCount", value); }
    public static String getProductListCount(Context context){ return getString(context, "productListCount"); }

    public static void setCbsRegion(Context context, String value){ setString(context, "cbsRegion", value); }
    public static String getCbsRegion(Context context){ return getString(context, "cbsRegion"); }

    public static void setInterBankRtgsPerTransaction(Context context, String value){ setString(context, "Mob_InterBank_RTGS_PerTransaction", value); }
    public static String getInterBankRtgsPerTransaction(Context context){ return getString(context, "Mob_InterBank_RTGS_PerTransaction"); }

    public static void setProductListData(Context context, String value){ setString(context, "productListData", value); }
    public static String getProductListData(Context context){ return getString(context, "productListData"); }

    public static void setContactUs(Context context, String value){ setString(context, "contactus", value); }
    public static String getContactUs(Context context){ return getString(context, "contactus"); }

    public static void setInterBankRtgsPerTransactionNonBusinessDay(Context context, String value){ setString(context, "Mob_InterBank_RTGS_PerTransaction_NonBusinessDay", value); }
    public static String getInterBankRtgsPerTransactionNonBusinessDay(Context context){ return getString(context, "Mob_InterBank_RTGS_PerTransaction_NonBusinessDay"); }

    public static void setResumeTime(Context context, String value){ setString(context, "resumetime", value); }
    public static String getResumeTime(Context context){ return getString(context, "resumetime"); }

    public static void setContactUsMail(Context context, String value){ setString(context, "contactusMail", value); }
    public static String getContactUsMail(Context context){ return getString(context, "contactusMail"); }

    public static void setIntraBankOtherAccountPerDay(Context context, String value){ setString(context, "Mob_IntraBank_OtherAccount_PerDay", value); }
    public static String getIntraBankOtherAccountPerDay(Context context){ return getString(context, "Mob_IntraBank_OtherAccount_PerDay"); }

    public static void setSavingAccountNumberList(Context context, String value){ setString(context, "saving_accountnumberlist", value); }
    public static String getSavingAccountNumberList(Context context){ return getString(context, "saving_accountnumberlist"); }

    /**
     * Stored as a long and returned as 0 until set. No unit conversion happens here; the value is
     * whatever the caller passed.
     */
    public static void setCurrentTimestamp(Context context, long timestamp){ setLong(context, "currenttimestamp", timestamp); }
    public static long getCurrentTimestamp(Context context){ return getLong(context, "currenttimestamp"); }

    public static void setIntraBankOtherAccountPerTransaction(Context context, String value){ setString(context, "Mob_IntraBank_OtherAccount_PerTransaction", value); }
    public static String getIntraBankOtherAccountPerTransaction(Context context){ return getString(context, "Mob_IntraBank_OtherAccount_PerTransaction"); }

    /**
     * secquest1 to secquest3 each hold one string under its own key, and each returns null until
     * that particular question is saved.
     */
    public static void setSecQuest1(Context context, String value){ setString(context, "secquest1", value); }
    public static String getSecQuest1(Context context){ return getString(context, "secquest1"); }

    /**
     * The fingerprint flags are strings, not booleans. Callers compare the text, and null means
     * the flag was never set.
     */
    public static void setFingerPrintEnabled(Context context, String value){ setString(context, "fingerPrintEnabled", value); }
    public static String getFingerPrintEnabled(Context context){ return getString(context, "fingerPrintEnabled"); }

    public static void setIntraBankOwnAccountPerDay(Context context, String value){ setString(context, "Mob_IntraBank_OwnAccount_PerDay", value); }
    public static String getIntraBankOwnAccountPerDay(Context context){ return getString(context, "Mob_IntraBank_OwnAccount_PerDay"); }

    public static void setSecQuest2(Context context, String value){ setString(context, "secquest2", value); }
    public static String getSecQuest2(Context context){ return getString(context, "secquest2"); }

    public static void setFingerPrintScreenUpdate(Context context, String value){ setString(context, "fingerPrintScreenUpdate", value); }
    public static String getFingerPrintScreenUpdate(Context context){ return getString(context, "fingerPrintScreenUpdate"); }

    public static void setIntraBankOwnAccountPerTransaction(Context context, String value){ setString(context, "Mob_IntraBank_OwnAccount_PerTransaction", value); }
    public static String getIntraBankOwnAccountPerTransaction(Context context){ return getString(context, "Mob_IntraBank_OwnAccount_PerTransaction"); }

    public static void setSecQuest3(Context context, String value){ setString(context, "secquest3", value); }
    public static String getSecQuest3(Context context){ return getString(context, "secquest3"); }

    /**
     * The quick-transfer limits use keys without the Mob_ prefix, so they are separate from the
     * Mob_InterBank_* and Mob_IntraBank_* entries.
     */
    public static void setInterBankQuickPerDayAmount(Context context, String value){ setString(context, "interBankQuickPerDayAmount", value); }
    public static String getInterBankQuickPerDayAmount(Context context){ return getString(context, "interBankQuickPerDayAmount"); }

    public static void setUpiPerDay(Context context, String value){ setString(context, "Mob_UPI_PerDay", value); }
    public static String getUpiPerDay(Context context){ return getString(context, "Mob_UPI_PerDay"); }

    /**
     * Uses long storage like the timestamp, so 0 is returned before the first save.
     */
    public static void setSessionTime(Context context, long sessionTime){ setLong(context, "sessiontime", sessionTime); }
    public static long getSessionTime(Context context){ return getLong(context, "sessiontime"); }

    public static void setInterBankQuickPerTransaction(Context context, String value){ setString(context, "interBankQuickPerTransaction", value); }
    public static String getInterBankQuickPerTransaction(Context context){ return getString(context, "interBankQuickPerTransaction"); }

    public static void setUpiPerTransaction(Context context, String value){ setString(context, "Mob_UPI_PerTransaction", value); }
    public static String getUpiPerTransaction(Context context){ return getString(context, "Mob_UPI_PerTransaction"); }

    public static void setSwitchStatus(Context context, String value){ setString(context, "swtichstatus", value); }
    public static String getSwitchStatus(Context context){ return getString(context, "swtichstatus"); }

    public static void setIntraBankQuickPerDayAmount(Context context, String value){ setString(context, "intraBankQuickPerDayAmount", value); }
    public static String getIntraBankQuickPerDayAmount(Context context){ return getString(context, "intraBankQuickPerDayAmount"); }

    public static void setRegistrationBased(Context context, String value){ setString(context, "RegistrationBased", value); }
    public static String getRegistrationBased(Context context){ return getString(context, "RegistrationBased"); }

    /**
     * testingcount has only a setter in this class.
     */
    public static void setTestingCount(Context context, String value){ setString(context, "testingcount", value); }

    public static void setIntraBankQuickPerTransaction(Context context, String value){ setString(context, "intraBankQuickPerTransaction", value); }
    public static String getIntraBankQuickPerTransaction(Context context){ return getString(context, "intraBankQuickPerTransaction"); }

    public static void setSavingAccountListJson(Context context, String json){ setString(context, "SavingAccountListJson", json); }
    public static String getSavingAccountListJson(Context context){ return getString(context, "SavingAccountListJson"); }

    /**
     * The token is kept as given in the default preferences; passing null removes it, and getToken
     * then returns null.
     */
    public static void setToken(Context context, String token){ setString(context, "token", token); }
    public static String getToken(Context context){ return getString(context, "token"); }

    public static void setTransactionLimits(Context context, String transactionLimits){ setString(context, "TransactionLimits", transactionLimits); }
    public static String getTransactionLimits(Context context){ return getString(context, "TransactionLimits"); }

    public static void setUserStatus(Context context, String userStatus){ setString(context, "userStatus", userStatus); }
    public static String getUserStatus(Context context){ return getString(context, "userStatus"); }

    public static void setUserDetails(Context context, String userDetails){ setString(context, "userdetails", userDetails); }
    public static String getUserDetails(Context context){ return getString(context, "userdetails"); }

    public static void setCifNumber(Context context, String cifNumber){ setString(context, "cifnumber", cifNumber); }
    public static String getCifNumber(Context context){ return getString(context, "cifnumber"); }

    /**
     * fingerPrintpopup and billercategorylist have only setters in this class.
     */
    public static void setFingerPrintPopup(Context context, String fingerPrintpopup){ setString(context, "fingerPrintpopup", fingerPrintpopup); }

    public static void setBillerCategoryList(Context context, String billercategorylist){ setString(context, "billercategorylist", billercategorylist); }

    // The dashboard's settings: banner slider ("0" = no banners; the images as a JSON list of addresses),
    // the external link tile ("0" = none), the greeting name, the add-account flag, the chosen language.
    public static String getBannerStatus(Context context){ return getPreferences(context).getString("bannerstatus", "0"); }
    public static String getBannerImages(Context context){ return getString(context, "bannerimages"); }
    public static String getExternalUrl(Context context){ return getPreferences(context).getString("externalurl", "0"); }
    public static String getWelcomeName(Context context){ return getString(context, "welcomename"); }
    public static void setAddAccountFlag(Context context, String value){ setString(context, "addaccountflag", value); }
    /**
     * The language comes from the separate "Locale Preference" file under the key "Saved Locale",
     * and is "" rather than null when unset.
     */
    public static String getLanguage(Context context){ return context.getSharedPreferences("Locale Preference", Context.MODE_PRIVATE).getString("Saved Locale", ""); }
}
