/*
 * Models an ASN.1 ENUMERATED value as its raw content octets. fromOctetString builds instances
 * from decoded bytes and shares one cached instance per single-byte value below 12. encodedLength,
 * encode, asn1Equals and hashCode all work from the same contents array.
 */
package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.BERTags;

public class ASN1Enumerated extends ASN1Primitive {
    byte[] contents;

    /**
     * @param bytes the value of this enumerated.
     */
    public ASN1Enumerated(byte[] bytes) {
        // Stores the array as given without copying; fromOctetString copies before storing.
        contents = bytes;
    }

    /**
     * Contents longer than one byte are always copied into a new instance. A single byte is read
     * unsigned: 0xFF gives 255, which is past the cache, so a fresh copy is made. 3 returns
     * cache[3], which is created on first use. Empty input throws.
     */
    static ASN1Enumerated fromOctetString(byte[] bytes) {
        if (bytes.length > 1) {
            return new ASN1Enumerated(ArrayUtils.cloneBytes(bytes));
        }

        if (bytes.length == 0) {
            throw new IllegalArgumentException("ENUMERATED has zero length");
        }

        int value = bytes[0] & 0xff;  // converts the signed byte to positive int

        // Single-byte values 12 through 255 are not cached.
        if (value >= cache.length) {
            return new ASN1Enumerated(ArrayUtils.cloneBytes(bytes));
        }

        ASN1Enumerated possibleMatch = cache[value];

        // The first request for a value stores its instance, so later calls with the same byte
        // return that same object.
        if (possibleMatch == null) {
            possibleMatch = cache[value] = new ASN1Enumerated(ArrayUtils.cloneBytes(bytes));
        }
        return possibleMatch;
    }

    @Override
    boolean isConstructed() {
        return false;
    }

    @Override
    int encodedLength() {
        // The size is one tag byte, plus the length octets counted by LengthUtils.sizeOf, plus the
        // content bytes.
        return 1 + LengthUtils.sizeOf(contents.length) + contents.length;
    }

    @Override
    void encode(ASN1OutputStream out) throws IOException {
        out.writeEncoded(BERTags.ENUMERATED, contents);
    }

    @Override
    boolean asn1Equals(ASN1Primitive o) {
        if (!(o instanceof ASN1Enumerated)) {
            return false;
        }

        ASN1Enumerated other = (ASN1Enumerated) o;
        return ArrayUtils.areEqualBytes(contents, other.contents);
    }

    @Override
    public int hashCode() {
        return ArrayUtils.hashBytes(contents);
    }

    /**
     * Indexed by the unsigned single content byte, with slots for 0 through 11.
     */
    private static ASN1Enumerated[] cache = new ASN1Enumerated[12];
}
