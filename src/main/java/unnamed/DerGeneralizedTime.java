/*
 * Encodes a GeneralizedTime (universal tag 24) in canonical form: when the text ends in Z, missing
 * minutes and seconds are filled with zeros and trailing zeros of a fraction are dropped, and
 * other texts are written as stored. encode and encodedLength both rebuild the canonical bytes, so
 * the size they report matches what is written.
 */
package unnamed;

import java.io.IOException;

public class DerGeneralizedTime extends Asn1TimeBase {

    public DerGeneralizedTime(byte[] bytes) {
        super(bytes);
    }

    // 90 = 'Z', 48 = '0', 46 = '.'
    private byte[] canonicalEncoding() {
        byte[] time = this.contents;
        if (time[time.length - 1] != 90) {
            return time;
        }
        if (!hasMinutes()) {
            byte[] source = this.contents;
            // Four extra bytes, because the final Z is replaced by 0000Z, e.g. YYYYMMDDHHZ becomes
            // YYYYMMDDHH0000Z.
            byte[] padded = new byte[source.length + 4];
            System.arraycopy(source, 0, padded, 0, source.length - 1);
            byte[] suffix = AsciiUtil.toBytes("0000Z");
            System.arraycopy(suffix, 0, padded, source.length - 1, 5);
            return padded;
        } else if (!hasSeconds()) {
            byte[] source = this.contents;
            byte[] padded = new byte[source.length + 2];
            System.arraycopy(source, 0, padded, 0, source.length - 1);
            byte[] suffix = AsciiUtil.toBytes("00Z");
            System.arraycopy(suffix, 0, padded, source.length - 1, 3);
            return padded;
        } else if (!hasFraction()) {
            return this.contents;
        } else {
            // Starts just before the Z and walks left over 0 characters; e.g. ...12.500Z stops at
            // the 5 and gives ...12.5Z, while ...12.000Z stops at the dot, which is dropped too,
            // giving ...12Z.
            int length = this.contents.length - 2;
            while (length > 0) {
                if (this.contents[length] != 48) {
                    break;
                }
                length--;
            }
            byte[] source = this.contents;
            if (source[length] == 46) {
                byte[] trimmed = new byte[length + 1];
                System.arraycopy(source, 0, trimmed, 0, length);
                trimmed[length] = 90;
                return trimmed;
            }
            byte[] trimmed = new byte[length + 2];
            System.arraycopy(source, 0, trimmed, 0, length + 1);
            trimmed[length + 1] = 90;
            return trimmed;
        }
    }

    @Override
    void encode(DerEncoder derEncoder, boolean withId) throws IOException {
        derEncoder.writeEncoded(withId, 24, canonicalEncoding());
    }

    @Override
    int encodedLength(boolean withId) {
        return DerEncoder.encodedLength(withId, canonicalEncoding().length);
    }

    @Override
    Asn1Object toDerObject() {
        return this;
    }

    @Override
    Asn1Object toDlObject() {
        return this;
    }
}
