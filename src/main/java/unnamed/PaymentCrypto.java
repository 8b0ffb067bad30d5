/*
 * Static, stateless helpers for payment data. They convert a generic map into a
 * PaymentSourceModel, test type codes given as strings, pick which edit field's text to read for a
 * numeric key, and AES-encrypt strings. decryptSource ties these together. For type 0 or 3 it
 * first runs PasswordEncoder on the password. It then replaces the user id and password with
 * ciphertext built from the key and cipher transformation found in a map, except for type "9",
 * where the user id stays as is and the password is cleared.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import androidx.appcompat.widget.AppCompatEditText;

import com.rensanor.ostabase.OstaConstants;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.Payment;
import com.rensanor.ostabase.base.model.PaymentSource;
import com.rensanor.ostabase.base.model.PaymentSourceModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PaymentCrypto implements OstaConstants {

    public static PaymentSourceModel toPaymentSourceModel(Object apiObject) {
        // Fields are read by fixed name, and numeric entries are cast to Number and narrowed, so a
        // missing entry throws NullPointerException and a non-number throws ClassCastException.
        // bankName, dateAdded and accountNumber become the text "null" when absent. Only
        // maskedLogin stays a real null.
        Map<String, Object> paymentMap = ((Map<String, Object>) apiObject);
        PaymentSourceModel object = new PaymentSourceModel();
        object.setCardId(((Number) paymentMap.get("cardId")).longValue());
        object.setBankName(String.valueOf(paymentMap.get("bankName")));
        object.setDateAdded(String.valueOf(paymentMap.get("dateAdded")));
        object.setAccountNumber(String.valueOf(paymentMap.get("accountNumber")));
        object.setIsPrimaryAccount(((Number) paymentMap.get("isPrimaryAccount")).shortValue());
        object.setStatus(((Number) paymentMap.get("status")).intValue());
        // Amounts go through toString and Double.valueOf, so any entry whose text parses works,
        // for example Integer 50 or the string "50.5".
        object.setThresholdAmount(Double.valueOf(paymentMap.get("thresholdAmount").toString()));
        object.setTypeOfMethod(((Number) paymentMap.get("typeOfMethod")).intValue());
        object.setOstaTTLInHrs(((Number) paymentMap.get("ostaTTLInHrs")).intValue());
        object.setAutoGenerateOsta((Boolean) paymentMap.get("autoGenerateOsta"));
        Object maskedLogin = paymentMap.get("maskedLogin");
        object.setMaskedLogin(maskedLogin == null ? null : String.valueOf(maskedLogin));
        object.setPerMonthLimit(((Number) paymentMap.get("perMonthLimit")).longValue());
        object.setPerTransactionLimit(Double.valueOf(paymentMap.get("perTransactionLimit").toString()));
        object.setPerDayLimit(Double.valueOf(paymentMap.get("perDayLimit").toString()));
        object.setMaxCoinLimit(Double.valueOf(paymentMap.get("maxCoinLimit").toString()));
        object.setAuthorizationMethod(((Number) paymentMap.get("authorizationMethod")).intValue());
        return object;
    }

    /**
     * On digit strings equalsIgnoreCase acts as plain equality, so "09" or " 9" do not match. A
     * null key throws NullPointerException.
     */
    public static boolean isType9(String key) {
        return key.equalsIgnoreCase(String.valueOf(9));
    }

    public static boolean isType11(String key) {
        return key.equalsIgnoreCase(String.valueOf(11));
    }

    public static boolean isType0(String key) {
        return key.equalsIgnoreCase(String.valueOf(0));
    }

    public static String getTextValue(AppCompatEditText editText) {
        return editText.getText().toString();
    }

    /**
     * Types 11 and 13 both read the field. Any other type returns null.
     */
    public static String getTextForCode11(int type, AppCompatEditText editText1) {
        switch (type) {
            case 11:
                return editText1.getText().toString();
            case 13:
                return editText1.getText().toString();
        }
        return null;
    }

    public static String getTextForCode13(int type, AppCompatEditText editText1) {
        switch (type) {
            case 13:
                return editText1.getText().toString();
        }
        return null;
    }

    /**
     * Keys 11 and 13 share the fourth field. Every key not listed, for example 5, falls back to
     * the third field, so the result is never null.
     */
    public static String getTextForKind(int key, AppCompatEditText etPaymentKind1, AppCompatEditText etPaymentKind2, AppCompatEditText etPaymentKind3, AppCompatEditText etPaymentKind4) {
        switch (key) {
            case 1:
                return etPaymentKind1.getText().toString();
            case 2:
                return etPaymentKind2.getText().toString();
            case 11:
                return etPaymentKind4.getText().toString();
            case 13:
                return etPaymentKind4.getText().toString();
        }
        return etPaymentKind3.getText().toString();
    }

    /**
     * Unlike the kind and method selectors, this returns null for every key except 1 and 12.
     */
    public static String getTextForCode(int key, AppCompatEditText etPaymentCode1, AppCompatEditText etPaymentCode2) {
        switch (key) {
            case 1:
                return etPaymentCode1.getText().toString();
            case 12:
                return etPaymentCode2.getText().toString();
        }
        return null;
    }

    /**
     * Key 9 reads the fourth field and key 11 the fifth. Any other key, for example 3, reads the
     * third.
     */
    public static String getTextForMethod(int key, AppCompatEditText etPaymentMethod1, AppCompatEditText etPaymentMethod2, AppCompatEditText etPaymentMethod3, AppCompatEditText etPaymentMethod4, AppCompatEditText etPaymentMethod5) {
        switch (key) {
            case 1:
                return etPaymentMethod1.getText().toString();
            case 2:
                return etPaymentMethod2.getText().toString();
            case 9:
                return etPaymentMethod4.getText().toString();
            case 11:
                return etPaymentMethod5.getText().toString();
        }
        return etPaymentMethod3.getText().toString();
    }

    /**
     * The key's bytes are Base64-encoded, and those encoded bytes serve as both the AES key and
     * the 16-byte IV, so they must be exactly 16 long. For example, a 12-character ASCII key
     * encodes to 16 bytes. Any failure is printed and yields null.
     */
    public static String encryptWithKey(String value, String key) {

        try {
            byte[] raw = key.getBytes();
            byte[] rawKey = Base64.encode(raw, Base64.NO_WRAP);
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
            byte[] encrypted = value.getBytes("utf-8");

            IvParameterSpec ivSpec = new IvParameterSpec(rawKey);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            byte[] data = cipher.doFinal(encrypted);
            // Base64.DEFAULT adds line breaks to the output, unlike the flag used in encryptAes.
            return Base64.encodeToString(data, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getPaymentTypeLabel(Context context, String type) {
        return isType0(type) ? context.getString(R.string.payment_type_zero_label) : context.getString(R.string.payment_type_other_label);
    }

    /**
     * key is Base64 text whose decoded bytes act as both AES key and IV, so it must decode to 16
     * bytes. padding is a full transformation string such as "AES/CBC/PKCS5Padding". Flag 2 is
     * Base64.NO_WRAP. A null value or any failure is printed and gives null.
     */
    public static String encryptAes(String key, String padding, String value) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(Base64.decode(key.getBytes(), Base64.NO_WRAP), "AES");
            IvParameterSpec iv = new IvParameterSpec(Base64.decode(key.getBytes(), Base64.NO_WRAP));
            Cipher cipher = Cipher.getInstance(padding);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
            return new String(Base64.encode(encrypted, 2));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Mutates and returns the same response object, replacing its credentials with AES ciphertext
     * from the map's "key" and "padding" entries.
     */
    public static PaymentSource decryptSource(PaymentSource response, Object encryptMethod) {
        // For types 0 and 3 the password is first replaced by PasswordEncoder's result, so the
        // step below encrypts that encoded value. A non-numeric type throws NumberFormatException.
        if (isTypeZeroOrThree(response.getType())) {
            String sourceUserId = response.getUserId();
            String encryptVal = PasswordEncoder.encode(sourceUserId, response.getPassword());
            response.setUserId(sourceUserId);
            response.setPassword(encryptVal);
        }
        Map<String, String> mapResponse = ((Map<String, String>) encryptMethod);
        String key = mapResponse.get("key");
        String padding = mapResponse.get("padding");

        String userId;
        String password;
        // Type "9" keeps the user id as given and sets the password to null.
        if (response.getType().equalsIgnoreCase("9")) {
            userId = response.getUserId();
            password = null;
        } else {
            userId = encryptAes(key, padding, response.getUserId());
            password = encryptAes(key, padding, response.getPassword());
            // encryptAes returns null both for null input and on failure. This test tells them
            // apart: a null credential stays null, but failing to encrypt a present credential
            // throws.
            if ((userId == null && response.getUserId() != null) || (password == null && response.getPassword() != null)) {
                throw new IllegalStateException("Unable to encrypt payment source credentials");
            }
        }
        response.setUserId(userId);
        response.setPassword(password);
        return response;
    }

    public static boolean isType1Or4(String type) {
        return type.equalsIgnoreCase(String.valueOf(1)) || type.equalsIgnoreCase(String.valueOf(4));
    }

    public static boolean isTypeZeroOrThree(String type) {
        // Integer.valueOf parses the string and the comparisons unbox, so "03" counts as 3. A
        // non-numeric type throws NumberFormatException.
        return Integer.valueOf(type) == 0 || Integer.valueOf(type) == 3;
    }

    /**
     * Every key other than 1 and 2 returns the third field.
     */
    public static AppCompatEditText selectEditText(int payKey, AppCompatEditText etPayment1, AppCompatEditText etPayment2, AppCompatEditText etPayment3) {
        switch (payKey) {
            case 1:
                return etPayment1;
            case 2:
                return etPayment2;
            default:
                return etPayment3;
        }
    }

    /**
     * Each case adds the entry at the index parsed from checkList.get(i), so the result follows
     * checkList's order. For example, ["2","0"] yields paymentTypes[2] then paymentTypes[0]. A
     * non-numeric or out-of-range entry throws.
     */
    public static List<Payment> selectPayments(List<Payment> paymentTypes, List<String> checkList) {
        List<Payment> selectedPayments = new ArrayList<>();
        for (int i = 0; i < checkList.size(); i++) {
            switch (i) {
                case 0:
                    selectedPayments.add(paymentTypes.get(Integer.parseInt(checkList.get(0))));
                    break;
                case 1:
                    selectedPayments.add(paymentTypes.get(Integer.parseInt(checkList.get(1))));
                    break;
                case 2:
                    selectedPayments.add(paymentTypes.get(Integer.parseInt(checkList.get(2))));
                    break;
                case 9:
                    selectedPayments.add(paymentTypes.get(Integer.parseInt(checkList.get(9))));
                    break;
                case 11:
                    selectedPayments.add(paymentTypes.get(Integer.parseInt(checkList.get(11))));
                    break;
                default:
                    selectedPayments.add(paymentTypes.get(Integer.parseInt(checkList.get(i))));
                    break;
            }
        }
        return selectedPayments;
    }

    /**
     * Every key other than 1 and 2 reads etPaymentType.
     */
    public static String getTextForType(int payKey, AppCompatEditText etPaymentType1, AppCompatEditText etPaymentType2, AppCompatEditText etPaymentType) {
        switch (payKey) {
            case 1:
                return etPaymentType1.getText().toString();
            case 2:
                return etPaymentType2.getText().toString();
            default:
                return etPaymentType.getText().toString();
        }
    }
}
