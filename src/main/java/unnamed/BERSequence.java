package unnamed;

import java.io.IOException;
import java.util.Enumeration;

public class BERSequence extends ASN1Constructed {
    /**
     * create an empty sequence
     */
    public BERSequence() {
    }

    /**
     * create a sequence containing one object
     */
    public BERSequence(ASN1Encodable obj) {
        super(obj);
    }

    /**
     * create a sequence containing a vector of objects.
     */
    public BERSequence(ItemList v) {
        super(v);
    }

    @Override
    int encodedLength()
        throws IOException
    {
        int length = 0;

        for (Enumeration e = getObjects(); e.hasMoreElements();)
        {
            length += ((ASN1Encodable)e.nextElement()).toASN1Primitive().encodedLength();
        }
        // Contents plus 2 header bytes (tag and 0x80) plus 2 closing zero bytes; two elements of 3
        // bytes each give 6 + 4 = 10.
        return length + 2 + 2;
    }

    @Override
    void encode(ASN1OutputStream out)
        throws IOException
    {
        // constructed SEQUENCE tag with indefinite length, closed by two zero bytes
        out.write(48);
        out.write(0x80);

        // Elements are written in enumeration order between the header and the end marker.
        for (Enumeration e = getObjects(); e.hasMoreElements();)
        {
            out.writeObject((ASN1Encodable)e.nextElement());
        }

        out.write(0x00);
        out.write(0x00);
    }
}
