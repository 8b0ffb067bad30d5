/*
 * Builds Spring HttpHeaders for outgoing requests in one of two ways. The first is a Basic
 * Authorization header plus a "data" header that carries a salted encryption of a JSON payload;
 * the second is a form-encoded "data" header built by PayloadEncryptor. The JSON payload holds the
 * decrypted user and password, a date from DateUtils, the device id saved in AppPreferences and
 * the caller's input as "urlName". That same stored id is the key passed to encryptWithSalt.
 */
package com.altetix.cedge.cedge.utils;

import android.content.Context;

import org.json.JSONObject;

import org.springframework.http.HttpHeaders;

/**
 * Builds request headers. Each call builds its own Authorization value and encrypted body.
 */
public class ApiHeaders {

    /**
     * These fields are not read by buildAuthHeaders, which keeps its values per call and throws
     * if the try block below fails.
     */
    private static String authorizationHeader = null;
    private static String encryptedBody = null;

    /**
     * If decryption, JSON building, base64 or encryption fails in the second try block, the error
     * is rethrown as IllegalStateException, so no partly filled headers are returned from that
     * block.
     */
    public static HttpHeaders buildAuthHeaders(String input, Context context) {

        String prefix = "DECRYPTION_KEY_PLACEHOLDER";

        String encryptedUser = "5VA4bvF1/JCvJAMcdLMRQIcyp/5AyBJW1ZGJInTz+j8=";
        CryptoUtils cryptoObj = new CryptoUtils();

        String encryptedPassword = "H8rLuETM10yLDzZsPmKqvfSi8axmWnFltIMseddyBJdP3LjgQjBfASPccZnBef9travbGYLE8zNtMNxLadisAG==";


        String credentials = null;
        try {
            String user = (CryptoUtils.decryptPrefixed(encryptedUser, prefix));
            String pass = CryptoUtils.decryptPrefixed(encryptedPassword, prefix);
            credentials = user + ":" + pass;

        } catch (Exception e) {
            // credentials stay null when decryption fails
        }

        String authorizationHeader;
        String encryptedBody;
        JSONObject json = new JSONObject();
        try {
            json.put("user", CryptoUtils.decryptPrefixed(encryptedUser, prefix));
            json.put("password", CryptoUtils.decryptPrefixed(encryptedPassword, prefix));
            json.put("date", DateUtils.formatDateForKey("headers"));
            // If no id was ever saved, key2 is null, and JSONObject.put with a null value leaves
            // "secretKey" out of the payload.
            String key2 = AppPreferences.getAndroidId(context);
            // result is discarded; the stored id is sent as is
            CryptoUtils.identity(key2, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            json.put("secretKey", key2);
            json.put("urlName", input);
            String payload = json.toString();

            // credentials comes from the first try block. The user and password above are
            // decrypted again rather than reused from it.
            authorizationHeader = "Basic " + cryptoObj.encodeBase64(credentials);
            String key3 = AppPreferences.getAndroidId(context);
            CryptoUtils.identity(key3, SecurityUtils.buildKey(SecurityUtils.getSignatureHash(context)));
            encryptedBody = cryptoObj.encryptWithSalt(payload, key3);
        } catch (Exception e) {
            e.getMessage();
            throw new IllegalStateException(e);
        }
        HttpHeaders headers = new HttpHeaders();
        headers.add("Authorization", authorizationHeader);
        headers.add("Content-Type", "application/json");
        headers.add("data", encryptedBody);

        return headers;
    }


    /**
     * Sets no Authorization header. The whole body travels in the "data" header, exactly as
     * PayloadEncryptor returns it for this input and module.
     */
    public static HttpHeaders buildFormHeaders(String input, Context context, String module) {
        String userHash = PayloadEncryptor.buildSaveChequeRequest(input, module);

        HttpHeaders headers = new HttpHeaders();
        headers.add("Content-Type", "application/x-www-form-urlencoded");
        headers.add("data", userHash);

        return headers;
    }
}
