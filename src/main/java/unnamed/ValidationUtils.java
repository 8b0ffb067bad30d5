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

    /**
     * Free text without special characters, as both the help screens' ids and the dispute comments
     * take it: letters, digits and spaces, not blank.
     */
    public static boolean isValid(String value) {
        return value != null && !value.trim().isEmpty() && value.trim().matches("[A-Za-z0-9 ]+");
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

    /** An osta PIN: six digits. */
    public static boolean isValidPin(String pin) {
        return isNumeric(pin) && pin.length() == 6;
    }

    // The FASTag owner profile form (ProfileDetailsFastagFragment). Each check is named after the
    // form field that holds the value: emailInput holds the first name, cityInput the last name,
    // postcodeInput the mobile number, phoneInput the e-mail, firstNameInput the address,
    // extraInput the pincode, addressInput the ID proof number and regionLabel the file name.

    /** A first name: letters and spaces, at most 30 characters (name_max_length). */
    public static boolean validateEmail(String firstName) {
        return firstName != null && firstName.trim().matches("[A-Za-z][A-Za-z ]{0,29}");
    }

    /** A last name: as the first name. */
    public static boolean validateCity(String lastName) {
        return validateEmail(lastName);
    }

    public static boolean validatePostcode(String mobile) {
        return isValidMobile(mobile);
    }

    public static boolean validatePhone(String email) {
        return isValidEmail(email);
    }

    /** An address: at least 5 characters. */
    public static boolean validateFirstName(String address) {
        return address != null && address.trim().length() >= 5;
    }

    /** An Indian pincode: six digits, not starting with 0. */
    public static boolean validateExtra(String pincode) {
        return pincode != null && pincode.matches("[1-9][0-9]{5}");
    }

    /** An ID proof number: 5 to 20 letters or digits. */
    public static boolean validateAddress(String idProofNo) {
        return idProofNo != null && idProofNo.trim().matches("[A-Za-z0-9]{5,20}");
    }

    /** The picked ID proof file's name: present. */
    public static boolean validateFileName(String fileName) {
        return !isBlank(fileName);
    }

    /** A state was picked: not the "Select State" prompt. */
    public static boolean validateType(android.app.Activity activity, String state) {
        return !isBlank(state) && !state.equals(activity.getString(com.rensanor.ostabase.R.string.select_state));
    }

    /** A city was picked: not the "Select City" prompt. */
    public static boolean validateGender(android.app.Activity activity, String city) {
        return !isBlank(city) && !city.equals(activity.getString(com.rensanor.ostabase.R.string.select_city));
    }

    /** A salutation was picked: not the prompt. */
    public static boolean validateCountry(android.app.Activity activity, String salutation) {
        return !isBlank(salutation) && !salutation.equals(activity.getString(com.rensanor.ostabase.R.string.select_salutation));
    }

    /** An ID proof type was picked: the position (as text) is past the prompt at 0. */
    public static boolean validateRegion(String position) {
        return !isBlank(position) && !position.equals("0");
    }

    /** The ID proof type code sent for a spinner position: position 1 is code "0" (see OstaCardUtils.getArrayItem). */
    public static String toRegionCode(int position) {
        return String.valueOf(position - 1);
    }

    /** Adds the "Other" item, which lets the user type a city that is not listed. */
    public static void addOthersOption(java.util.List<String> cities) {
        cities.add("Other");
    }

    /** An amount: a number above zero, such as "199" or "500.5". */
    public static boolean isValidAmount(String amount) {
        try {
            return amount != null && Double.parseDouble(amount.trim()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
