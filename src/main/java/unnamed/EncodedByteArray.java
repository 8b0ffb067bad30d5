package unnamed;

/**
 * Encoded bytes that remember whether they are in DER form.
 */
public class EncodedByteArray {
    final byte[] data;
    final boolean isDer;

    EncodedByteArray(byte[] data, boolean isDer) {
        this.data = data;
        this.isDer = isDer;
    }
}
