package unnamed;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x509.Extension;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Extensions
    extends ASN1Object
{
    private Hashtable extensionsMap = new Hashtable();
    private Vector   oidOrder = new Vector();

    public static Extensions getInstance(
        Object  obj)
    {
        // Null yields null; an existing instance is returned as is; anything else is parsed as a
        // constructed sequence.
        if (obj instanceof Extensions)
        {
            return (Extensions)obj;
        }
        else if (obj != null)
        {
            return new Extensions(ASN1Sequence.getInstance(obj));
        }

        return null;
    }

    /**
     * Constructor from ASN1Constructed:
     *
     * Extensions  ::=  SEQUENCE SIZE (1..MAX) OF Extension
     *
     * where Extension is defined as follows:
     *
     * Extension ::=  SEQUENCE {
     *      extnId        OBJECT IDENTIFIER,
     *      critical      BOOLEAN DEFAULT false,
     *      extnValue     OCTET STRING }
     */
    private Extensions(
        ASN1Sequence   seq)
    {
        Enumeration e = seq.getObjects();

        while (e.hasMoreElements())
        {
            // A repeated OID keeps only the last extension in the map but appears twice in the
            // order list, so encoding writes that last extension twice.
            Extension ext = Extension.getInstance(e.nextElement());

            extensionsMap.put(ext.getExtnId(), ext);
            oidOrder.addElement(ext.getExtnId());
        }
    }

    /**
     * constructor from a table of extensions.
     * <p>
     * It's is assumed the table contains Extension objects.
     */
    public Extensions(
        Extension[] extensions)
    {
        // An empty array gives an empty sequence; a null element throws when its OID is read.
        for (int i = 0; i != extensions.length; i++)
        {
            Extension ext = extensions[i];

            oidOrder.addElement(ext.getExtnId());
            extensionsMap.put(ext.getExtnId(), ext);
        }
    }

    /**
     * return the extension represented by the object identifier
     * passed to us.
     *
     * @return the extension if present, null otherwise.
     */
    public Extension getExtension(
        ASN1ObjectIdentifier oid)
    {
        return (Extension)extensionsMap.get(oid);
    }

    /**
     * <pre>
     * Extensions      ::=   SEQUENCE SIZE (1..MAX) OF Extension
     *
     * Extension       ::=   SEQUENCE {
     *     extnId            OBJECT IDENTIFIER,
     *     critical          BOOLEAN DEFAULT FALSE,
     *     extnValue         OCTET STRING }
     * </pre>
     */
    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector list = new ASN1EncodableVector();

        // The Hashtable has no order, so the OID list keeps the encoding in insertion order.
        Enumeration e = oidOrder.elements();

        while (e.hasMoreElements())
        {
            ASN1ObjectIdentifier            oid = (ASN1ObjectIdentifier)e.nextElement();
            Extension ext = (Extension)extensionsMap.get(oid);

            list.add(ext);
        }

        return new DERSequence(list);
    }
}
