/*
 * Adds no behavior: passes the bytes and DER flag straight to EncodedByteArray.
 */
package unnamed;

public class ByteArrayDataSource2 extends EncodedByteArray {
    ByteArrayDataSource2(byte[] data, boolean isDer)
    {
        super(data, isDer);
    }
}
