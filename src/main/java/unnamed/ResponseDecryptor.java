package unnamed;

import com.altetix.cedge.cedge.utils.CryptoUtils;

/**
 * Decrypts the "data" field of the Aadhaar registration API's replies: the app's cipher keyed by the
 * institution code.
 */
public class ResponseDecryptor {

    static final String INSTITUTION = "MUGB";

    /** The decrypted text, or "" when data does not decrypt (which the caller's JSON parsing then rejects). */
    public static String decrypt(String data) {
        try {
            return CryptoUtils.decryptPrefixed(data, INSTITUTION);
        } catch (Exception e) {
            return "";
        }
    }
}
