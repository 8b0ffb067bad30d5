/*
 * ASN.1 tagged object written in explicit or implicit tagged form, or as an empty constructed
 * value when flag is set; encode and encodedLength follow the same three cases so the reported
 * length matches the bytes written.
 */
package unnamed;

import java.io.IOException;

public class ImplicitTaggedObject extends TreeNode {
    private static final byte[] EMPTY_CONTENT = new byte[0];

    @Override
    boolean isConstructed() {
        // A set flag or explicit tagging always counts as constructed; only implicit tagging takes
        // the form of the inner DER object.
        if (this.flag) {
            return true;
        }
        if (this.explicit) {
            return true;
        }
        return this.inner.toAsn1Primitive().toDerObject().isConstructed();
    }

    public ImplicitTaggedObject(boolean explicit, int tagNo, ASN1Encodable content) {
        super(explicit, tagNo, content);
    }

    @Override
    void encode(ASN1OutputStream out) throws IOException {
        if (!this.flag) {
            ASN1Primitive primitive = this.inner.toAsn1Primitive().toDerObject();
            if (this.explicit) {
                out.writeTag(160, this.tagNumber);
                out.writeLength(primitive.encodedLength());
                out.writeObject(primitive);
                return;
            }
            // Implicit tagging carries over the inner object's form: 160 when the inner DER object
            // is constructed, 128 otherwise.
            int tagFlags = 128;
            if (primitive.isConstructed()) {
                tagFlags = 160;
            }
            out.writeTag(tagFlags, this.tagNumber);
            out.writeImplicitObject(primitive);
            return;
        }
        out.writeTaggedContent(160, this.tagNumber, EMPTY_CONTENT);
    }

    @Override
    int encodedLength() throws IOException {
        if (!this.flag) {
            int encLength = this.inner.toAsn1Primitive().toDerObject().encodedLength();
            if (this.explicit) {
                // Explicit form wraps the whole inner DER encoding in a new tag and length header,
                // so all three sizes are summed.
                return LengthUtils.tagLength(this.tagNumber) + LengthUtils.lengthOfLength(encLength) + encLength;
            }
            return (LengthUtils.tagLength(this.tagNumber) + encLength) - 1;
        }
        // Flag case: the tag, one length byte and no content, matching the empty array written in
        // encode.
        return LengthUtils.tagLength(this.tagNumber) + 1 + 0;
    }
}
