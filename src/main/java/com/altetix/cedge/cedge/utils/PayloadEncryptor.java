package com.altetix.cedge.cedge.utils;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The "data" header of the cheque services' form requests: the request name, the customer's mobile
 * number and the time, as Base64 of a JSON object.
 */
public class PayloadEncryptor {

    public static String buildSaveChequeRequest(String input, String module) {
        JSONObject json = new JSONObject();
        try {
            json.put("urlName", input);
            json.put("mobileNumber", module);
            json.put("date", DateUtils.formatDateForKey("headers"));
        } catch (Exception e) {
            // keys are constant, put does not fail
        }
        return Base64.getEncoder().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
