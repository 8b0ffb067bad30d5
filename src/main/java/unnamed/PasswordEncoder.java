package unnamed;

/**
 * Turns a net-banking password into the value sent for it: the SHA-512 digest of user id and
 * password, so the password itself never leaves the device.
 */
public class PasswordEncoder {

    public static String encode(String userId, String password) {
        return AppUtils.sha512Base64(userId + password);
    }
}
