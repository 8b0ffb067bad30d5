/*
 * Exposes a shared INSTANCE; h passes 5 and a shared zero-length array to the argument's g, i
 * returns 2, k returns false.
 */
package unnamed;

import java.io.IOException;

public class EmptyByteArrayField
extends sh3
{
    public static final EmptyByteArrayField INSTANCE = new EmptyByteArrayField();

    private static final byte[] EMPTY = new byte[0];

    // Writes tag 5 with empty contents
    @Override
    void h(xh3 pdu) throws IOException {
        pdu.g(5, EMPTY);
    }

    @Override
    int i() {
        return 2;
    }

    @Override
    boolean k() { return false; }
}
