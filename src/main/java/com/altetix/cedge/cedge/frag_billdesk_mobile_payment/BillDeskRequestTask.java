/*
 * Builds one encrypted request to a bill-payment endpoint for a named action, then decrypts the
 * reply and hands it to a callback. The constructor stores the action, URL, biller data and
 * listener, and installs a certificate through SecurityUtils. doInBackground picks a JSON payload
 * shape by action. It encrypts the payload with the Android ID and a key derived from the app
 * signature hash, then posts it with a RestTemplate. onPostExecute derives the same values,
 * decrypts the body and passes it to the listener with the action name, or reports a network
 * error. The request text and response travel between the two phases through instance fields.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import unnamed.RequestInterceptor;
import unnamed.ResponseCallback3;
import org.springframework.web.client.RestTemplate;
import org.springframework.http.converter.StringHttpMessageConverter;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.ApiHeaders;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;

/**
 * The task keeps the Context from the constructor in a field until onPostExecute has run. It uses
 * that Context for the certificate install, preferences, the signature hash, request headers and
 * string resources.
 */
@SuppressLint("StaticFieldLeak")
class BillDeskRequestTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final String url;
    /**
     * One CryptoUtils per task: it encrypts in doInBackground and decrypts the reply in
     * onPostExecute.
     */
    private final CryptoUtils cryptoUtils;
    private final BillerDetails billerDetails;
    /**
     * The action selects the payload branch in doInBackground and is passed to
     * ApiHeaders.buildAuthHeaders. It is also handed back to the listener with the decrypted
     * reply, so one listener can tell several calls apart.
     */
    private final String action;
    /**
     * May be null; onPostExecute then reports neither a response nor an error.
     */
    private final ResponseCallback3 listener;
    /**
     * Plain JSON text built in doInBackground; after the branch chain every backslash is removed
     * from it before encryption.
     */
    private String requestParams;
    /**
     * Encrypted form of requestParams; this string is the HTTP body. If encryption throws it keeps
     * its prior value.
     */
    private String encodedParams;
    /**
     * Raw, still-encrypted response body. It stays null when the POST throws, and onPostExecute
     * turns that into a network error.
     */
    private String response;

    /**
     * Only stores arguments and runs the certificate install, on the caller's thread.
     * billerDetails is read when doInBackground runs, so the values it holds at that moment are
     * what get sent.
     */
    public BillDeskRequestTask(Context context, ResponseCallback3 listener, String url, String action, BillerDetails billerDetails) {
        this.listener = listener;
        this.context = context;
        this.url = url;
        this.billerDetails = billerDetails;
        this.action = action;
        // Per-instance crypto helper; an AsyncTask instance can be executed only once, so fields
        // are never reused across requests.
        this.cryptoUtils = new CryptoUtils();

        SecurityUtils securityUtils = new SecurityUtils();
        try {
            // A failure here is only logged and does not stop construction; the request is still
            // attempted later.
            securityUtils.installMobucbCertificate(this.context);
        } catch (Exception e) {
            Log.i("RR", "EXCEPTION ASYN ****" + e);
        }
    }

    /**
     * Runs on a worker thread. The varargs from execute are not read; the payload comes from
     * action and billerDetails. Returns the encrypted response body, or null when the POST failed.
     */
    @Override
    protected String doInBackground(String... strings) {
        // Actions are compared ignoring case. Each branch builds a fresh JSONObject from
        // billerDetails getters and stores its text in requestParams; the shared steps after the
        // chain strip, encrypt and post it. Key names are wire names and differ from some getters:
        // biller_category comes from getMobileNumber() and billerid from getBillerCity().
        if (action.equalsIgnoreCase("retrieveAllBillerByCategory_MOB")) {
            // Same three-key payload (imeiNumber, cifNumber, biller_category) as the next two
            // branches and retrieveCityByBillerCategory_MOB.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("biller_category", this.billerDetails.getMobileNumber());
                // If any put throws JSONException, the exception is dropped and this assignment is
                // skipped.
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("retrieveAllBillerByCategoryRegister_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("biller_category", this.billerDetails.getMobileNumber());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("retrieveAllBillerNameByCategory_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("biller_category", this.billerDetails.getMobileNumber());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("retrieveBillerCategory_MOB")) {
            // retrieveBillerCategory_MOB, retrieveCategory_MOB and retrieveAllBillerCategory_MOB
            // all send just the two identifiers, imeiNumber and cifNumber.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("retrieveCategory_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("retrieveAllBillerCategory_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("listOperatorDetailsByBiller_MOB")) {
            // Identifies the biller by billerid, taken from getBillerCity(); retrievebiller_MOB
            // below sends the same three keys.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("billerid", this.billerDetails.getBillerCity());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("retrieveMobileRechargeplans_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("billerid", this.billerDetails.getBillerCity());
                // Recharge plans need circleid in addition to the biller.
                jsonObject.put("circleid", this.billerDetails.getCircleId());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("retrievebiller_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("billerid", this.billerDetails.getBillerCity());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("validateMobileRecharge_MOB")) {
            // billerJsonDetails must stay the first put and imeiNumber the second. Android's
            // JSONObject keeps insertion order, and the two replace calls rely on the embedded
            // string value being followed directly by the imeiNumber key. This branch also adds
            // the additionalValidation key/value pair.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("billerJsonDetails", this.billerDetails.getBillerJsonDetails());
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("customerId", this.billerDetails.getCustomerId());
                jsonObject.put("paymentAmount", this.billerDetails.getPaymentAmount());
                jsonObject.put("additionalValidation_value", this.billerDetails.getAdditionalValidationValue());
                jsonObject.put("additionalValidation_key", this.billerDetails.getAdditionalValidationKey());
                // Example: if getBillerJsonDetails() returns the text {"a":"1"}, toString gives
                // {"billerJsonDetails":"{\"a\":\"1\"}","imeiNumber":...}. The two replaces drop
                // the quote after the colon and the quote before ,"imeiNumber". The backslash
                // strip after the chain then leaves
                // {"billerJsonDetails":{"a":"1"},"imeiNumber":...}.
                this.requestParams = String.valueOf(jsonObject);
                // Unquote the embedded biller JSON so it is sent as an object rather than a string
                this.requestParams = String.valueOf(this.requestParams.replace(("\"billerJsonDetails\":\""), ("\"billerJsonDetails\":")));
                // Removes the closing quote of the embedded value; with only the opening replace
                // the text would carry an unmatched quote and not parse as JSON.
                this.requestParams = String.valueOf(this.requestParams.replace(("\",\"imeiNumber\":"), (",\"imeiNumber\":")));
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("validateDTHRecharge_MOB")) {
            // Same embedding and key order as validateMobileRecharge_MOB, without the additional
            // validation pair; validateBillPayment_MOB below builds an identical payload.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("billerJsonDetails", this.billerDetails.getBillerJsonDetails());
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("customerId", this.billerDetails.getCustomerId());
                jsonObject.put("paymentAmount", this.billerDetails.getPaymentAmount());
                this.requestParams = String.valueOf(jsonObject);
                this.requestParams = String.valueOf(this.requestParams.replace(("\"billerJsonDetails\":\""), ("\"billerJsonDetails\":")));
                this.requestParams = String.valueOf(this.requestParams.replace(("\",\"imeiNumber\":"), (",\"imeiNumber\":")));
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("validateBillPayment_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("billerJsonDetails", this.billerDetails.getBillerJsonDetails());
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("customerId", this.billerDetails.getCustomerId());
                jsonObject.put("paymentAmount", this.billerDetails.getPaymentAmount());
                this.requestParams = String.valueOf(jsonObject);
                this.requestParams = String.valueOf(this.requestParams.replace(("\"billerJsonDetails\":\""), ("\"billerJsonDetails\":")));
                this.requestParams = String.valueOf(this.requestParams.replace(("\",\"imeiNumber\":"), (",\"imeiNumber\":")));
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("createBillerAccount_MOB")) {
            // Embeds billerJsonDetails the same way, with the same first-and-second key order, and
            // sends shortName in place of paymentAmount.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("billerJsonDetails", this.billerDetails.getBillerJsonDetails());
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("customerId", this.billerDetails.getCustomerId());
                jsonObject.put("shortName", this.billerDetails.getShortName());
                this.requestParams = String.valueOf(jsonObject);
                this.requestParams = String.valueOf(this.requestParams.replace(("\"billerJsonDetails\":\""), ("\"billerJsonDetails\":")));
                this.requestParams = String.valueOf(this.requestParams.replace(("\",\"imeiNumber\":"), (",\"imeiNumber\":")));
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("listBillerAccount_MOB")) {
            // Category lookup payload plus customerId; biller_category again comes from
            // getMobileNumber().
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("customerId", this.billerDetails.getCustomerId());
                jsonObject.put("biller_category", this.billerDetails.getMobileNumber());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("listbills_MOB")) {
            // Customer-level query: only the two identifiers and customerId.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("customerId", this.billerDetails.getCustomerId());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("DeleteBillerAccount_MOB")) {
            // Names the stored account by billerAccountId alongside the customer identifiers.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("customerId", this.billerDetails.getCustomerId());
                jsonObject.put("billerAccountId", this.billerDetails.getBillerAccountId());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("validateInstapay_biller_MOB")) {
            // Refers to the biller through billerAccountId and billerid instead of an embedded
            // billerJsonDetails, so no quote-removal replace is needed. It also carries the
            // additionalValidation pair and the amount.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("paymentAmount", this.billerDetails.getPaymentAmount());
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("customerId", this.billerDetails.getCustomerId());
                jsonObject.put("billerAccountId", this.billerDetails.getBillerAccountId());
                jsonObject.put("additionalValidation_value", this.billerDetails.getAdditionalValidationValue());
                jsonObject.put("additionalValidation_key", this.billerDetails.getAdditionalValidationKey());
                jsonObject.put("billerid", this.billerDetails.getBillerCity());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("makePaymentMobileRecharge_MOB")) {
            // The payment branches share the debit fields: sourceRefNo, paymentAmount, ifscCode,
            // accountNumber, both convenience fees, debitAmount, datetime and discription. This
            // branch, makePaymentDTHRecharge_MOB and makePaymentBillRecharge_MOB send identical
            // payloads keyed by validationId.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("customerId", this.billerDetails.getCustomerId());
                jsonObject.put("validationId", this.billerDetails.getValidationId());
                jsonObject.put("sourceRefNo", this.billerDetails.getSourceRefNo());
                jsonObject.put("paymentAmount", this.billerDetails.getPaymentAmount());
                jsonObject.put("ifscCode", this.billerDetails.getIfscCode());
                jsonObject.put("accountNumber", this.billerDetails.getAccountNumber());
                jsonObject.put("cou_conv_fee", this.billerDetails.getCouConvFee());
                jsonObject.put("bou_conv_fee", this.billerDetails.getBouConvFeeValue());
                jsonObject.put("debitAmount", this.billerDetails.getDebitAmount());
                jsonObject.put("datetime", this.billerDetails.getDateTime());
                jsonObject.put("discription", this.billerDetails.getDescription());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("makePaymentInstaPay_MOB")) {
            // Recharge-style payment payload with billId added as its first key.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("billId", this.billerDetails.getBillId());
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("customerId", this.billerDetails.getCustomerId());
                jsonObject.put("validationId", this.billerDetails.getValidationId());
                jsonObject.put("sourceRefNo", this.billerDetails.getSourceRefNo());
                jsonObject.put("paymentAmount", this.billerDetails.getPaymentAmount());
                jsonObject.put("ifscCode", this.billerDetails.getIfscCode());
                jsonObject.put("accountNumber", this.billerDetails.getAccountNumber());
                jsonObject.put("cou_conv_fee", this.billerDetails.getCouConvFee());
                jsonObject.put("bou_conv_fee", this.billerDetails.getBouConvFeeValue());
                jsonObject.put("debitAmount", this.billerDetails.getDebitAmount());
                jsonObject.put("datetime", this.billerDetails.getDateTime());
                jsonObject.put("discription", this.billerDetails.getDescription());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("makePaymentDTHRecharge_MOB")) {
            // Identical keys to makePaymentMobileRecharge_MOB; only the action name, and so the
            // headers, differ.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("customerId", this.billerDetails.getCustomerId());
                jsonObject.put("validationId", this.billerDetails.getValidationId());
                jsonObject.put("sourceRefNo", this.billerDetails.getSourceRefNo());
                jsonObject.put("paymentAmount", this.billerDetails.getPaymentAmount());
                jsonObject.put("ifscCode", this.billerDetails.getIfscCode());
                jsonObject.put("accountNumber", this.billerDetails.getAccountNumber());
                jsonObject.put("cou_conv_fee", this.billerDetails.getCouConvFee());
                jsonObject.put("bou_conv_fee", this.billerDetails.getBouConvFeeValue());
                jsonObject.put("debitAmount", this.billerDetails.getDebitAmount());
                jsonObject.put("datetime", this.billerDetails.getDateTime());
                jsonObject.put("discription", this.billerDetails.getDescription());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("makePaymentBillRecharge_MOB")) {
            // Identical keys to makePaymentMobileRecharge_MOB as well.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("customerId", this.billerDetails.getCustomerId());
                jsonObject.put("validationId", this.billerDetails.getValidationId());
                jsonObject.put("sourceRefNo", this.billerDetails.getSourceRefNo());
                jsonObject.put("paymentAmount", this.billerDetails.getPaymentAmount());
                jsonObject.put("ifscCode", this.billerDetails.getIfscCode());
                jsonObject.put("accountNumber", this.billerDetails.getAccountNumber());
                jsonObject.put("cou_conv_fee", this.billerDetails.getCouConvFee());
                jsonObject.put("bou_conv_fee", this.billerDetails.getBouConvFeeValue());
                jsonObject.put("debitAmount", this.billerDetails.getDebitAmount());
                jsonObject.put("datetime", this.billerDetails.getDateTime());
                jsonObject.put("discription", this.billerDetails.getDescription());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("makePaymentAdhocPay_MOB")) {
            // The only payment branch that embeds billerJsonDetails. It uses the same
            // first-and-second key order and replace pair as the validate branches, and sends
            // shortName with no validationId.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("billerJsonDetails", this.billerDetails.getBillerJsonDetails());
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("customerId", this.billerDetails.getCustomerId());
                jsonObject.put("shortName", this.billerDetails.getShortName());
                jsonObject.put("sourceRefNo", this.billerDetails.getSourceRefNo());
                jsonObject.put("paymentAmount", this.billerDetails.getPaymentAmount());
                jsonObject.put("ifscCode", this.billerDetails.getIfscCode());
                jsonObject.put("accountNumber", this.billerDetails.getAccountNumber());
                jsonObject.put("cou_conv_fee", this.billerDetails.getCouConvFee());
                jsonObject.put("bou_conv_fee", this.billerDetails.getBouConvFeeValue());
                jsonObject.put("debitAmount", this.billerDetails.getDebitAmount());
                jsonObject.put("datetime", this.billerDetails.getDateTime());
                jsonObject.put("discription", this.billerDetails.getDescription());
                this.requestParams = String.valueOf(jsonObject);
                this.requestParams = String.valueOf(this.requestParams.replace(("\"billerJsonDetails\":\""), ("\"billerJsonDetails\":")));
                this.requestParams = String.valueOf(this.requestParams.replace(("\",\"imeiNumber\":"), (",\"imeiNumber\":")));
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("makePaymentAdhocPay_Biller_MOB")) {
            // Refers to the biller by billerAccountId instead of embedding its JSON, so no replace
            // step runs; no validationId is sent.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("customerId", this.billerDetails.getCustomerId());
                jsonObject.put("billerAccountId", this.billerDetails.getBillerAccountId());
                jsonObject.put("sourceRefNo", this.billerDetails.getSourceRefNo());
                jsonObject.put("paymentAmount", this.billerDetails.getPaymentAmount());
                jsonObject.put("ifscCode", this.billerDetails.getIfscCode());
                jsonObject.put("accountNumber", this.billerDetails.getAccountNumber());
                jsonObject.put("cou_conv_fee", this.billerDetails.getCouConvFee());
                jsonObject.put("bou_conv_fee", this.billerDetails.getBouConvFeeValue());
                jsonObject.put("debitAmount", this.billerDetails.getDebitAmount());
                jsonObject.put("datetime", this.billerDetails.getDateTime());
                jsonObject.put("discription", this.billerDetails.getDescription());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("makePaymentBillPay_MOB")) {
            // Bill payment carries billId and no validationId; the other debit fields match the
            // recharge payments.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("customerId", this.billerDetails.getCustomerId());
                jsonObject.put("sourceRefNo", this.billerDetails.getSourceRefNo());
                jsonObject.put("paymentAmount", this.billerDetails.getPaymentAmount());
                jsonObject.put("ifscCode", this.billerDetails.getIfscCode());
                jsonObject.put("accountNumber", this.billerDetails.getAccountNumber());
                jsonObject.put("billId", this.billerDetails.getBillId());
                jsonObject.put("cou_conv_fee", this.billerDetails.getCouConvFee());
                jsonObject.put("bou_conv_fee", this.billerDetails.getBouConvFeeValue());
                jsonObject.put("debitAmount", this.billerDetails.getDebitAmount());
                jsonObject.put("datetime", this.billerDetails.getDateTime());
                jsonObject.put("discription", this.billerDetails.getDescription());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("listPayments_MOB")) {
            // fromDate and toDate are passed through as the getters return them; no date
            // formatting happens here.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("customerId", this.billerDetails.getCustomerId());
                jsonObject.put("fromDate", this.billerDetails.getFromDate());
                jsonObject.put("toDate", this.billerDetails.getToDate());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("raisecomplaint_MOB")) {
            // Sends both billerid, from getBillerCity(), and bbps_billerid, plus the complaint
            // fields and the mobile number.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("customerId", this.billerDetails.getCustomerId());
                jsonObject.put("participation_type", this.billerDetails.getParticipationType());
                jsonObject.put("mobile", this.billerDetails.getMobile());
                jsonObject.put("complaint_type", this.billerDetails.getComplaintType());
                jsonObject.put("complaint_desc", this.billerDetails.getComplaintDesc());
                jsonObject.put("complaint_reason", this.billerDetails.getComplaintReason());
                jsonObject.put("billerid", this.billerDetails.getBillerCity());
                jsonObject.put("bbps_billerid", this.billerDetails.getBbpsBillerId());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("openRaisecomplaint_MOB")) {
            // Carries complaintId together with the reason and both biller identifiers.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("customerId", this.billerDetails.getCustomerId());
                jsonObject.put("complaintId", this.billerDetails.getComplaintId());
                jsonObject.put("complaint_desc", this.billerDetails.getComplaintReason());
                jsonObject.put("complaint_reason", this.billerDetails.getComplaintReason());
                jsonObject.put("billerid", this.billerDetails.getBillerCity());
                jsonObject.put("bbps_billerid", this.billerDetails.getBbpsBillerId());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("reterivecomplaint_MOB")) {
            // Complaint search by date range and mobile number.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("customerId", this.billerDetails.getCustomerId());
                jsonObject.put("fromDate", this.billerDetails.getFromDate());
                jsonObject.put("mobile", this.billerDetails.getMobile());
                jsonObject.put("toDate", this.billerDetails.getToDate());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("reterivecomplaintByID_MOB")) {
            // Looks up one complaint by complaintId and complaint_type.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("customerId", this.billerDetails.getCustomerId());
                jsonObject.put("complaintId", this.billerDetails.getComplaintId());
                jsonObject.put("complaint_type", this.billerDetails.getComplaintType());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("getBillerStatus_MOB")) {
            // The only branch that sends neither imeiNumber nor cifNumber; the body is just
            // billerid.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("billerid", this.billerDetails.getBillerCity());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("retrieveCityByBillerCategory_MOB")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("biller_category", this.billerDetails.getMobileNumber());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        } else if (action.equalsIgnoreCase("retrieveAllBillerCategoryByCity_MOB")) {
            // Category lookup plus biller_reg_city.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imeiNumber", this.billerDetails.getImeiNumber());
                jsonObject.put("cifNumber", this.billerDetails.getCifNumber());
                jsonObject.put("biller_category", this.billerDetails.getMobileNumber());
                jsonObject.put("biller_reg_city", this.billerDetails.getBillerRegCity());
                this.requestParams = String.valueOf(jsonObject);
            } catch (JSONException ignored) {

            }
        }

        // Strip escape backslashes left by embedding JSON strings
        this.requestParams = String.valueOf(this.requestParams.replace(
                "\\", ""));
        // The backslash removal above runs on the whole text after every branch, so it removes
        // backslashes from any value, not only from the embedded biller JSON. Next the Android ID
        // and a key built from the signature hash go to CryptoUtils.identity, and the Android ID
        // is passed to encryptWithSalt. Any exception here is swallowed.
        try {
            CryptoUtils cryptoUtils1 = this.cryptoUtils;
            String unencryptedParams = this.requestParams;
            // onPostExecute repeats this Android ID and signature-hash derivation before
            // decryptPayload; the two sequences must stay in step for the reply to decrypt.
            String androidId = AppPreferences.getAndroidId(this.context);
            String hashKey = SecurityUtils.getSignatureHash(this.context);
            String key = SecurityUtils.buildKey(hashKey);
            CryptoUtils.identity(androidId, key);
            String encryptedParams = cryptoUtils1.encryptWithSalt(unencryptedParams, androidId);
            // Only reached when encryption succeeds.
            this.encodedParams = encryptedParams;
        } catch (Exception ignored) {

        }
        Log.i("RES", "str_encodedparams**" + this.encodedParams);
        Log.i("RES", "URL**" + this.url);
        // A new RestTemplate per request. RequestInterceptor is attached to every outgoing
        // request, and the added StringHttpMessageConverter handles the String body in both
        // directions.
        RestTemplate restTemplate = new RestTemplate();
        try {
            restTemplate.setInterceptors(java.util.Collections.<org.springframework.http.client.ClientHttpRequestInterceptor>singletonList(new RequestInterceptor()));
            restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
            // Headers are built per action, so two actions with identical payloads can still
            // differ on the wire.
            HttpHeaders headers = ApiHeaders.buildAuthHeaders(action, context);
            HttpEntity<?> requests = new HttpEntity<Object>(this.encodedParams, headers);
            // Posts the encrypted string and keeps only the response body. A non-2xx status makes
            // RestTemplate's default error handler throw, which lands in the catch and leaves
            // response null.
            this.response = restTemplate.postForEntity(this.url, requests, String.class).getBody();
        } catch (Exception eek) {
            eek.printStackTrace();
            Log.i("REs Bill DESK REST CALL", "eek**" + eek.getMessage());
        }
        // A null return reaches onPostExecute and is reported there as a network error.
        return this.response;
    }


    /**
     * Runs on the main thread with the value doInBackground returned, so the listener callbacks
     * run there too.
     */
    @Override
    protected void onPostExecute(String result) {
        Log.i("RES", "else--jsonresponse***" + result);

        // A failed POST (null) and an empty body both map to the networkerror string; with no
        // listener the result is dropped.
        if (result == null || result.isEmpty()) {
            if (this.listener != null) {
                this.listener.onError(this.context.getString(R.string.networkerror));
            }
        } else {
            if (this.listener != null) {
                // Declared outside the try so the catch can tell whether decryption had finished
                // before the exception.
                String decodeResponse = null;
                try {
                    CryptoUtils cryptoUtils = this.cryptoUtils;
                    String androidId2 = AppPreferences.getAndroidId(this.context);
                    String hashKey2 = SecurityUtils.getSignatureHash(this.context);
                    String key2 = SecurityUtils.buildKey(hashKey2);
                    CryptoUtils.identity(androidId2, key2);
                    // Decrypts with the same Android ID used when encrypting the request.
                    decodeResponse = cryptoUtils.decryptPayload(result, androidId2);

                    // The action is passed back with the plaintext so one listener can route
                    // replies from different calls.
                    this.listener.onResponse(decodeResponse, this.action);
                } catch (Exception ignored) {
                    // If decryptPayload throws, decodeResponse is still null and onError fires. If
                    // decryption succeeded but onResponse itself threw, decodeResponse is
                    // non-null, so the exception is swallowed and no error callback follows.
                    if (decodeResponse == null) {
                        this.listener.onError(this.context.getString(R.string.networkerror));
                    }
                }

            }
        }
    }
}
