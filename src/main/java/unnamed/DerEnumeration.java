/*
 * Presents the top-level DER objects in a byte array as an Enumeration by keeping one object read
 * ahead: the constructor reads the first, and nextElement returns it and reads the next, with null
 * marking the end.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1InputStream;

import java.io.IOException;
import java.util.Enumeration;

class DerEnumeration
    implements Enumeration
{
    private ASN1InputStream reader;
    private Object nextObject;

    public DerEnumeration(
        byte[]  encoding)
    {
        this.reader = new ASN1InputStream(encoding, true);;
        this.nextObject = readNext();
    }

    private Object readNext()
    {
        try
        {
            return reader.readObject();
        }
        catch (IOException e)
        {
            // Enumeration methods cannot throw checked exceptions, so bad input surfaces unchecked
            // from the constructor or nextElement.
            throw new WrappedIllegalStateException("malformed DER construction: " + e, e);
        }
    }

    public boolean hasMoreElements()
    {
        return (nextObject != null);
    }

    public Object nextElement()
    {
        Object  o = nextObject;
        nextObject = readNext();
        return o;
    }
}
