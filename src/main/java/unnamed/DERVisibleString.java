/*
 * Represents an ASN.1 VisibleString as its raw content bytes: it encodes with universal tag 26 in
 * primitive form and reads back as a String through ByteStrings.
 */
package unnamed;

import java.io.IOException;

public class DERVisibleString extends ASN1Primitive implements StringEncodable {
    private byte[] bytes;

    DERVisibleString(byte[] bytes) {
        // The array is stored as given, not copied, so later changes the caller makes to it change
        // this value.
        this.bytes = bytes;
    }

    @Override
    public String getString() {
        return ByteStrings.fromByteArray(bytes);
    }

    @Override
    boolean asn1Equals(ASN1Primitive other) {
        if (!(other instanceof DERVisibleString)) {
            return false;
        }

        // Equality and hashCode both depend only on the content bytes, so two instances with the
        // same bytes are equal and hash alike.
        return ArrayUtils.areEqualBytes(bytes, ((DERVisibleString) other).bytes);
    }

    @Override
    void encode(ASN1OutputStream out) throws IOException {
        out.writeEncoded(26, bytes);
    }

    @Override
    public int hashCode() {
        return ArrayUtils.hashBytes(bytes);
    }

    @Override
    int encodedLength() {
        // One tag byte, plus the size of the length field, plus the content. For example, 5
        // content bytes give 1 + LengthUtils.sizeOf(5) + 5.
        return 1 + LengthUtils.sizeOf(bytes.length) + bytes.length;
    }

    @Override
    public String toString() {
        return getString();
    }

    @Override
    boolean isConstructed() {
        return false;
    }
}
