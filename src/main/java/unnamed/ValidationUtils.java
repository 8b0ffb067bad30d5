package unnamed;

import com.rensanor.ostabase.base.model.RequestData;

/**
 * Input checks.
 */
public class ValidationUtils {

    /** Whether the app is in the background; the home screen clears it on every resume. */
    private static Boolean inBackground = Boolean.FALSE;

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * The data the bank app hands to osta must name the user (mobile number), the account, the app
     * and carry the bank's osta token.
     */
    public static boolean isValidRequest(RequestData requestData) {
        return requestData != null
                && !isBlank(requestData.getToken())
                && !isBlank(requestData.getAppId())
                && requestData.getUserInfo() != null && !isBlank(requestData.getUserInfo().getMobile())
                && requestData.getAccountDetails() != null && !isBlank(requestData.getAccountDetails().getAccountNumber());
    }

    public static boolean isNotEmpty(String value) {
        return !isBlank(value);
    }

    /** An osta is 11 to 19 characters long, as OstaCardUtils.isValidCardLength checks. */
    public static boolean isValidOsta(String osta) {
        return osta != null && OstaCardUtils.isValidCardLength(osta);
    }

    /** A consumer (mobile, DTH subscriber) number: 6 to 20 letters or digits. */
    public static boolean isValidConsumerNumber(String consumerNumber) {
        return consumerNumber != null && consumerNumber.matches("[A-Za-z0-9]{6,20}");
    }

    public static boolean isValidInput(String value) {
        return !isBlank(value);
    }

    /** An Indian mobile number: 10 digits starting with 6 to 9. */
    public static boolean isValidMobile(String mobile) {
        return mobile != null && mobile.matches("[6-9][0-9]{9}");
    }

    public static boolean isValidEmail(String email) {
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A transaction or reference id as the help screens take it: letters and digits only. */
    public static boolean isValid(String value) {
        return value != null && value.trim().matches("[A-Za-z0-9]+");
    }

    public static void setInBackground(Boolean value) {
        inBackground = value;
    }

    /** Digits only, at least one. */
    public static boolean isNumeric(String value) {
        return value != null && value.matches("[0-9]+");
    }

    /** A UPI id (virtual payment address): a handle, "@" and the provider, e.g. name@bank. */
    public static boolean isValidUpiId(String upiId) {
        return upiId != null && upiId.trim().matches("[A-Za-z0-9.\\-_]{2,256}@[A-Za-z][A-Za-z0-9]{1,63}");
    }

    /** A TPIN: digits only, exactly as many as the bank's TPIN length. */
    public static boolean isValidTpin(String tpin, int tpinLength) {
        return isNumeric(tpin) && tpin.length() == tpinLength;
    }
}
