package unnamed;

/**
 * Helpers for message fields.
 */
final class InternalUtils {

    private InternalUtils() {
    }

    /**
     * The hash of the bytes' content; never 0 (an empty array hashes to 1).
     */
    static int hashBytes(byte[] bytes) {
        int h = bytes.length;
        for (byte b : bytes) {
            h = h * 31 + b;
        }
        return h == 0 ? 1 : h;
    }

    static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
