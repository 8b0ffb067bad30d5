package unnamed;

/**
 * Bit helpers for CCITT fax data (CcittFaxDecoder).
 */
final class FaxDecoderUtils {

    private FaxDecoderUtils() {
    }

    /** Reverses the bit order of every byte in place (bit 7 becomes bit 0). */
    static void reverseBits(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (Integer.reverse(data[i] & 0xff) >>> 24);
        }
    }
}
