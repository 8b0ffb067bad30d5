/*
 * Sends one encrypted JSON POST to a banking service and hands the decrypted reply to a
 * ResponseCallback2. The constructor installs a client certificate chosen by request type.
 * doInBackground then picks a body builder by comparing requestType case-insensitively against a
 * long chain of names, copies the RequestParams values it needs into a JSONObject, encrypts the
 * text with a key set up from the Android id and the app signature, and posts it through
 * RestTemplate with headers chosen by the same type. Failures there become a string starting with
 * "ERROR". onPostExecute, on the main thread, sorts that string or the decrypted reply into
 * onError or onSuccess, using the same CryptoUtils instance that encrypted the request.
 */
package unnamed;

import com.altetix.cedge.cedge.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.altetix.cedge.cedge.utils.ApiHeaders;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.web.client.RestTemplate;

/**
 * The task holds a Context for its whole life, because it needs it for certificate install, the
 * Android id, the signature hash, the headers and the string resources in onPostExecute. This
 * annotation turns off the lint check that warns about an AsyncTask keeping such a field.
 */
@SuppressLint("StaticFieldLeak")
public class ServiceRequestTask extends AsyncTask<String, Void, String> {

    /**
     * One instance per task does both jobs: it encrypts the request body in doInBackground and
     * decrypts the reply in onPostExecute. Each use comes right after CryptoUtils.identity is
     * called with the same Android id and signature-derived key.
     */
    private final CryptoUtils cryptoHelper;
    /**
     * May be null. Every use in onPostExecute is guarded, so a task built without a callback still
     * sends its request, but the outcome, success or error, goes nowhere.
     */
    private final ResponseCallback2 callback;
    /**
     * The only target of the POST. The strings passed to execute are not read, so the endpoint
     * must be fixed when the task is built.
     */
    private final String url;
    private final Context context;
    /**
     * Read-only source of every body field. Each branch calls its getters directly, so it must be
     * non-null for any type that builds a body. The two cheque-service types also read
     * getMobileNumber for their headers.
     */
    private final RequestParams requestParams;
    /**
     * Compared case-insensitively in three places: the certificate choice in the constructor, the
     * body branch chain and the header choice. It is also passed back through onSuccess, so one
     * callback can serve several types. It must not be null, because the first comparison in
     * doInBackground is outside any try.
     */
    private final String requestType;
    /**
     * Null until a branch assigns it. It stays null when no branch matches the type, which
     * includes "get-customer-history". It also stays null when a put throws in a branch that
     * serialises inside its try.
     */
    private String jsonParams;
    /**
     * Ciphertext of jsonParams. If key setup or encryption throws, it stays null and the POST is
     * still attempted with that null body.
     */
    private String encodedParams;
    /**
     * Holds the raw reply body, or "ERROR " followed by the exception message. It is returned from
     * doInBackground, so AsyncTask hands the same value to onPostExecute, whose parameter of the
     * same name hides this field.
     */
    private String response;

    /**
     * Runs on whichever thread creates the task, so the certificate is installed before execute is
     * called. Nothing here touches the network beyond that install.
     */
    public ServiceRequestTask(Context context, ResponseCallback2 cb, String url, String requestType, RequestParams requestParams) {
        this.callback = cb;
        this.context = context;
        this.url = url;
        this.requestParams = requestParams;
        this.requestType = requestType;
        // The CryptoUtils object gets no key here. Key setup happens later, on each side, through
        // the static identity call.
        cryptoHelper = new CryptoUtils();
        SecurityUtils sUtils = new SecurityUtils();
        // The cheque services use a different certificate than the other banking services
        try {
            if (requestType.equalsIgnoreCase("save-cheque") || requestType.equalsIgnoreCase("get-customer-history")) {
                sUtils.installCppsCertificate(context);
            } else {
                sUtils.installMobucbCertificate(context);
            }
        } catch (Exception e) {
            // Any failure, including a certificate install error or a null requestType, is logged
            // under tag "RR" and swallowed, so the task is still built. A request that then cannot
            // connect comes back from doInBackground as an ERROR string.
            Log.i("RR", "EXCEPTION ASYN ****" + e);
        }

    }

    /**
     * Runs on AsyncTask's worker thread in three stages: build the body, encrypt it, then POST it.
     * Every exception from the encryption and POST stages is caught, so after the branch chain the
     * method always returns: either the raw reply body, which may be null, or a string starting
     * with "ERROR ".
     */
    @Override
    protected String doInBackground(String... uri) {

        // Build the JSON request body for the requested service
        if (requestType.equalsIgnoreCase("updateIMEINumber")) {
            // Every branch follows one pattern: a fresh JSONObject, one put per field, then
            // serialisation into jsonParams. Android's JSONObject keeps keys in insertion order,
            // so the order of the puts is the key order in the body. Every key is a non-null
            // literal, so put throws JSONException only for a NaN or infinite number. A throw
            // skips the rest of the branch.
            JSONObject jsonObject = new JSONObject();
            try {
                // When a getter returns null, put(String, Object) removes the key instead of
                // writing a JSON null. An unset field is therefore left out of the body rather
                // than sent empty.
                jsonObject.put("mobileNumber", requestParams.getMobileNumber());
                jsonObject.put("imeiNumber", requestParams.getImeiNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                // The body is compact JSON with no whitespace. Unlike the other branches, escaped
                // slashes are kept here.
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getEmandateCancelList_MOB")) {
            // The body is a single key, {"cifNumber":...}. Many later branches build exactly the
            // same body, such as setAccessChannel_MOB, getDepositAccountHistory_MOB,
            // openNewSavingAccount_TAB, the beneficiary list calls and getTransactionLimits. The
            // server tells them apart only by url and the headers built from requestType.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("submitEmandateCancel_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                // umrn and beneficiaryAccountNumber identify the mandate being cancelled. remarks
                // and status travel with it, and are sent exactly as the caller set them.
                jsonObject.put("umrn", requestParams.getUmrn());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("beneficiaryAccountNumber", requestParams.getBeneficiaryAccountNumber());
                jsonObject.put("remarks", requestParams.getRemarks());
                jsonObject.put("status", requestParams.getStatus());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("saveFingerPrintEnabled")) {
            JSONObject jsonObject = new JSONObject();
            try {
                // This body is keyed by the device's imeiNumber rather than by CIF, so the setting
                // is stored for a device, not for a customer record.
                jsonObject.put("imeiNumber", requestParams.getImeiNumber());
                jsonObject.put("fingerPrintEnabled", requestParams.getFingerPrintEnabled());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("sendOTP_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Only the mobile number is sent. sendOTP_New_MOB below is the variant that also
                // carries CIF, time and optional transaction details.
                jsonObject.put("mobileNumber", requestParams.getMobileNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("setAccessChannel_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getDepositAccountHistory_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("postAPYEnrollment_MOB")) {
            // Copies 45 distinct fields into the body. Several key names differ from their getter
            // names, such as branchIFSC from getBranchIfsc, sIDate from getSiDate and gurdianName
            // from getGurdianName. The keys are the wire names, so renaming a key changes what the
            // server receives.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("accHolderName", requestParams.getAccHolderName());
                jsonObject.put("branchIFSC", requestParams.getBranchIfsc());
                jsonObject.put("gender", requestParams.getGender());
                jsonObject.put("dateOfBirth", requestParams.getDateOfBirth());
                jsonObject.put("pensionAmount", requestParams.getPensionAmount());
                jsonObject.put("frequency", requestParams.getFrequency());
                jsonObject.put("pranNo", requestParams.getPranNo());
                jsonObject.put("enps", requestParams.getEnps());
                jsonObject.put("subStatus", requestParams.getSubStatus());
                jsonObject.put("rejRemark", requestParams.getRejRemark());
                jsonObject.put("contributionAmount", requestParams.getContributionAmount());
                jsonObject.put("landmark", requestParams.getLandmark());
                jsonObject.put("panNumber", requestParams.getPanNumber());
                jsonObject.put("aadharNumber", requestParams.getAadharNumber());
                jsonObject.put("spouseName", requestParams.getSpouseName());
                jsonObject.put("spouseAadhar", requestParams.getSpouseAadhar());
                jsonObject.put("accountType", requestParams.getAccountType());
                jsonObject.put("branchName", requestParams.getBranchName());
                jsonObject.put("nomineeName", requestParams.getNomineeName());
                jsonObject.put("nomineeRelationship", requestParams.getNomineeRelationship());
                jsonObject.put("nomineeAadhar", requestParams.getNomineeAadhar());
                jsonObject.put("nomineeDob", requestParams.getNomineeDob());
                jsonObject.put("gurdianName", requestParams.getGurdianName());
                jsonObject.put("doorFlat", requestParams.getDoorFlat());
                jsonObject.put("streetRoad", requestParams.getStreetRoad());
                jsonObject.put("localityVillage", requestParams.getLocalityVillage());
                jsonObject.put("district", requestParams.getDistrict());
                jsonObject.put("city", requestParams.getCity());
                jsonObject.put("state", requestParams.getState());
                jsonObject.put("country", requestParams.getCountry());
                jsonObject.put("pin", requestParams.getPin());
                jsonObject.put("mobileNumber", requestParams.getMobileNumber());
                jsonObject.put("email", requestParams.getEmail());
                jsonObject.put("bankCustomerNumber", requestParams.getBankCustomerNumber());
                jsonObject.put("swawlambhanEnrolled", requestParams.getSwawlambhanEnrolled());
                jsonObject.put("socialServiceEnrolled", requestParams.getSocialServiceEnrolled());
                jsonObject.put("incomeTaxPayer", requestParams.getIncomeTaxPayer());
                jsonObject.put("title", requestParams.getTitle());
                jsonObject.put("micrCode", requestParams.getMicrCode());
                jsonObject.put("fatherName", requestParams.getFatherName());
                jsonObject.put("maritalStatus", requestParams.getMaritalStatus());
                jsonObject.put("sIDate", requestParams.getSiDate());
                jsonObject.put("placeOfApplication", requestParams.getPlaceOfApplication());
                jsonObject.put("branchCode", requestParams.getBranchCode());

                String temp = String.valueOf(jsonObject);
                // This turns escaped slashes in the serialised JSON back into plain ones: "a/b"
                // serialises as "a\/b" and is sent as "a/b". Other escapes, such as the one before
                // a quote or backslash inside a value, are kept, so the body stays valid JSON.
                temp = temp.replace("\\/", "/");
                // The unescaped text replaces any earlier value, so only this form is encrypted
                // and sent.
                jsonParams = temp;
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("callPMJJBY_MOB")) {
            // Builds 35 keys for this enrolment and applies the same slash unescaping as the
            // branch above. A value typed with slashes, such as a date 01/02/1990, therefore goes
            // out as 01/02/1990 rather than 01\/02\/1990.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("bankCustomerNumber", requestParams.getBankCustomerNumber());
                jsonObject.put("dateOfBirth", requestParams.getDateOfBirth());
                jsonObject.put("mobileNumber", requestParams.getMobileNumber());
                jsonObject.put("email", requestParams.getEmail());
                jsonObject.put("pin", requestParams.getPin());
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("accHolderName", requestParams.getAccHolderName());
                jsonObject.put("branchIFSC", requestParams.getBranchIfsc());
                jsonObject.put("gender", requestParams.getGender());
                jsonObject.put("panNumber", requestParams.getPanNumber());
                jsonObject.put("aadharNumber", requestParams.getAadharNumber());
                jsonObject.put("nomineeName", requestParams.getNomineeName());
                jsonObject.put("nomineeRelationship", requestParams.getNomineeRelationship());
                jsonObject.put("nomineeDob", requestParams.getNomineeDob());
                jsonObject.put("nomineeAddress", requestParams.getNomineeAddress());
                jsonObject.put("address1", requestParams.getAddress1());
                jsonObject.put("address2", requestParams.getAddress2());
                jsonObject.put("address3", requestParams.getAddress3());
                jsonObject.put("address4", requestParams.getAddress4());
                jsonObject.put("appointeeName", requestParams.getAppointeeName());
                jsonObject.put("appointeeRelation", requestParams.getAppointeeRelation());
                jsonObject.put("appointeeAddress", requestParams.getAppointeeAddress());
                jsonObject.put("appointeeDob", requestParams.getAppointeeDob());
                jsonObject.put("accountType", requestParams.getAccountType());
                jsonObject.put("branchName", requestParams.getBranchName());
                jsonObject.put("memberOccupation", requestParams.getMemberOccupation());
                jsonObject.put("city", requestParams.getCity());
                jsonObject.put("state", requestParams.getState());
                jsonObject.put("txnDate", requestParams.getTxnDate());
                jsonObject.put("savingAccountDate", requestParams.getSavingAccountDate());
                jsonObject.put("premiumAmount", requestParams.getPremiumAmount());
                jsonObject.put("occupation", requestParams.getOccupation());
                jsonObject.put("ruralurban", requestParams.getRuralUrban());
                jsonObject.put("goodHealthDeclaration", requestParams.getGoodHealthDeclaration());
                jsonObject.put("branchCode", requestParams.getBranchCode());

                String temp = String.valueOf(jsonObject);
                temp = temp.replace("\\/", "/");
                jsonParams = temp;
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("callPMSBY_MOB")) {
            // Shares most keys with the branch above, and adds disability details and split first,
            // middle and last names. The key ruralurban and the occupation fields belong only to
            // the other branch.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("bankCustomerNumber", requestParams.getBankCustomerNumber());
                jsonObject.put("dateOfBirth", requestParams.getDateOfBirth());
                jsonObject.put("mobileNumber", requestParams.getMobileNumber());
                jsonObject.put("email", requestParams.getEmail());
                jsonObject.put("pin", requestParams.getPin());
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("accountType", requestParams.getAccountType());
                jsonObject.put("accHolderName", requestParams.getAccHolderName());
                jsonObject.put("branchIFSC", requestParams.getBranchIfsc());
                jsonObject.put("gender", requestParams.getGender());
                jsonObject.put("panNumber", requestParams.getPanNumber());
                jsonObject.put("aadharNumber", requestParams.getAadharNumber());
                jsonObject.put("nomineeName", requestParams.getNomineeName());
                jsonObject.put("nomineeRelationship", requestParams.getNomineeRelationship());
                jsonObject.put("nomineeDob", requestParams.getNomineeDob());
                jsonObject.put("nomineeAddress", requestParams.getNomineeAddress());
                jsonObject.put("address1", requestParams.getAddress1());
                jsonObject.put("address2", requestParams.getAddress2());
                jsonObject.put("address3", requestParams.getAddress3());
                jsonObject.put("address4", requestParams.getAddress4());
                jsonObject.put("accountType", requestParams.getAccountType());
                jsonObject.put("branchName", requestParams.getBranchName());
                jsonObject.put("city", requestParams.getCity());
                jsonObject.put("state", requestParams.getState());
                jsonObject.put("customerDisability", requestParams.getCustomerDisability());
                jsonObject.put("customerDisabilityDet", requestParams.getCustomerDisabilityDet());
                jsonObject.put("firstName", requestParams.getFirstName());
                jsonObject.put("lastName", requestParams.getLastName());
                jsonObject.put("middleName", requestParams.getMiddleName());
                jsonObject.put("savingAccountDate", requestParams.getSavingAccountDate());
                jsonObject.put("premiumAmount", requestParams.getPremiumAmount());
                jsonObject.put("branchCode", requestParams.getBranchCode());

                String temp = String.valueOf(jsonObject);
                temp = temp.replace("\\/", "/");
                jsonParams = temp;
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("callFibuWsAPYFETCHPREMIUM")) {
            // Four keys, serialised without slash unescaping. A dateOfBirth containing '/' is sent
            // as "\/", which a JSON parser on the other side reads back as '/'.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pensionAmount", requestParams.getPensionAmount());
                jsonObject.put("frequency", requestParams.getFrequency());
                jsonObject.put("dateOfBirth", requestParams.getDateOfBirth());
                jsonObject.put("cifNumber", requestParams.getCifNumber());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getPMSBYUserDetails")) {
            // This branch and the next two send the same three keys, accountNumber, cifNumber and
            // status. Only requestType, and therefore the url the caller chose and the headers,
            // tells the scheme apart.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("status", requestParams.getStatus());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getPMJJBYUserDetails")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("status", requestParams.getStatus());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getAPYUserDetails")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("status", requestParams.getStatus());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("validateSendOTP_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mobileNumber", requestParams.getMobileNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                // The key userOTP is filled from getUserOtp. The OTP checked here is whatever the
                // user typed for an earlier send.
                jsonObject.put("userOTP", requestParams.getUserOtp());
                jsonObject.put("imeiNumber", requestParams.getImeiNumber());
                jsonParams = String.valueOf(jsonObject);
                // This overwrites the value set on the line above with the slash-unescaped form,
                // so that text is what is sent.
                String temp = jsonObject.toString();
                temp = temp.replace("\\/", "/");
                jsonParams = temp;
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("sendOTP_New_MOB")) {
            // A request time is always sent. amount, messageType and transactionType are added
            // only when their getters return non-null, so the keys vary. Example: amount null,
            // messageType "X", transactionType null gives keys in the order mobileNumber,
            // cifNumber, requestOTPTime, messageType, imeiNumber.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mobileNumber", requestParams.getMobileNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("requestOTPTime", requestParams.getRequestOtpTime());
                if (requestParams.getAmount() != null)
                    jsonObject.put("amount", requestParams.getAmount());
                if (requestParams.getMessageType() != null)
                    jsonObject.put("messageType", requestParams.getMessageType());
                if (requestParams.getTransactionType() != null)
                    jsonObject.put("transactionType", requestParams.getTransactionType());

                jsonObject.put("imeiNumber", requestParams.getImeiNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("userRegistrationEnquiry_MOB")) {
            // This branch and the next build identical three-key bodies. They differ only by
            // requestType, which reaches the headers through buildAuthHeaders.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mobileNumber", requestParams.getMobileNumber());
                jsonObject.put("imeiNumber", requestParams.getImeiNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("userRegistrationEnquiryNew_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mobileNumber", requestParams.getMobileNumber());
                jsonObject.put("imeiNumber", requestParams.getImeiNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("cardValdiationEnquiryNew_MOB")) {
            // Carries card number, expiry, CVV and PIN, plus account and mobile. There is no slash
            // unescaping, so an expiry such as 12/30 is sent as 12\/30, which is still valid JSON
            // for the same text.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("debitCardPin", requestParams.getDebitCardPin());
                jsonObject.put("cardNumber", requestParams.getCardNumber());
                jsonObject.put("expiryDate", requestParams.getExpiryDate());
                jsonObject.put("cvvNumber", requestParams.getCvvNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("mobileNumber", requestParams.getMobileNumber());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }

        } else if (requestType.equalsIgnoreCase("cardValdiationDetails_MOB")) {
            // The same card fields as the branch above, in a different order and without
            // accountNumber and mobileNumber. Key order is only cosmetic to a JSON parser, but it
            // does change the encrypted bytes.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cvvNumber", requestParams.getCvvNumber());
                jsonObject.put("cardNumber", requestParams.getCardNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("expiryDate", requestParams.getExpiryDate());
                jsonObject.put("debitCardPin", requestParams.getDebitCardPin());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }

        } else if (requestType.equalsIgnoreCase("userRegistrationEnquiryAccountNumber_MOB")) {
            // An enquiry keyed by account number instead of CIF, for users who register with an
            // account rather than a customer id.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mobileNumber", requestParams.getMobileNumber());
                jsonObject.put("imeiNumber", requestParams.getImeiNumber());
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("saveTheNewMobUser")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mobileNumber", requestParams.getMobileNumber());
                jsonObject.put("imeiNumber", requestParams.getImeiNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                // The channel value is a fixed literal, not a RequestParams field, so every
                // registration from this class reports the same mode.
                jsonObject.put("mobileBankingMode", "ANDROID");
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("saveTheNewMobUserByAccountNumber")) {
            // Mirrors saveTheNewMobUser, but identifies the customer by accountNumber, matching
            // the account-number enquiry above.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mobileNumber", requestParams.getMobileNumber());
                jsonObject.put("imeiNumber", requestParams.getImeiNumber());
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("mobileBankingMode", "ANDROID");
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("login_MOB")) {
            // The MPIN login and the biometric login below build identical bodies. Which one the
            // server treats as biometric depends only on requestType, through the url and headers.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", requestParams.getImeiNumber());
                jsonObject.put("mpin", requestParams.getMpin());
                jsonObject.put("requestDate", requestParams.getRequestDate());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("login_Biometric_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", requestParams.getImeiNumber());
                jsonObject.put("mpin", requestParams.getMpin());
                jsonObject.put("requestDate", requestParams.getRequestDate());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("login_MOB_INB")) {
            // The username/password login. It still sends the device imeiNumber and requestDate,
            // like the MPIN logins.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", requestParams.getImeiNumber());
                jsonObject.put("userName", requestParams.getUserName());
                jsonObject.put("password", requestParams.getPassword());
                jsonObject.put("requestDate", requestParams.getRequestDate());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("enquiryStandingInstruction1")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getAllAccountDetails_MOB")) {
            // This branch and the next add a session token next to the CIF. All other CIF-only
            // bodies send no token in the body.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("token", requestParams.getToken());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getUserServices_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("token", requestParams.getToken());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("openNewSavingAccount_TAB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getUserDetailsByCIFNumber")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getUserDetailsByMobileNumber")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mobileNumber", requestParams.getMobileNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getUserDetails")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("imeiNumber", requestParams.getImeiNumber());

                // The same fixed channel literal as the registration branches, added after the CIF
                // and device id.
                jsonObject.put("mobileBankingMode", "ANDROID");
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getChequeBookRequestDetails_MOB")) {
            // A cheque book request: the book count and leaves per book travel with the account's
            // productCode and the vpisType value.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("productCode", requestParams.getProductCode());
                jsonObject.put("vpisType", requestParams.getVpisType());
                jsonObject.put("numberOfBook", requestParams.getNumberOfBook());
                jsonObject.put("leavesPerBook", requestParams.getLeavesPerBook());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("removeStopFromCheque_MOB")) {
            // Removing a stop and setting a stop (next branch) build identical bodies over the
            // cheque range chequeNumberFrom to chequeNumberTo. Only requestType tells the action.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("chequeNumberFrom", requestParams.getChequeNumberFrom());
                jsonObject.put("chequeNumberTo", requestParams.getChequeNumberTo());
                jsonObject.put("productCode", requestParams.getProductCode());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("setStopOnCheque_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("chequeNumberFrom", requestParams.getChequeNumberFrom());
                jsonObject.put("chequeNumberTo", requestParams.getChequeNumberTo());
                jsonObject.put("productCode", requestParams.getProductCode());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getIssueChecqueStatus_MOB")) {
            // The issued-cheque status query takes a range, from and to. The deposited-cheque
            // query below takes one chequeNumber instead. Both send chequeOption.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("chequeNumberFrom", requestParams.getChequeNumberFrom());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("chequeNumberTo", requestParams.getChequeNumberTo());
                jsonObject.put("productCode", requestParams.getProductCode());
                jsonObject.put("chequeOption", requestParams.getChequeOption());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getDepositChecqueStatus_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("chequeNumber", requestParams.getChequeNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("chequeOption", requestParams.getChequeOption());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("generateMMID_MOB")) {
            // Generating and enquiring about an MMID send the same three keys. deleteMMID_MOB adds
            // the mmid value to remove.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("mobileNumber", requestParams.getMobileNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("enquireMMID_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("mobileNumber", requestParams.getMobileNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("deleteMMID_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("mobileNumber", requestParams.getMobileNumber());
                jsonObject.put("mmid", requestParams.getMmid());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getAdharDetails_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("linkAdhar_MOB")) {
            // Links the given aadharNumber to the account. getAdharDetails_MOB above sends only
            // the account and CIF, to read the current link.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("aadharNumber", requestParams.getAadharNumber());
                jsonObject.put("accountNumber", requestParams.getAccountNumber());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getTdsDetails_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                // Two tax years are sent as separate keys, taxYear1 and taxYear2, filled from
                // their own getters.
                jsonObject.put("taxYear1", requestParams.getTaxYear1());
                jsonObject.put("taxYear2", requestParams.getTaxYear2());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("changeTPIN_MOB")) {
            // Each PIN branch from here to saveOrUpdateTPIN_NEW_MOB has a _NEW_ twin with an
            // identical body. The keys oldTPIN and oldMPIN are filled from getOldTpin and
            // getOldMpin.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("oldTPIN", requestParams.getOldTpin());
                jsonObject.put("tpin", requestParams.getTpin());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("changeTPIN_NEW_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("oldTPIN", requestParams.getOldTpin());
                jsonObject.put("tpin", requestParams.getTpin());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("changeMPIN_NEW_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("oldMPIN", requestParams.getOldMpin());
                jsonObject.put("mpin", requestParams.getMpin());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("changeMPIN_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("oldMPIN", requestParams.getOldMpin());
                jsonObject.put("mpin", requestParams.getMpin());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("logout")) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The logout key is sent with whatever value getLogout returns, next to the CIF.
                jsonObject.put("logout", requestParams.getLogout());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("updateMPIN_MOB")) {
            // Sets an MPIN without the old one, unlike changeMPIN_MOB, so only CIF and the new
            // mpin are sent.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("mpin", requestParams.getMpin());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("updateMPIN_NEW_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("mpin", requestParams.getMpin());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("saveOrUpdateTPIN_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("tpin", requestParams.getTpin());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("saveOrUpdateTPIN_NEW_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("tpin", requestParams.getTpin());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getTransactionLimitCheck")) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Asks whether transferAmount fits the limit for this transactionType on the given
                // account and product, before the transfer itself is sent.
                jsonObject.put("transferAmount", requestParams.getTransferAmount());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("transactionType", requestParams.getTransactionType());
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("productCode", requestParams.getProductCode());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("ownAccountTransfer_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {

                // The transfer bodies from here on share a core: accountNumber,
                // beneficiaryAccountNumber, transferAmount, discription (filled from
                // getDescription; the key spelling is what the server receives) and cifNumber.
                // schedulePayment, requestDate and transactionTime come last.
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("beneficiaryAccountNumber", requestParams.getBeneficiaryAccountNumber());
                jsonObject.put("transferAmount", requestParams.getTransferAmount());
                jsonObject.put("discription", requestParams.getDescription());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("schedulePayment", requestParams.getSchedulePayment());
                jsonObject.put("requestDate", requestParams.getRequestDate());
                jsonObject.put("transactionTime", requestParams.getTransactionTime());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getBeneficiaryName")) {
            // Looks up the name held for a beneficiary account. The accountType is sent so the
            // lookup can be scoped to it.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("beneficiaryAccountNumber", requestParams.getBeneficiaryAccountNumber());

                jsonObject.put("accountType", requestParams.getAccountType());

                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("withinBankTransfer_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("beneficiaryAccountNumber", requestParams.getBeneficiaryAccountNumber());
                jsonObject.put("transferAmount", requestParams.getTransferAmount());
                jsonObject.put("discription", requestParams.getDescription());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                // Within-bank transfers add beneficiaryTransferLimit to the shared core, so the
                // limit set when the payee was added travels with each payment.
                jsonObject.put("beneficiaryTransferLimit", requestParams.getBeneficiaryTransferLimit());
                jsonObject.put("schedulePayment", requestParams.getSchedulePayment());
                jsonObject.put("requestDate", requestParams.getRequestDate());
                jsonObject.put("transactionTime", requestParams.getTransactionTime());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("otherBankRTGSTransfer_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("beneficiaryAccountNumber", requestParams.getBeneficiaryAccountNumber());
                jsonObject.put("transferAmount", requestParams.getTransferAmount());
                jsonObject.put("discription", requestParams.getDescription());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                // RTGS, and NEFT below, add beneficiaryName, isStaff and remitterName to the core.
                // Their bodies are identical, and the transfer rail is chosen only by requestType.
                jsonObject.put("beneficiaryName", requestParams.getBeneficiaryName());
                jsonObject.put("beneficiaryTransferLimit", requestParams.getBeneficiaryTransferLimit());
                jsonObject.put("isStaff", requestParams.getIsStaff());
                jsonObject.put("remitterName", requestParams.getRemitterName());
                jsonObject.put("schedulePayment", requestParams.getSchedulePayment());
                jsonObject.put("requestDate", requestParams.getRequestDate());
                jsonObject.put("transactionTime", requestParams.getTransactionTime());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("otherBankNEFTTransfer_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("beneficiaryAccountNumber", requestParams.getBeneficiaryAccountNumber());
                jsonObject.put("transferAmount", requestParams.getTransferAmount());
                jsonObject.put("discription", requestParams.getDescription());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("beneficiaryName", requestParams.getBeneficiaryName());
                jsonObject.put("beneficiaryTransferLimit", requestParams.getBeneficiaryTransferLimit());
                jsonObject.put("isStaff", requestParams.getIsStaff());
                jsonObject.put("remitterName", requestParams.getRemitterName());
                jsonObject.put("schedulePayment", requestParams.getSchedulePayment());
                jsonObject.put("requestDate", requestParams.getRequestDate());
                jsonObject.put("transactionTime", requestParams.getTransactionTime());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("otherBankIMPSTransfer_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                // IMPS by account uses the same keys as withinBankTransfer_MOB, with no
                // beneficiaryName.
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("beneficiaryAccountNumber", requestParams.getBeneficiaryAccountNumber());
                jsonObject.put("transferAmount", requestParams.getTransferAmount());
                jsonObject.put("discription", requestParams.getDescription());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("beneficiaryTransferLimit", requestParams.getBeneficiaryTransferLimit());
                jsonObject.put("schedulePayment", requestParams.getSchedulePayment());
                jsonObject.put("requestDate", requestParams.getRequestDate());
                jsonObject.put("transactionTime", requestParams.getTransactionTime());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("otherBankIMPSP2PTransfer_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {

                // The person-to-person variant replaces beneficiaryAccountNumber with the payee's
                // MMID and mobile number. The payer side is still identified by accountNumber and
                // cifNumber.
                jsonObject.put("beneficiaryMMIDCode", requestParams.getBeneficiaryMmidCode());
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("beneficiaryMobileNumber", requestParams.getBeneficiaryMobileNumber());
                jsonObject.put("transferAmount", requestParams.getTransferAmount());
                jsonObject.put("discription", requestParams.getDescription());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("beneficiaryTransferLimit", requestParams.getBeneficiaryTransferLimit());
                jsonObject.put("schedulePayment", requestParams.getSchedulePayment());
                jsonObject.put("requestDate", requestParams.getRequestDate());
                jsonObject.put("transactionTime", requestParams.getTransactionTime());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("interIMPS_P2PBankQuickTransfer_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {

                // The quick P2P transfer sends beneficiaryName instead of
                // beneficiaryTransferLimit, because it has no stored payee.
                jsonObject.put("beneficiaryMMIDCode", requestParams.getBeneficiaryMmidCode());
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("beneficiaryMobileNumber", requestParams.getBeneficiaryMobileNumber());
                jsonObject.put("transferAmount", requestParams.getTransferAmount());
                jsonObject.put("discription", requestParams.getDescription());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("beneficiaryName", requestParams.getBeneficiaryName());
                jsonObject.put("schedulePayment", requestParams.getSchedulePayment());
                jsonObject.put("requestDate", requestParams.getRequestDate());
                jsonObject.put("transactionTime", requestParams.getTransactionTime());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("fundstransfer_other_bank_upi")) {
            JSONObject jsonObject = new JSONObject();
            try {

                // The UPI transfer body has the same keys as the IMPS-by-account one. A UPI payee
                // is still addressed here through beneficiaryAccountNumber.
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("beneficiaryAccountNumber", requestParams.getBeneficiaryAccountNumber());
                jsonObject.put("transferAmount", requestParams.getTransferAmount());
                jsonObject.put("discription", requestParams.getDescription());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("beneficiaryTransferLimit", requestParams.getBeneficiaryTransferLimit());
                jsonObject.put("schedulePayment", requestParams.getSchedulePayment());
                jsonObject.put("requestDate", requestParams.getRequestDate());
                jsonObject.put("transactionTime", requestParams.getTransactionTime());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("setSecurityQuestions_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {

                // This branch and the three checkSecQueAns branches below send identical bodies:
                // three question ids and three answers plus CIF. Setting and checking, for MPIN or
                // TPIN resets, differ only by requestType.
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("secQuest1", requestParams.getSecQuest1());
                jsonObject.put("secQuest2", requestParams.getSecQuest2());
                jsonObject.put("secQuest3", requestParams.getSecQuest3());
                jsonObject.put("ansQuest1", requestParams.getAnsQuest1());
                jsonObject.put("ansQuest2", requestParams.getAnsQuest2());
                jsonObject.put("ansQuest3", requestParams.getAnsQuest3());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("checkSecQueAns_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("secQuest1", requestParams.getSecQuest1());
                jsonObject.put("secQuest2", requestParams.getSecQuest2());
                jsonObject.put("secQuest3", requestParams.getSecQuest3());
                jsonObject.put("ansQuest1", requestParams.getAnsQuest1());
                jsonObject.put("ansQuest2", requestParams.getAnsQuest2());
                jsonObject.put("ansQuest3", requestParams.getAnsQuest3());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("checkSecQueAnsMPIN_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("secQuest1", requestParams.getSecQuest1());
                jsonObject.put("secQuest2", requestParams.getSecQuest2());
                jsonObject.put("secQuest3", requestParams.getSecQuest3());
                jsonObject.put("ansQuest1", requestParams.getAnsQuest1());
                jsonObject.put("ansQuest2", requestParams.getAnsQuest2());
                jsonObject.put("ansQuest3", requestParams.getAnsQuest3());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("checkSecQueAnsTPIN_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("secQuest1", requestParams.getSecQuest1());
                jsonObject.put("secQuest2", requestParams.getSecQuest2());
                jsonObject.put("secQuest3", requestParams.getSecQuest3());
                jsonObject.put("ansQuest1", requestParams.getAnsQuest1());
                jsonObject.put("ansQuest2", requestParams.getAnsQuest2());
                jsonObject.put("ansQuest3", requestParams.getAnsQuest3());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getAllIntraBankBeneficiary_PayMOB")) {
            JSONObject jsonObject = new JSONObject();
            try {

                // Each of the eight beneficiary list branches from here to
                // getAllUpiBeneficiary_MOB sends only the CIF. The payee type and the _PayMOB or
                // _MOB variant reach the server through url and headers alone.
                jsonObject.put("cifNumber", requestParams.getCifNumber());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getAllInterBankBeneficiary_PayMOB")) {
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("cifNumber", requestParams.getCifNumber());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getAllImpsBeneficiary_PayMOB")) {
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("cifNumber", requestParams.getCifNumber());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getAllUpiBeneficiary_PayMOB")) {
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("cifNumber", requestParams.getCifNumber());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getAllInterBankBeneficiary_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("cifNumber", requestParams.getCifNumber());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getAllIntraBankBeneficiary_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("cifNumber", requestParams.getCifNumber());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getAllImpsBeneficiary_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("cifNumber", requestParams.getCifNumber());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getAllUpiBeneficiary_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("cifNumber", requestParams.getCifNumber());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("addInterBankBeneficiary_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Across the add, modify, delete and approve branches, the payee key depends on
                // the kind: inter-bank payees send an account number with beneficiaryIFSCCode,
                // intra-bank payees send an account number without IFSC, IMPS payees send MMID and
                // mobile, and UPI payees send beneficiaryVPA.
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("beneficiaryAccountNumber", requestParams.getBeneficiaryAccountNumber());
                jsonObject.put("beneficiaryName", requestParams.getBeneficiaryName());
                jsonObject.put("beneficiaryTransferLimit", requestParams.getBeneficiaryTransferLimit());
                jsonObject.put("beneficiaryIFSCCode", requestParams.getBeneficiaryIfscCode());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("addIntraBankBeneficiary_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("beneficiaryAccountNumber", requestParams.getBeneficiaryAccountNumber());
                jsonObject.put("beneficiaryName", requestParams.getBeneficiaryName());
                jsonObject.put("beneficiaryTransferLimit", requestParams.getBeneficiaryTransferLimit());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("modifyInterBankBeneficiary_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("beneficiaryAccountNumber", requestParams.getBeneficiaryAccountNumber());
                jsonObject.put("beneficiaryName", requestParams.getBeneficiaryName());
                jsonObject.put("beneficiaryTransferLimit", requestParams.getBeneficiaryTransferLimit());
                jsonObject.put("beneficiaryIFSCCode", requestParams.getBeneficiaryIfscCode());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("modifyImpsBankBeneficiary_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                // The IMPS modify body identifies the payee by MMID and mobile rather than by
                // account number, matching addIMPSBeneficiary_MOB.
                jsonObject.put("beneficiaryMMIDCode", requestParams.getBeneficiaryMmidCode());
                jsonObject.put("beneficiaryName", requestParams.getBeneficiaryName());
                jsonObject.put("beneficiaryTransferLimit", requestParams.getBeneficiaryTransferLimit());
                jsonObject.put("beneficiaryMobileNumber", requestParams.getBeneficiaryMobileNumber());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("modifyIntraBankBeneficiary_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("beneficiaryAccountNumber", requestParams.getBeneficiaryAccountNumber());
                jsonObject.put("beneficiaryName", requestParams.getBeneficiaryName());
                jsonObject.put("beneficiaryTransferLimit", requestParams.getBeneficiaryTransferLimit());


                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("deleteInterBankBeneficiary_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("beneficiaryAccountNumber", requestParams.getBeneficiaryAccountNumber());
                jsonObject.put("beneficiaryName", requestParams.getBeneficiaryName());
                jsonObject.put("beneficiaryTransferLimit", requestParams.getBeneficiaryTransferLimit());
                jsonObject.put("beneficiaryIFSCCode", requestParams.getBeneficiaryIfscCode());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("deleteIntraBankBeneficiary_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("beneficiaryAccountNumber", requestParams.getBeneficiaryAccountNumber());
                jsonObject.put("beneficiaryName", requestParams.getBeneficiaryName());
                jsonObject.put("beneficiaryTransferLimit", requestParams.getBeneficiaryTransferLimit());


                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("approveIntraBankBeneficiary_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("beneficiaryAccountNumber", requestParams.getBeneficiaryAccountNumber());
                jsonObject.put("beneficiaryName", requestParams.getBeneficiaryName());
                jsonObject.put("beneficiaryTransferLimit", requestParams.getBeneficiaryTransferLimit());


                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("approveInterBankBeneficiary_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("beneficiaryAccountNumber", requestParams.getBeneficiaryAccountNumber());
                jsonObject.put("beneficiaryName", requestParams.getBeneficiaryName());
                jsonObject.put("beneficiaryTransferLimit", requestParams.getBeneficiaryTransferLimit());
                jsonObject.put("beneficiaryIFSCCode", requestParams.getBeneficiaryIfscCode());


                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("addIMPSBeneficiary_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("beneficiaryMMIDCode", requestParams.getBeneficiaryMmidCode());
                jsonObject.put("beneficiaryMobileNumber", requestParams.getBeneficiaryMobileNumber());
                jsonObject.put("beneficiaryTransferLimit", requestParams.getBeneficiaryTransferLimit());
                jsonObject.put("beneficiaryName", requestParams.getBeneficiaryName());


                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("deleteIMPSBeneficiary_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("beneficiaryMMIDCode", requestParams.getBeneficiaryMmidCode());
                jsonObject.put("beneficiaryMobileNumber", requestParams.getBeneficiaryMobileNumber());
                jsonObject.put("beneficiaryTransferLimit", requestParams.getBeneficiaryTransferLimit());
                jsonObject.put("beneficiaryName", requestParams.getBeneficiaryName());


                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("approveIMPSBeneficiary_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("beneficiaryMMIDCode", requestParams.getBeneficiaryMmidCode());
                jsonObject.put("beneficiaryMobileNumber", requestParams.getBeneficiaryMobileNumber());
                jsonObject.put("beneficiaryTransferLimit", requestParams.getBeneficiaryTransferLimit());
                jsonObject.put("beneficiaryName", requestParams.getBeneficiaryName());


                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("addUPIBeneficiary_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("cifNumber", requestParams.getCifNumber());
                // The UPI virtual address comes from getBeneficiaryVpa and is sent under the key
                // beneficiaryVPA. There is no slash unescaping, so a '/' in it would be sent as
                // "\/".
                jsonObject.put("beneficiaryVPA", requestParams.getBeneficiaryVpa());
                jsonObject.put("beneficiaryName", requestParams.getBeneficiaryName());
                jsonObject.put("beneficiaryTransferLimit", requestParams.getBeneficiaryTransferLimit());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("approveUPIBeneficiary_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("beneficiaryVPA", requestParams.getBeneficiaryVpa());
                jsonObject.put("beneficiaryName", requestParams.getBeneficiaryName());
                jsonObject.put("beneficiaryTransferLimit", requestParams.getBeneficiaryTransferLimit());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("deleteUPIBeneficiary_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("beneficiaryVPA", requestParams.getBeneficiaryVpa());
                jsonObject.put("beneficiaryName", requestParams.getBeneficiaryName());
                jsonObject.put("beneficiaryTransferLimit", requestParams.getBeneficiaryTransferLimit());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getGSTandCommision_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("beneficiaryAccountNumber", requestParams.getBeneficiaryAccountNumber());
                jsonObject.put("transferAmount", requestParams.getTransferAmount());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("isStaff", requestParams.getIsStaff());
                // The key here is transferType, filled from getTransactionType. Elsewhere that
                // getter feeds a key named transactionType.
                jsonObject.put("transferType", requestParams.getTransactionType());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("ConfirmClosedRD_FDAccount_MOB")) {
            // The confirm step and the close step below send the same account, destination account
            // and CIF. The server tells them apart only by requestType.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("beneficiaryAccountNumber", requestParams.getBeneficiaryAccountNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("ClosedRD_FDAccount_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("beneficiaryAccountNumber", requestParams.getBeneficiaryAccountNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("openNewRD_FDAccountEnquiry_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("tenure", requestParams.getTenure());
                // The amount key is filled from getTransferAmount. The eight keys up to
                // transactionType are shared with openNewRD_FDAccount_MOB, so an enquiry and the
                // real opening carry the same terms.
                jsonObject.put("amount", requestParams.getTransferAmount());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("termDeposit", requestParams.getTermDeposit());
                jsonObject.put("seniorCitizen", requestParams.getSeniorCitizen());
                jsonObject.put("payoutOption", requestParams.getPayoutOption());
                jsonObject.put("transactionType", requestParams.getTransactionType());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("openNewRD_FDAccount_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("tenure", requestParams.getTenure());
                jsonObject.put("amount", requestParams.getTransferAmount());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("termDeposit", requestParams.getTermDeposit());
                jsonObject.put("seniorCitizen", requestParams.getSeniorCitizen());
                jsonObject.put("payoutOption", requestParams.getPayoutOption());
                jsonObject.put("transactionType", requestParams.getTransactionType());

                // Only the opening request adds maturity details and nominee and guardian data, so
                // the values returned by the enquiry can be sent back here.
                jsonObject.put("maturityDate", requestParams.getMaturityDate());
                jsonObject.put("maturityAmount", requestParams.getMaturityAmount());
                jsonObject.put("rateOfInterest", requestParams.getRateOfInterest());
                jsonObject.put("nominee2", requestParams.getNominee2());
                jsonObject.put("nominaddress1", requestParams.getNomineeAddress());
                jsonObject.put("nominaddress2", requestParams.getNominaddress2());
                jsonObject.put("nominaddress3", requestParams.getNominaddress3());
                jsonObject.put("nominaddress4", requestParams.getNominaddress4());
                jsonObject.put("relation", requestParams.getRelation());
                jsonObject.put("dob", requestParams.getDob());
                jsonObject.put("nameGaurdian", requestParams.getNameGaurdian());
                jsonObject.put("gaddress1", requestParams.getGaddress1());
                jsonObject.put("gaddress2", requestParams.getGaddress2());
                jsonObject.put("gaddress3", requestParams.getGaddress3());
                jsonObject.put("gmobileNo", requestParams.getGmobileNo());
                jsonObject.put("nmobileNo", requestParams.getNmobileNo());
                jsonObject.put("minor", requestParams.getMinor());
                jsonObject.put("action", requestParams.getAction());
                jsonObject.put("nomiPrint", requestParams.getNomiPrint());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("tpin", requestParams.getTpin());
                // Sends the TPIN with a tpinStatus value, read from its own getter.
                jsonObject.put("tpinStatus", requestParams.getTpinStatus());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("queryForIFSCBranchDetails_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Resolves one IFSC code. The result is the branch detail used before an
                // inter-bank payment.
                jsonObject.put("beneficiaryIFSCCode", requestParams.getBeneficiaryIfscCode());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("interBankQuickTransfer_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Quick NEFT-style transfers to an unsaved payee carry IFSC and name directly,
                // because there is no stored beneficiary.
                jsonObject.put("beneficiaryIFSCCode", requestParams.getBeneficiaryIfscCode());
                jsonObject.put("beneficiaryName", requestParams.getBeneficiaryName());
                jsonObject.put("schedulePayment", requestParams.getSchedulePayment());
                jsonObject.put("requestDate", requestParams.getRequestDate());
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("beneficiaryAccountNumber", requestParams.getBeneficiaryAccountNumber());
                jsonObject.put("transferAmount", requestParams.getTransferAmount());
                jsonObject.put("discription", requestParams.getDescription());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("interBankNEFTQuickTransfer_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("beneficiaryIFSCCode", requestParams.getBeneficiaryIfscCode());
                jsonObject.put("beneficiaryName", requestParams.getBeneficiaryName());
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("beneficiaryAccountNumber", requestParams.getBeneficiaryAccountNumber());
                jsonObject.put("transferAmount", requestParams.getTransferAmount());
                jsonObject.put("discription", requestParams.getDescription());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                // Adds remitterName, which interBankQuickTransfer_MOB doesn't send. Neither sends
                // transactionTime.
                jsonObject.put("remitterName", requestParams.getRemitterName());
                jsonObject.put("schedulePayment", requestParams.getSchedulePayment());
                jsonObject.put("requestDate", requestParams.getRequestDate());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("intraBankQuickTransfer_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("beneficiaryAccountNumber", requestParams.getBeneficiaryAccountNumber());
                jsonObject.put("transferAmount", requestParams.getTransferAmount());
                jsonObject.put("discription", requestParams.getDescription());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("beneficiaryName", requestParams.getBeneficiaryName());
                jsonObject.put("schedulePayment", requestParams.getSchedulePayment());
                jsonObject.put("requestDate", requestParams.getRequestDate());
                // The intra-bank quick transfer sends accountType and no IFSC, since the payee is
                // in the same bank.
                jsonObject.put("accountType", requestParams.getAccountType());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getTransactionLimits")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonParams = String.valueOf(jsonObject);

            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("addStandingInstructions_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("beneficiaryAccountNumber", requestParams.getBeneficiaryAccountNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                // The key names differ from the getters: depositDate comes from getFromDate,
                // maturityDate from getToDate and amount from getTransferAmount. The result is
                // slash-unescaped, so dates with '/' go out as plain slashes.
                jsonObject.put("depositDate", requestParams.getFromDate());
                jsonObject.put("maturityDate", requestParams.getToDate());
                jsonObject.put("discription", requestParams.getDescription());
                jsonObject.put("amount", requestParams.getTransferAmount());
                String temp = jsonObject.toString();
                temp = temp.replace("\\/", "/");
                jsonParams = temp;
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("deletStandingInstructions_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The key accountNumber is filled from getBeneficiaryAccountNumber, so callers
                // deleting a standing instruction must set that getter, not the plain account
                // number.
                jsonObject.put("accountNumber", requestParams.getBeneficiaryAccountNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                String temp = jsonObject.toString();
                temp = temp.replace("\\/", "/");
                jsonParams = temp;

            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("customerToGLTransfer")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("amount", requestParams.getTransferAmount());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                // The GL transfers (this branch and the next) send the description under the key
                // purpose and the amount from getTransferAmount. The two bodies are identical and
                // differ only by requestType.
                jsonObject.put("purpose", requestParams.getDescription());
                jsonObject.put("transactionType", requestParams.getTransactionType());

                String temp = jsonObject.toString();
                temp = temp.replace("\\/", "/");
                jsonParams = temp;
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("GLToCustomerTransfer")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("amount", requestParams.getTransferAmount());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("purpose", requestParams.getDescription());
                jsonObject.put("transactionType", requestParams.getTransactionType());

                String temp = jsonObject.toString();
                temp = temp.replace("\\/", "/");
                jsonParams = temp;
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getStateList_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The IFSC lookups form a cascade. Each level adds one key to the previous
                // level's: bank, then state, district, city and branch address. getIfscCode_MOB
                // sends all five, so a UI can fill each list from the choice above it.
                jsonObject.put("beneficiaryBankName", requestParams.getBeneficiaryBankName());
                String temp = jsonObject.toString();
                temp = temp.replace("\\/", "/");
                jsonParams = temp;
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getDistrictList_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("beneficiaryBankName", requestParams.getBeneficiaryBankName());
                jsonObject.put("beneficiaryState", requestParams.getBeneficiaryState());
                String temp = jsonObject.toString();
                temp = temp.replace("\\/", "/");
                jsonParams = temp;
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getCityList_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("beneficiaryBankName", requestParams.getBeneficiaryBankName());
                jsonObject.put("beneficiaryState", requestParams.getBeneficiaryState());
                jsonObject.put("beneficiaryDistrict", requestParams.getBeneficiaryDistrict());
                String temp = jsonObject.toString();
                temp = temp.replace("\\/", "/");
                jsonParams = temp;
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getBranchNameIfscList_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("beneficiaryBankName", requestParams.getBeneficiaryBankName());
                jsonObject.put("beneficiaryState", requestParams.getBeneficiaryState());
                jsonObject.put("beneficiaryDistrict", requestParams.getBeneficiaryDistrict());
                jsonObject.put("beneficiaryCity", requestParams.getBeneficiaryCity());
                String temp = jsonObject.toString();
                temp = temp.replace("\\/", "/");
                jsonParams = temp;
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getIfscCode_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("beneficiaryBankName", requestParams.getBeneficiaryBankName());
                jsonObject.put("beneficiaryState", requestParams.getBeneficiaryState());
                jsonObject.put("beneficiaryDistrict", requestParams.getBeneficiaryDistrict());
                jsonObject.put("beneficiaryCity", requestParams.getBeneficiaryCity());
                jsonObject.put("beneficiaryBranchAddress", requestParams.getBeneficiaryBranchAddress());
                String temp = jsonObject.toString();
                temp = temp.replace("\\/", "/");
                jsonParams = temp;
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getLoginHistory_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("fromDate", requestParams.getFromDate());
                jsonObject.put("toDate", requestParams.getToDate());
            } catch (JSONException e) {
            }
            // This serialisation is outside the try. If a put throws, the keys put before it are
            // still serialised and sent. For example, a failure on toDate would send only
            // cifNumber and fromDate. The same holds for the other history and statement branches
            // below.
            String temp = jsonObject.toString();
            temp = temp.replace("\\/", "/");
            jsonParams = temp;
        } else if (requestType.equalsIgnoreCase("getTransactionHistory_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Transaction history and schedule history (next branch) send identical six-key
                // bodies, filtering by type, accounts and date range.
                jsonObject.put("transactionType", requestParams.getTransactionType());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("fromAccount", requestParams.getFromAccount());
                jsonObject.put("toAccount", requestParams.getToAccount());
                jsonObject.put("fromDate", requestParams.getFromDate());
                jsonObject.put("toDate", requestParams.getToDate());
            } catch (JSONException e) {
            }
            String temp = jsonObject.toString();
            temp = temp.replace("\\/", "/");
            jsonParams = temp;
        } else if (requestType.equalsIgnoreCase("getScheduleHistory_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("transactionType", requestParams.getTransactionType());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("fromAccount", requestParams.getFromAccount());
                jsonObject.put("toAccount", requestParams.getToAccount());
                jsonObject.put("fromDate", requestParams.getFromDate());
                jsonObject.put("toDate", requestParams.getToDate());
            } catch (JSONException e) {
            }
            String temp = jsonObject.toString();
            temp = temp.replace("\\/", "/");
            jsonParams = temp;
        } else if (requestType.equalsIgnoreCase("deleteScheduleTransaction_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The key is transactionID, with capital ID, filled from getTransactionId. It
                // names the scheduled item to remove.
                jsonObject.put("transactionID", requestParams.getTransactionId());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
            } catch (JSONException e) {
            }
            String temp = jsonObject.toString();
            temp = temp.replace("\\/", "/");
            jsonParams = temp;
        } else if (requestType.equalsIgnoreCase("emailStatement_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Emailing a statement and getEPassbook send the same five keys. getStatement_MOB
                // adds status and productCode.
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("accountType", requestParams.getAccountType());
                jsonObject.put("fromDate", requestParams.getFromDate());
                jsonObject.put("toDate", requestParams.getToDate());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
            } catch (JSONException e) {
            }
            String temp = jsonObject.toString();
            temp = temp.replace("\\/", "/");
            jsonParams = temp;
        } else if (requestType.equalsIgnoreCase("getStatement_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("accountType", requestParams.getAccountType());
                jsonObject.put("fromDate", requestParams.getFromDate());
                jsonObject.put("toDate", requestParams.getToDate());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                // The key status is filled from getStatementStatus, not from getStatus.
                jsonObject.put("status", requestParams.getStatementStatus());
                jsonObject.put("productCode", requestParams.getProductCode());
            } catch (JSONException e) {
            }
            String temp = jsonObject.toString();
            temp = temp.replace("\\/", "/");
            jsonParams = temp;
        } else if (requestType.equalsIgnoreCase("getEPassbook")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("accountType", requestParams.getAccountType());
                jsonObject.put("fromDate", requestParams.getFromDate());
                jsonObject.put("toDate", requestParams.getToDate());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
            } catch (JSONException e) {
            }
            String temp = jsonObject.toString();
            temp = temp.replace("\\/", "/");
            jsonParams = temp;
        } else if (requestType.equalsIgnoreCase("getAccountDetails_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("accountType", requestParams.getAccountType());
                jsonObject.put("fromDate", requestParams.getFromDate());
                jsonObject.put("toDate", requestParams.getToDate());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("productCode", requestParams.getProductCode());
            } catch (JSONException e) {
            }
            String temp = jsonObject.toString();
            temp = temp.replace("\\/", "/");
            jsonParams = temp;
        } else if (requestType.equalsIgnoreCase("getCardHotlistDetails_MOB")) {
            // The card branches come in two sets. The plain ones identify a card by cardId
            // alongside the card number. The SYN ones send no cardId and use their own limit keys.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("cardBlockOption", requestParams.getCardBlockOption());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getSyncardHotlist_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("cardNumber", requestParams.getCardNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("cardBlockOption", requestParams.getCardBlockOption());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("cardHotlist_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("cardNumber", requestParams.getCardNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("cardId", requestParams.getCardId());
                jsonObject.put("cardBlockOption", requestParams.getCardBlockOption());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getCardLimiDetails_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("cardNumber", requestParams.getCardNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("cardId", requestParams.getCardId());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getSYNCardLimiDetails_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("cardNumber", requestParams.getCardNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("modifyCardLimits_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("cardNumber", requestParams.getCardNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("cardId", requestParams.getCardId());
                // Per-day and per-transaction limits are sent together with the domatm, dompos and
                // domecom values, which travel as separate keys.
                jsonObject.put("domAtmLimitPerDay", requestParams.getDomAtmLimitPerDay());
                jsonObject.put("domAtmLimitPerTransaction", requestParams.getDomAtmLimitPerTransaction());
                jsonObject.put("domPosEcomLimitPerDay", requestParams.getDomPosEcomLimitPerDay());
                jsonObject.put("domPosEcomPerTransaction", requestParams.getDomPosEcomPerTransaction());
                jsonObject.put("domatm", requestParams.getDomatm());
                jsonObject.put("dompos", requestParams.getDompos());
                jsonObject.put("domecom", requestParams.getDomecom());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getSYNmodifyCardLimits_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("cardNumber", requestParams.getCardNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                // The SYN limits use single per-channel limit keys, such as domatmLimit, plus a
                // contactless channel and nfcIndicator that the plain variant lacks.
                jsonObject.put("domatmLimit", requestParams.getDomatmLimit());
                jsonObject.put("domposLimit", requestParams.getDomposLimit());
                jsonObject.put("domecomLimit", requestParams.getDomecomLimit());
                jsonObject.put("domconlessLimit", requestParams.getDomconlessLimit());
                jsonObject.put("domatm", requestParams.getDomatm());
                jsonObject.put("dompos", requestParams.getDompos());
                jsonObject.put("domecom", requestParams.getDomecom());
                jsonObject.put("domconless", requestParams.getDomconless());
                jsonObject.put("nfcIndicator", requestParams.getNfcIndicator());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("debitCardGreenPinSet_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("cardNumber", requestParams.getCardNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("cardId", requestParams.getCardId());

                // The green PIN set sends panNumber and the new debitCardPin along with the card
                // identity.
                jsonObject.put("panNumber", requestParams.getPanNumber());
                jsonObject.put("debitCardPin", requestParams.getDebitCardPin());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getOstaToken_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("fetch_OstaDetails_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("test_69029")) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Sends only the account number. The test_400 branch further down builds the same
                // body.
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getBankNameList_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                // This branch reads nothing from requestParams. It always sends the same literal
                // account value, so the body is identical on every call.
                jsonObject.put("accountNumber", "!23456");
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("getAllQuickTransferList_PayMOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("transactionType", requestParams.getTransactionType());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("fromDate", requestParams.getFromDate());
                jsonObject.put("toDate", requestParams.getToDate());
            } catch (JSONException e) {
            }
            // Outside the try like the history branches, so a put failure still sends the keys set
            // before it.
            String temp = jsonObject.toString();
            temp = temp.replace("\\/", "/");
            jsonParams = temp;
        } else if (requestType.equalsIgnoreCase("accountNomineFetch_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Fetches the current nominee. accountOnlineNomination_MOB below sends the full
                // nominee and guardian set under the same account and CIF.
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("accountOnlineNomination_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonObject.put("cifNumber", requestParams.getCifNumber());
                jsonObject.put("nominee2", requestParams.getNominee2());
                jsonObject.put("nominaddress1", requestParams.getNomineeAddress());
                jsonObject.put("nominaddress2", requestParams.getNominaddress2());
                jsonObject.put("nominaddress3", requestParams.getNominaddress3());
                jsonObject.put("nominaddress4", requestParams.getNominaddress4());
                jsonObject.put("relation", requestParams.getRelation());
                jsonObject.put("dob", requestParams.getDob());
                jsonObject.put("nameGaurdian", requestParams.getNameGaurdian());
                jsonObject.put("gaddress1", requestParams.getGaddress1());
                jsonObject.put("gaddress2", requestParams.getGaddress2());
                jsonObject.put("gaddress3", requestParams.getGaddress3());
                jsonObject.put("gmobileNo", requestParams.getGmobileNo());
                jsonObject.put("nmobileNo", requestParams.getNmobileNo());
                jsonObject.put("minor", requestParams.getMinor());
                jsonObject.put("action", requestParams.getAction());
                jsonObject.put("nomiPrint", requestParams.getNomiPrint());

                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("test_400")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountNumber", requestParams.getAccountNumber());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        } else if (requestType.equalsIgnoreCase("save-cheque")) {
            // The cheque-service body uses underscore keys, unlike every other branch. Together
            // with the form headers and the separate certificate chosen for "save-cheque", this
            // targets a different service. cheque_front and cheque_back are sent with whatever
            // values their getters return.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cheque_date", requestParams.getChequeDate());
                jsonObject.put("cheque_no", requestParams.getChequeNo());
                jsonObject.put("cheque_amt", requestParams.getChequeAmt());
                jsonObject.put("san_no", requestParams.getSanNo());
                jsonObject.put("tran_code", requestParams.getTranCode());
                jsonObject.put("cheque_amt_in_words", requestParams.getChequeAmtInWords());
                jsonObject.put("payee_name", requestParams.getPayeeName());
                jsonObject.put("acc_no", requestParams.getAccNo());
                jsonObject.put("bank_code", requestParams.getBankCode());
                jsonObject.put("cheque_front", requestParams.getChequeFront());
                jsonObject.put("cheque_back", requestParams.getChequeBack());
                jsonParams = String.valueOf(jsonObject);
            } catch (JSONException e) {
            }
        }
        // Key setup must come before encryption. onPostExecute repeats the same two calls before
        // decrypting, so keep both sides in step when changing either. Any exception here leaves
        // encodedParams null, and the request below is still sent.
        try {
            String androidId = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            // The Android id is passed as the second argument. If jsonParams is null because no
            // branch matched, it is passed as is.
            encodedParams = cryptoHelper.encryptWithSalt(jsonParams, androidId);
        } catch (Exception e) {

        }

        // Both log lines run even when encryption failed, in which case the second shows null.
        Log.i("RES", "url**" + url);
        Log.i("RES", "str_encodedparams**" + encodedParams);

        // A new template per run. The true argument asks for the default message converters, which
        // supply the String handling used for the body and for reading the reply.
        final RestTemplate restTemplate = new RestTemplate(true);

        try {
            // Every request from this template passes through one RequestInterceptor before it is
            // sent.
            restTemplate.setInterceptors(java.util.Collections.singletonList(new RequestInterceptor()));
            HttpHeaders headers;
            // Cheque-service types get form headers that also carry the mobile number from
            // requestParams. All other types get auth headers built from requestType and context.
            if (requestType.equalsIgnoreCase("save-cheque") || requestType.equalsIgnoreCase("get-customer-history")) {
                headers = ApiHeaders.buildFormHeaders(requestType, context, requestParams.getMobileNumber());
            } else {
                headers = ApiHeaders.buildAuthHeaders(requestType, context);
            }

            // The body is the ciphertext string, not the JSON. Only encrypted text leaves the
            // device.
            HttpEntity<String> requestEntity = new HttpEntity<>(encodedParams, headers);

            // A non-2xx status makes RestTemplate's default error handler throw, which lands in
            // the catch below. A 2xx reply with no body makes getBody return null, which
            // onPostExecute reports as an empty response.
            response = restTemplate.postForEntity(url, requestEntity, String.class).getBody();

        } catch (Exception err) {
            // The "ERROR" prefix is the contract with onPostExecute. A null message gives "ERROR
            // null", which starts with ERROR and reaches the caller as is.
            response = "ERROR " + err.getMessage();
            Log.i("RES", "main--eek.getMessage();***" + err.getMessage());
        }

        // Returns the same value stored in the response field. AsyncTask then passes it to
        // onPostExecute.
        return response;
    }

    /**
     * This runs on the main thread. The outcome is reported as exactly one of onError or
     * onSuccess; a response that cannot be decrypted is reported through onError.
     */
    @Override
    protected void onPostExecute(String response) {
        // Stays null until decryption returns. The catch below uses that to decide whether it
        // still owes the caller an error.
        String str_decodedresponse = null;
        // A null or zero-length reply skips both branches and goes to empty_response_msg at the
        // bottom.
        if (response != null && !response.isEmpty()) {
            if (response.startsWith("ERROR")) {

                if (callback != null) {
                    // The digits are matched anywhere in the text. For example, "ERROR 405 Method
                    // Not Allowed" is shown as common_error_msg instead of the raw message.
                    if (response.contains("405")) {
                        callback.onError(context.getString(R.string.common_error_msg));
                    } else if (response.contains("java.net") || response.contains("hostname")) {
                        callback.onError(context.getString(R.string.no_server_connection));
                    } else {
                        // Any other failure reaches the caller as the raw text, including its
                        // "ERROR " prefix.
                        callback.onError(response);
                    }
                }
            } else {
                if (callback != null) {
                    try {

                        // The same key setup as before encryption, now on the main thread, so the
                        // reply is decrypted with the key the request was encrypted with.
                        String androidId = AppPreferences.getAndroidId(context);
                        CryptoUtils.identity(androidId, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
                        str_decodedresponse = cryptoHelper.decryptPayload(response, androidId);
                        // Server-side failures can arrive encrypted. After decryption, a plain
                        // text starting with "ERROR" is treated as an error, like a transport
                        // failure.
                        if (str_decodedresponse.startsWith("ERROR")) {
                            callback.onError(str_decodedresponse);
                        } else if (str_decodedresponse.equalsIgnoreCase("ALERT : Not Authorized")) {
                            callback.onError(str_decodedresponse);
                        } else {
                            // requestType goes back with the decrypted text so a shared callback
                            // can tell which service answered.
                            callback.onSuccess(str_decodedresponse, requestType);
                        }

                    } catch (Exception e) {
                        // If key setup or decryption throws, the caller gets onError.
                        e.getMessage();
                        // The check means onError is sent only when decryption did not produce a
                        // value. If decryption returns null, startsWith throws, and this branch
                        // reports serviceio. If the exception comes after decryption, no second
                        // callback is made.
                        if (str_decodedresponse == null) {
                            callback.onError(context.getString(R.string.serviceio));
                        }
                    }
                }
            }
        } else {
            if (callback != null) {
                // Both a null body and an empty string arrive here. The caller gets
                // empty_response_msg and no decryption is attempted.
                callback.onError(context.getString(R.string.empty_response_msg));
            }

        }
    }
}
