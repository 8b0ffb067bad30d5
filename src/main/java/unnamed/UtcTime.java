/*
 * Holds an ASN.1 UTCTime as its raw bytes. A static block registers a handler for tag 23 that
 * builds instances from decoded octets. The constructor checks only the length and that the first
 * two bytes are digits. Equality and hashing compare the bytes, and encoding writes them back
 * unchanged as a primitive value.
 */
package unnamed;

import java.io.IOException;

/**
 * An ASN.1 UTCTime value, kept as its raw encoded characters.
 */
public
class UtcTime extends Asn1Object {

    static {
        // Type handler for tag 23 (UTCTime).
        new TypeTag(UtcTime.class, 23) {
            @Override
            Asn1Object decodePrimitive(IncomingData in) {
                return UtcTime.fromByteArray(in.getOctets());
            }
        };
    }

    final byte[] contents;

    UtcTime(final byte[] octets) {
        // Only the first two characters are validated: "99" passes, while "9A" or a single byte is
        // rejected, and the rest is not parsed.
        if (octets.length < 2) {
            throw new IllegalArgumentException("UTCTime string too short");
        }
        this.contents = octets;

        // The first two characters (the year) must be digits.
        if (!isDigitAt(0) || !isDigitAt(1)) {
            throw new IllegalArgumentException("illegal characters in UTCTime string");
        }
    }

    /**
     * @return a UtcTime instance.
     */
    static
    UtcTime fromByteArray(final byte[] octets) {
        return new UtcTime(octets);
    }

    private
    boolean isDigitAt(final int i) {
        // The length test makes an index past the end return false instead of throwing.
        return contents.length > i  &&  contents[i] >= '0'  &&  contents[i] <= '9';
    }

    @Override
    public
    int hashCode() {
        return ByteUtil.hash(contents);
    }

    @Override
    boolean asn1Equals(final Asn1Object other) {
        if (!(other instanceof UtcTime)) {
            return false;
        }
        return ByteUtil.areEqual(this.contents, ((UtcTime) other).contents);
    }

    @Override
    void encode(final DerEncoder out, final boolean withTag) throws IOException {
        out.writeEncoded(withTag, 23, contents);
    }

    @Override
    final
    boolean isConstructed() {
        return false;
    }

    @Override
    int encodedLength(final boolean withTag) {
        return DerEncoder.getEncodedLength(withTag, contents.length);
    }

    @Override
    public
    String toString() {
        return AsciiUtil.toAsciiString(contents);
    }
}
