/*
 * Builds a JSON request for one named PayU bill-pay or recharge service from a BillerDetails
 * object, posts it on a background thread, and passes the decrypted reply to a ResponseCallback3.
 * doInBackground works in a fixed order. It picks the payload shape by service name, splices
 * nested biller JSON for the validate and pay calls, encrypts unless the name is one of the two
 * NoEncryption variants, and then POSTs with RestTemplate. onPostExecute runs back on the main
 * thread, decrypts whatever body arrived, and reports either the plain text with the service name
 * or a generic service error string. Each instance carries one request and its result in its
 * fields.
 */
package com.altetix.cedge.cedge.payubillpayrecharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.BillerDetails;
import com.altetix.cedge.cedge.utils.ApiHeaders;
import com.altetix.cedge.cedge.utils.AppPreferences;
import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import org.json.JSONException;
import org.json.JSONObject;

import org.springframework.web.client.RestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import unnamed.RequestInterceptor;
import unnamed.ResponseCallback3;
import org.springframework.http.converter.StringHttpMessageConverter;

/**
 * The task keeps the caller's Context in a field for preference lookups, header building and error
 * strings, which is why the static-field-leak lint check is suppressed here.
 */
@SuppressLint("StaticFieldLeak")
class PayuServiceTask extends AsyncTask<String, Void, String> {
    /**
     * One crypto helper per task, used to encrypt the outgoing body and decrypt the reply.
     */
    private final CryptoUtils cryptoUtils;
    private final Context context;
    private final ResponseCallback3 callback;
    private final String serviceName;
    private final String url;
    /**
     * BillerDetails serves as a set of generic slots: each service reads a different set of
     * getters and writes them under its own JSON keys, so a getter's name does not say what the
     * value holds (for example getMobileNumber feeds the category key).
     */
    private final BillerDetails requestParams;
    /**
     * Response body from the POST; it stays null if the request throws.
     */
    private String result;
    /**
     * The body that is actually posted: the encrypted token, or the plain JSON for the
     * NoEncryption services.
     */
    private String str_json;
    /**
     * Plain JSON request text built from requestParams before any encryption.
     */
    private String str_request;

    public PayuServiceTask(Context context, ResponseCallback3 callback, String url, String serviceName, BillerDetails billerRegistration) {
        this.callback = callback;
        this.context = context;
        this.url = url;
        this.requestParams = billerRegistration;
        this.serviceName = serviceName;
        this.cryptoUtils = new CryptoUtils();
        SecurityUtils securityUtils = new SecurityUtils();
        try {
            // Certificate installation is best effort; any exception is swallowed, so the task is
            // still created and can run.
            securityUtils.installMobucbCertificate(context);
        } catch (Exception e) {
        }
    }

    /**
     * The varargs are not read; everything the request needs comes from the constructor fields.
     * Service names are compared case-insensitively, and in every branch getBillerCategory fills
     * imeiNumber and getBillerGroup fills cifNumber. If no branch matches, str_request is never
     * assigned.
     */
    @Override
    protected String doInBackground(String... voids) {
        if (this.serviceName.equalsIgnoreCase("payuRetrieveAllBillerCategory_MOB")) {
            JSONObject json = new JSONObject();
            try {
                json.put("imeiNumber", this.requestParams.getBillerCategory());
                json.put("cifNumber", this.requestParams.getBillerGroup());
                this.str_request = String.valueOf(json);
            } catch (JSONException ignored) {
            }
        } else if (this.serviceName.equalsIgnoreCase("payuRetrieveAllBillers_MOB")) {
            JSONObject json = new JSONObject();
            try {
                json.put("imeiNumber", this.requestParams.getBillerCategory());
                json.put("cifNumber", this.requestParams.getBillerGroup());
                this.str_request = String.valueOf(json);
            } catch (JSONException ignored) {
            }
        } else if (this.serviceName.equalsIgnoreCase("payuReteiveComplaintHistory_MOB")) {
            JSONObject json = new JSONObject();
            try {
                json.put("cifNumber", this.requestParams.getBillerGroup());
                json.put("imeiNumber", this.requestParams.getBillerCategory());
                this.str_request = String.valueOf(json);
            } catch (JSONException ignored) {
            }
        } else if (this.serviceName.equalsIgnoreCase("payuRetrieveAllBillerByCategory_MOB")) {
            JSONObject json = new JSONObject();
            try {
                json.put("imeiNumber", this.requestParams.getBillerCategory());
                json.put("cifNumber", this.requestParams.getBillerGroup());
                json.put("category", this.requestParams.getMobileNumber());
                this.str_request = String.valueOf(json);
            } catch (JSONException ignored) {
            }
        } else if (this.serviceName.equalsIgnoreCase("payuBillertransactionType")) {
            JSONObject json = new JSONObject();
            try {
                json.put("imeiNumber", this.requestParams.getBillerCategory());
                json.put("cifNumber", this.requestParams.getBillerGroup());
                json.put("isAdhoc", this.requestParams.getBillerDescription());
                json.put("supportBillValidation", this.requestParams.getBillerPaymentMode());
                json.put("billerMode", this.requestParams.getBillerEmail());
                json.put("fetchOption", this.requestParams.getFetchOption());
                this.str_request = String.valueOf(json);
            } catch (JSONException ignored) {
            }
        } else if (this.serviceName.equalsIgnoreCase("payuValidateBillPayment_MOB")) {
            // getJsonParams is expected to return JSON text, and put stores it as a quoted string,
            // so it serialises escaped, e.g. "payuBillerJsonDetails":"{\"a\":\"1\"}". It is put
            // first and imeiNumber second because the replacements below look for imeiNumber right
            // after the nested value.
            JSONObject json = new JSONObject();
            try {
                json.put("payuBillerJsonDetails", this.requestParams.getJsonParams());
                json.put("imeiNumber", this.requestParams.getBillerCategory());
                json.put("cifNumber", this.requestParams.getBillerGroup());
                this.str_request = String.valueOf(json);
                // Removes the opening quote of the nested string, so its JSON starts directly
                // after the key.
                this.str_request = String.valueOf(this.str_request.replace("\"payuBillerJsonDetails\":\"", "\"payuBillerJsonDetails\":"));
                // Removes the closing quote of the nested string; this pattern only matches when
                // imeiNumber is serialised immediately after payuBillerJsonDetails, which depends
                // on the put order above.
                this.str_request = String.valueOf(this.str_request.replace("\",\"imeiNumber\":", ",\"imeiNumber\":"));
            } catch (JSONException ignored) {
            }
        } else if (this.serviceName.equalsIgnoreCase("payuMakeBillPayment_MOB") || this.serviceName.equalsIgnoreCase("payuMakeBillPaymentNoEncryption_MOB")) {
            // Same nested-JSON splicing as the validate call. The payment fields are added after
            // imeiNumber, so the closing-quote replacement still finds it.
            JSONObject json = new JSONObject();
            try {
                json.put("payuBillerJsonDetails", this.requestParams.getJsonParams());
                json.put("imeiNumber", this.requestParams.getBillerCategory());
                json.put("cifNumber", this.requestParams.getBillerGroup());
                json.put("isQuickPay", this.requestParams.getBillerSubCategory());
                json.put("refId", this.requestParams.getBillerFee());


                json.put("paymentAmount", this.requestParams.getDueDate());
                json.put("accountNumber", this.requestParams.getBillerInfo());
                json.put("billerName", this.requestParams.getBillerBankCode());
                json.put("flowType", this.requestParams.getBillerAccountHolder());
                json.put("billerId", this.requestParams.getBillerCity());
                this.str_request = String.valueOf(json);
                this.str_request = String.valueOf(this.str_request.replace("\"payuBillerJsonDetails\":\"", "\"payuBillerJsonDetails\":"));
                this.str_request = String.valueOf(this.str_request.replace("\",\"imeiNumber\":", ",\"imeiNumber\":"));
            } catch (JSONException ignored) {
            }
        } else if (this.serviceName.equalsIgnoreCase("payuOperatorCircleList_MOB")) {
            JSONObject json = new JSONObject();
            try {
                json.put("imeiNumber", this.requestParams.getBillerCategory());
                json.put("cifNumber", this.requestParams.getBillerGroup());
                json.put("mobileNumber", this.requestParams.getBillerRegistrationId());
                this.str_request = String.valueOf(json);
            } catch (JSONException ignored) {
            }
        } else if (this.serviceName.equalsIgnoreCase("getOperatorCircleByMobile_MOB")) {
            JSONObject json = new JSONObject();
            try {
                json.put("imeiNumber", this.requestParams.getBillerCategory());
                json.put("cifNumber", this.requestParams.getBillerGroup());
                json.put("mobileNumber", this.requestParams.getBillerRegistrationId());
                this.str_request = String.valueOf(json);
            } catch (JSONException ignored) {
            }
        } else if (this.serviceName.equalsIgnoreCase("payuDenominationCategoryList_MOB")) {
            JSONObject json = new JSONObject();
            try {
                json.put("imeiNumber", this.requestParams.getBillerCategory());
                json.put("cifNumber", this.requestParams.getBillerGroup());
                json.put("operatorCode", this.requestParams.getBillerOfficeCode());
                json.put("circleRefID", this.requestParams.getBillerPayeeName());
                this.str_request = String.valueOf(json);
            } catch (JSONException ignored) {
            }
        } else if (this.serviceName.equalsIgnoreCase("payuMobileRechargePayment_MOB") || this.serviceName.equalsIgnoreCase("payuMobileRechargePaymentNoEncryption_MOB")) {
            // Recharge payloads carry no nested JSON, so none of the quote or backslash rewriting
            // applies to them.
            JSONObject json = new JSONObject();
            try {
                json.put("imeiNumber", this.requestParams.getBillerCategory());
                json.put("cifNumber", this.requestParams.getBillerGroup());
                json.put("mobileNumber", this.requestParams.getBillerPincode());
                json.put("billerId", this.requestParams.getBillerCity());
                json.put("circleRefID", this.requestParams.getBillerPayeeName());
                json.put("operatorCode", this.requestParams.getBillerOfficeCode());
                json.put("paymentAmount", this.requestParams.getDueDate());
                json.put("accountNumber", this.requestParams.getBillerInfo());
                json.put("billerName", this.requestParams.getBillerBankCode());
                json.put("rechargeType", this.requestParams.getBillerSecondaryName());
                this.str_request = String.valueOf(json);
            } catch (JSONException ignored) {
            }
        } else if (this.serviceName.equalsIgnoreCase("payuPaymentHistory_MOB")) {
            JSONObject json = new JSONObject();
            try {
                json.put("imeiNumber", this.requestParams.getBillerCategory());
                json.put("cifNumber", this.requestParams.getBillerGroup());
                json.put("fromDate", this.requestParams.getBillerDisplayName());
                json.put("toDate", this.requestParams.getConsumerName());
                this.str_request = String.valueOf(json);
            } catch (JSONException ignored) {
            }
        } else if (this.serviceName.equalsIgnoreCase("payuRaisecomplaint_MOB")) {
            JSONObject json = new JSONObject();
            try {
                json.put("imeiNumber", this.requestParams.getBillerCategory());
                json.put("cifNumber", this.requestParams.getBillerGroup());
                json.put("participation_type", this.requestParams.getBillerUpi());
                json.put("mobileNumber", this.requestParams.getBillerPincode());
                json.put("complaint_type", this.requestParams.getBillerAmountLabel());
                json.put("complaint_desc", this.requestParams.getBillerBranchCode());
                json.put("complaint_reason", this.requestParams.getBillerTenure());
                json.put("billerId", this.requestParams.getBillerCity());
                json.put("txnReferenceId", this.requestParams.getBillerBranch());
                json.put("refId", this.requestParams.getBillerMerchantCode());
                this.str_request = String.valueOf(json);
            } catch (JSONException ignored) {
            }
        } else if (this.serviceName.equalsIgnoreCase("payuReterivecomplaint_MOB")) {
            JSONObject json = new JSONObject();
            try {
                json.put("imeiNumber", this.requestParams.getBillerCategory());
                json.put("cifNumber", this.requestParams.getBillerGroup());
                json.put("complaintId", requestParams.getBillerLastPayment());
                this.str_request = String.valueOf(json);
            } catch (JSONException ignored) {
            }
        }
        // Completes the splice started in the branches above by removing every backslash, which
        // turns {\"a\":\"1\"} into {"a":"1"}. It removes all backslashes in the request, including
        // any inside ordinary field values.
        if (this.serviceName.equalsIgnoreCase("payuValidateBillPayment_MOB") || this.serviceName.equalsIgnoreCase("payuMakeBillPayment_MOB") || this.serviceName.equalsIgnoreCase("payuMakeBillPaymentNoEncryption_MOB")) {
            this.str_request = String.valueOf(this.str_request.replace("\\", ""));
        }

        // Only the two NoEncryption service names send plain JSON; every other service name is
        // encrypted in the else branch.
        if (this.serviceName.equalsIgnoreCase("payuMobileRechargePaymentNoEncryption_MOB") || this.serviceName.equalsIgnoreCase("payuMakeBillPaymentNoEncryption_MOB")) {
            this.str_json = this.str_request;
        } else {
            // Any exception from key building or encryption is swallowed, leaving str_json unset,
            // so the POST goes out with a null body.
            try {

                // The Android id and a key built from the app signature hash are passed to
                // CryptoUtils.identity before encryptWithSalt, the same sequence onPostExecute
                // uses before decrypting.
                String andriodId = AppPreferences.getAndroidId(this.context);
                String signatureHash = SecurityUtils.getSignatureHash(this.context);
                String signatureKey = SecurityUtils.buildKey(signatureHash);
                CryptoUtils.identity(andriodId, signatureKey);
                String token = cryptoUtils.encryptWithSalt(this.str_request, andriodId);

                this.str_json = token;
            } catch (Exception ignored) {
            }
        }

        RestTemplate restTemplate = new RestTemplate();
        try {
            // Every request passes through RequestInterceptor, and a StringHttpMessageConverter is
            // appended so the String request body and the String response are handled as text.
            restTemplate.setInterceptors(java.util.Collections.<org.springframework.http.client.ClientHttpRequestInterceptor>singletonList(new RequestInterceptor()));
            restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
            HttpHeaders headers = new HttpHeaders();
            // NoEncryption services are sent with empty headers; all others get the authentication
            // headers built for this service name.
            if (this.serviceName.equalsIgnoreCase("payuMobileRechargePaymentNoEncryption_MOB") || this.serviceName.equalsIgnoreCase("payuMakeBillPaymentNoEncryption_MOB")) {
            } else {
                headers = ApiHeaders.buildAuthHeaders(this.serviceName, context);
            }
            HttpEntity request = new HttpEntity<>(this.str_json, headers);
            // Any network, HTTP status or conversion exception is printed and leaves result null,
            // which onPostExecute turns into the service error callback.
            this.result = restTemplate.postForEntity(this.url, request, String.class).getBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.result;
    }

    /**
     * Runs on the main thread with the value doInBackground returned. A null or empty body, or a
     * failed decryption, reports R.string.serviceio through onError. With a null callback nothing
     * is reported.
     */
    @Override
    protected void onPostExecute(String result) {
        if (result != null && !result.isEmpty()) {
            if (this.callback != null) {
                String decryptResult = null;
                try {
                    String andriodId = AppPreferences.getAndroidId(this.context);
                    String signatureHash = SecurityUtils.getSignatureHash(this.context);
                    String signatureKey = SecurityUtils.buildKey(signatureHash);
                    // The reply is decrypted for every service name, including the NoEncryption
                    // ones whose request went out as plain text.
                    CryptoUtils.identity(andriodId, signatureKey);
                    decryptResult = cryptoUtils.decryptPayload(result, andriodId);
                    this.callback.onResponse(decryptResult, this.serviceName);
                } catch (Exception ignored) {
                    // onError fires only when decryption itself failed; if decryption succeeded
                    // and onResponse then throws, the exception is swallowed with no second
                    // callback.
                    if (decryptResult == null) {
                        this.callback.onError(context.getString(R.string.serviceio));
                    }
                }
            }
        } else if (this.callback != null) {
            this.callback.onError(context.getString(R.string.serviceio));
        }
    }
}
