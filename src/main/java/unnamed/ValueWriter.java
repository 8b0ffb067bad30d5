/*
 * An ASN1OutputStream over the given stream. Its j rejects a null object with an IOException, and
 * its a and b both return this same writer.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class ValueWriter extends ASN1OutputStream {

    public ValueWriter(OutputStream os) {
        super(os);
    }

    @Override
    public void j(ASN1Encodable o) throws IOException {
        if (o != null) {
            o.b().l().h(this);
        } else {
            throw new IOException("null object detected");
        }
    }

    @Override
    ASN1OutputStream a() {
        return this;
    }

    @Override
    ASN1OutputStream b() {
        return this;
    }

}
