/*
 * Persists a login response into AppPreferences. storeLoginResponse parses the JSON, saves the
 * plain fields and hands the same object to storeTransactionLimits. It then encrypts the customer
 * number, the full name and the mobile number before storing them. Encryption uses CryptoUtils
 * with the Android ID from AppPreferences and a key from SecurityUtils.buildKey over the app
 * signature hash, and CryptoUtils.identity runs before each encryptWithSalt. JSON errors are
 * swallowed, and each step writes as it goes, so a failure midway leaves earlier preferences
 * written and later ones untouched.
 */
package com.altetix.cedge.cedge.utils;

import android.content.Context;
import android.util.Log;

import com.altetix.cedge.cedge.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionData {
    public void storeLoginResponse(String response, Context context) {
        try {
            // These receive the raw string before any parsing, so they run even when the JSON is
            // malformed.
            AppPreferences.setUserServiceFirst(context,response);
            AppPreferences.setTransactionLimits(context,response);
            JSONObject jsonObject = new JSONObject(response);
            // optString gives an empty string for a missing question, so all three values are
            // always written once parsing succeeds.
            String question1 = jsonObject.optString("secQuest1");
            String question2 = jsonObject.optString("secQuest2");
            String question3 = jsonObject.optString("secQuest3");
            Log.i("RR", "question1**"+question1);
            Log.i("RR", "question2**"+question2);
            Log.i("RR", "question3**"+question3);
            AppPreferences.setSecQuest1(context,question1);
            AppPreferences.setSecQuest2(context,question2);
            AppPreferences.setSecQuest3(context,question3);
            // getJSONObject throws when userConfigurationDTO is absent. The outer catch then skips
            // fingerprint, limits, commission, encryption and the timestamp reset.
            JSONObject jsonObjectUserConfigurationDTO = jsonObject.getJSONObject("userConfigurationDTO");
            // A missing fingerPrintEnabled is stored as "0".
            if(jsonObjectUserConfigurationDTO.has("fingerPrintEnabled")) {
                AppPreferences.setFingerPrintEnabled(context,jsonObjectUserConfigurationDTO.optString("fingerPrintEnabled"));
            } else {
                AppPreferences.setFingerPrintEnabled(context, "0");
            }
            storeTransactionLimits(jsonObject, context);
            AppPreferences.setCommissionAndTax(context,response);

            CryptoUtils cryptoUtils = new CryptoUtils();
            try {
                // A missing bankCustomerNumber, firstName or lastName, or an encryption error,
                // silently ends this inner block. The encrypted values not yet written stay
                // unwritten, while the timestamp step below still runs.
                String loginCifNumber = jsonObjectUserConfigurationDTO.getString("bankCustomerNumber");
                String androidId = AppPreferences.getAndroidId(context);
                // The key is derived from the signature hash, and identity receives the Android ID
                // and this key before encryptWithSalt, which also takes the Android ID.
                String Password = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));
                CryptoUtils.identity(androidId, Password);
                // The same ciphertext is stored both as the login CIF number and as the CIF
                // number.
                String encryptedCifNumber = cryptoUtils.encryptWithSalt(loginCifNumber, androidId);
                AppPreferences.setLoginCifNumber(context,encryptedCifNumber);
                AppPreferences.setCifNumber(context,encryptedCifNumber);
                String firstName = jsonObjectUserConfigurationDTO.getString("firstName");
                String lastName = jsonObjectUserConfigurationDTO.getString("lastName");
                String fullName = firstName + " " + lastName;
                // optString gives an empty string when middleName is missing, so the name stays "A
                // C" for first A and last C, and a middle name B makes it "A B C".
                if (jsonObjectUserConfigurationDTO.optString("middleName") != null && !jsonObjectUserConfigurationDTO.optString("middleName").isEmpty()) {
                    firstName = jsonObjectUserConfigurationDTO.getString("firstName");
                    String middleName = jsonObjectUserConfigurationDTO.optString("middleName");
                    lastName = jsonObjectUserConfigurationDTO.getString("lastName");
                    fullName = firstName + " " + middleName + " " + lastName;
                }
                // Repeats the key derivation and the identity call before encrypting the full
                // name, and again before the mobile number.
                String androidId3 = AppPreferences.getAndroidId(context);
                String Password3 = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));
                CryptoUtils.identity(androidId3, Password3);
                String nameEncrypt = cryptoUtils.encryptWithSalt(fullName, androidId3);
                AppPreferences.setFirstLastName(context,nameEncrypt);
                // A missing mobileNumber reaches encryption as an empty string.
                String mobileNo = jsonObjectUserConfigurationDTO.optString("mobileNumber");
                String androidId4 = AppPreferences.getAndroidId(context);
                String Password4 = SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context));
                CryptoUtils.identity(androidId4, Password4);
                String mobileEncrypt = cryptoUtils.encryptWithSalt(mobileNo, androidId4);
                AppPreferences.setMobileNo(context, mobileEncrypt);

            } catch (Exception e) {
            }
            try {
                // Resets the stored timestamp to 0 only when bankCustomerNumber exists; otherwise
                // getString throws and the reset is skipped.
                jsonObjectUserConfigurationDTO.getString("bankCustomerNumber");
                AppPreferences.setCurrentTimestamp(context, 0L);
            } catch (JSONException e) {

            }
        } catch (JSONException e) {

        }
    }

    /**
     * Stores the quick-transfer amounts from the top level. It then reads the per-channel limits
     * from the sysparamList array, or from the transactionLimitDTO object when that key is
     * missing. Any JSONException silently aborts the rest of the method, so a bad entry or a
     * missing required key stops every write after it.
     */
    public void storeTransactionLimits(JSONObject jsonObject, Context context) {
        try {
            // Each of the four quick amounts falls back to the daily_amount_try_again_later string
            // resource when its key is absent. Present values are stored as given, without the
            // currency format.
            if(jsonObject.has("interBankQuickPerDayAmount")) {
                AppPreferences.setInterBankQuickPerDayAmount(context, jsonObject.optString("interBankQuickPerDayAmount"));
            } else {
                AppPreferences.setInterBankQuickPerDayAmount(context,context.getString(R.string.daily_amount_try_again_later));
            }

            if(jsonObject.has("interBankQuickPerTransaction")) {
                AppPreferences.setInterBankQuickPerTransaction(context, jsonObject.optString("interBankQuickPerTransaction"));
            } else {
                AppPreferences.setInterBankQuickPerTransaction(context,context.getString(R.string.daily_amount_try_again_later));
            }

            if(jsonObject.has("intraBankQuickPerDayAmount")) {
                AppPreferences.setIntraBankQuickPerDayAmount(context,jsonObject.optString("intraBankQuickPerDayAmount"));
            } else {
                AppPreferences.setIntraBankQuickPerDayAmount(context,context.getString(R.string.daily_amount_try_again_later));
            }

            if(jsonObject.has("intraBankQuickPerTransaction")) {
                AppPreferences.setIntraBankQuickPerTransaction(context,jsonObject.optString("intraBankQuickPerTransaction"));
            } else {
                AppPreferences.setIntraBankQuickPerTransaction(context,context.getString(R.string.daily_amount_try_again_later));
            }

            if(jsonObject.has("sysparamList")) {
                // Entries are matched on parmName, ignoring case. Matched values pass through the
                // currency_rupees_symbol format string before storing. An entry without parmName,
                // or a matched entry without parmValue, throws and ends processing of the
                // remaining entries.
                JSONArray jsonArray_beneficiarylist = jsonObject.getJSONArray("sysparamList");
                Log.i("RR", "jsonArray_beneficiarylist"+jsonArray_beneficiarylist);
                if (jsonArray_beneficiarylist.length() > 0) {
                    for (int i = 0; i < jsonArray_beneficiarylist.length(); i++) {
                        JSONObject jsonObject_beneficiarylist = jsonArray_beneficiarylist.getJSONObject(i);

                        // Example: an entry with parmName "mob_upi_perday" and parmValue "5000"
                        // matches Mob_UPI_PerDay despite the case, and the formatted 5000 is
                        // stored. Names that match no check are skipped.
                        if (jsonObject_beneficiarylist.getString("parmName").equalsIgnoreCase("Mob_InterBank_NEFT_PerDay")) {
                            AppPreferences.setInterBankNeftPerDay(context,context.getString(R.string.currency_rupees_symbol, jsonObject_beneficiarylist.getString("parmValue")));
                        }

                        if (jsonObject_beneficiarylist.getString("parmName").equalsIgnoreCase("Mob_InterBank_NEFT_PerTransaction" )) {
                            AppPreferences.setInterBankNeftPerTransaction(context,context.getString(R.string.currency_rupees_symbol, jsonObject_beneficiarylist.getString("parmValue")));
                        }

                        if (jsonObject_beneficiarylist.getString("parmName").equalsIgnoreCase("Mob_InterBank_RTGS_PerDay")) {
                            AppPreferences.setInterBankRtgsPerDay(context,context.getString(R.string.currency_rupees_symbol, jsonObject_beneficiarylist.getString("parmValue")));
                        }

                        if (jsonObject_beneficiarylist.getString("parmName").equalsIgnoreCase("Mob_InterBank_RTGS_PerTransaction")) {
                            AppPreferences.setInterBankRtgsPerTransaction(context,context.getString(R.string.currency_rupees_symbol, jsonObject_beneficiarylist.getString("parmValue")));
                        }

                        if (jsonObject_beneficiarylist.getString("parmName").equalsIgnoreCase("Mob_InterBank_IMPS_PerDay")) {
                            AppPreferences.setInterBankImpsPerDay(context,context.getString(R.string.currency_rupees_symbol, jsonObject_beneficiarylist.getString("parmValue")));
                        }

                        if (jsonObject_beneficiarylist.getString("parmName").equalsIgnoreCase("Mob_InterBank_IMPS_PerTransaction")) {
                            AppPreferences.setInterBankImpsPerTransaction(context,context.getString(R.string.currency_rupees_symbol, jsonObject_beneficiarylist.getString("parmValue")));
                            // The IMPS per-transaction value is also stored a second time as the
                            // raw parmValue, without the currency format.
                            AppPreferences.setPerTransactionLimitImps(context, jsonObject_beneficiarylist.getString("parmValue"));
                        }

                        if (jsonObject_beneficiarylist.getString("parmName").equalsIgnoreCase("Mob_IntraBank_OwnAccount_PerDay")) {
                            AppPreferences.setIntraBankOwnAccountPerDay(context,context.getString(R.string.currency_rupees_symbol, jsonObject_beneficiarylist.getString("parmValue")));
                        }

                        if (jsonObject_beneficiarylist.getString("parmName").equalsIgnoreCase("Mob_IntraBank_OwnAccount_PerTransaction")) {
                            AppPreferences.setIntraBankOwnAccountPerTransaction(context,context.getString(R.string.currency_rupees_symbol, jsonObject_beneficiarylist.getString("parmValue")));
                        }

                        if (jsonObject_beneficiarylist.getString("parmName").equalsIgnoreCase("Mob_IntraBank_OtherAccount_PerDay")) {
                            AppPreferences.setIntraBankOtherAccountPerDay(context,context.getString(R.string.currency_rupees_symbol, jsonObject_beneficiarylist.getString("parmValue")));
                        }

                        if (jsonObject_beneficiarylist.getString("parmName").equalsIgnoreCase("Mob_IntraBank_OtherAccount_PerTransaction")) {
                            AppPreferences.setIntraBankOtherAccountPerTransaction(context,context.getString(R.string.currency_rupees_symbol, jsonObject_beneficiarylist.getString("parmValue")));
                        }

                        if (jsonObject_beneficiarylist.getString("parmName").equalsIgnoreCase("Mob_UPI_PerDay")) {
                            AppPreferences.setUpiPerDay(context,context.getString(R.string.currency_rupees_symbol, jsonObject_beneficiarylist.getString("parmValue")));
                        }

                        if (jsonObject_beneficiarylist.getString("parmName").equalsIgnoreCase("Mob_UPI_PerTransaction")) {
                            AppPreferences.setUpiPerTransaction(context,context.getString(R.string.currency_rupees_symbol, jsonObject_beneficiarylist.getString("parmValue")));
                        }
                        // Non-business-day limits are stored only when status parses as true.
                        // Boolean.parseBoolean accepts "true" in any case and treats everything
                        // else, "1" included, as false. The name test runs first, so status is
                        // read only for these two names, and a missing status then throws and ends
                        // the loop.
                        if (jsonObject_beneficiarylist.getString("parmName").equalsIgnoreCase("Mob_InterBank_NEFT_PerTransaction_NonBusinessDay") && Boolean.parseBoolean(jsonObject_beneficiarylist.getString("status"))) {
                            Log.i("RR", "Mob_InterBank_NEFT_PerTransaction_NonBusinessDay*-->"+jsonObject_beneficiarylist.getString("parmValue"));
                            AppPreferences.setInterBankNeftPerTransactionNonBusinessDay(context,context.getString(R.string.currency_rupees_symbol, jsonObject_beneficiarylist.getString("parmValue")));
                        }

                        if (jsonObject_beneficiarylist.getString("parmName").equalsIgnoreCase("Mob_InterBank_RTGS_PerTransaction_NonBusinessDay") && Boolean.parseBoolean(jsonObject_beneficiarylist.getString("status"))) {
                            Log.i("RR", "Mob_InterBank_RTGS_PerTransaction_NonBusinessDay*-->"+jsonObject_beneficiarylist.getString("parmValue"));
                            AppPreferences.setInterBankRtgsPerTransactionNonBusinessDay(context,context.getString(R.string.currency_rupees_symbol, jsonObject_beneficiarylist.getString("parmValue")));
                        }
                    }
                }
            } else {
                // Without sysparamList, transactionLimitDTO is required; if it is absent the call
                // throws and nothing beyond the quick amounts is stored. Fields read through
                // optString become empty strings passed to the currency format.
                JSONObject jsonObjectTransactionLimits = jsonObject.getJSONObject("transactionLimitDTO");
                AppPreferences.setInterBankNeftPerDay(context,context.getString(R.string.currency_rupees_symbol, jsonObjectTransactionLimits.optString("mobInterBankNEFTPerDay")));
                AppPreferences.setInterBankNeftPerTransaction(context,context.getString(R.string.currency_rupees_symbol, jsonObjectTransactionLimits.optString("mobInterBankNEFTPerTransaction")));
                AppPreferences.setInterBankRtgsPerDay(context,context.getString(R.string.currency_rupees_symbol, jsonObjectTransactionLimits.optString("mobInterBankRTGSPerDay")));
                AppPreferences.setInterBankRtgsPerTransaction(context,context.getString(R.string.currency_rupees_symbol, jsonObjectTransactionLimits.optString("mobInterBankRTGSPerTransaction")));
                AppPreferences.setInterBankImpsPerDay(context,context.getString(R.string.currency_rupees_symbol, jsonObjectTransactionLimits.optString("mobInterBankIMPSPerDay")));
                AppPreferences.setInterBankImpsPerTransaction(context,context.getString(R.string.currency_rupees_symbol, jsonObjectTransactionLimits.optString("mobInterBankIMPSPerTransaction")));
                // This field is read with getString, so a missing mobInterBankIMPSPerTransaction
                // aborts the method, and the intra-bank, UPI and non-business-day limits below are
                // not written.
                AppPreferences.setPerTransactionLimitImps(context, jsonObjectTransactionLimits.getString("mobInterBankIMPSPerTransaction"));
                AppPreferences.setIntraBankOwnAccountPerDay(context,context.getString(R.string.currency_rupees_symbol, jsonObjectTransactionLimits.optString("mobIntraBankOwnAccountPerDay")));
                AppPreferences.setIntraBankOwnAccountPerTransaction(context,context.getString(R.string.currency_rupees_symbol, jsonObjectTransactionLimits.optString("mobIntraBankOwnAccountPerTransaction")));
                AppPreferences.setIntraBankOtherAccountPerDay(context,context.getString(R.string.currency_rupees_symbol, jsonObjectTransactionLimits.optString("mobIntraBankOtherAccountPerDay")));
                AppPreferences.setIntraBankOtherAccountPerTransaction(context,context.getString(R.string.currency_rupees_symbol, jsonObjectTransactionLimits.optString("mobIntraBankOtherAccountPerTransaction")));
                AppPreferences.setUpiPerDay(context,context.getString(R.string.currency_rupees_symbol, jsonObjectTransactionLimits.optString("mobUPIPerDay")));
                AppPreferences.setUpiPerTransaction(context,context.getString(R.string.currency_rupees_symbol, jsonObjectTransactionLimits.optString("mobUPIPerTransaction")));
                // Written only when the key exists; otherwise the stored preference is left as it
                // was.
                if(jsonObjectTransactionLimits.has("mobInterBankNEFTPerTransactionNonBusinessDay")) {
                    AppPreferences.setInterBankNeftPerTransactionNonBusinessDay(context,context.getString(R.string.currency_rupees_symbol, jsonObjectTransactionLimits.optString("mobInterBankNEFTPerTransactionNonBusinessDay")));
                    Log.i("RR", "Mob_InterBank_NEFT_PerTransaction_NonBusinessDay*-++->"+jsonObjectTransactionLimits.optString("mobInterBankNEFTPerTransactionNonBusinessDay"));
                }
                if(jsonObjectTransactionLimits.has("mobInterBankRTGSPerTransactionNonBusinessDay")) {
                    AppPreferences.setInterBankRtgsPerTransactionNonBusinessDay(context,context.getString(R.string.currency_rupees_symbol, jsonObjectTransactionLimits.optString("mobInterBankRTGSPerTransactionNonBusinessDay")));
                }
            }
        } catch (JSONException e) {

        }
    }
}
