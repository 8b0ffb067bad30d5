/*
 * Collects RDNs in insertion order and builds an X500Name from them with the given X500NameStyle,
 * which also turns string values into ASN.1 values for addByName.
 */
package unnamed;

import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameStyle;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;

import java.util.Vector;

public class ValueListBuilder {
    private Vector entries = new Vector();
    private X500NameStyle resolver;

    public ValueListBuilder(X500NameStyle resolver) {
        this.resolver = resolver;
    }

    public ValueListBuilder addByName(ASN1ObjectIdentifier oid, String value) {
        // The stored value is whatever the style's stringToValue returns for this OID and string.
        return addEntry(oid, resolver.stringToValue(oid, value));
    }

    public ValueListBuilder addEntry(ASN1ObjectIdentifier oid, ASN1Encodable value) {
        entries.addElement(new RDN(oid, value));
        return this;
    }

    /**
     * Copies the entries into an array in the order they were added; with no entries, the name has
     * zero RDNs.
     */
    public X500Name build() {
        int size = entries.size();
        RDN[] converted = new RDN[size];

        for (int i = 0; i != size; i++) {
            converted[i] = (RDN) entries.elementAt(i);
        }

        return new X500Name(resolver, converted);
    }
}
