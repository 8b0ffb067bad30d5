package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;

import java.util.Vector;

public class ValueListBuilder {
    private Vector entries = new Vector();
    private NameStyle resolver;

    public ValueListBuilder(NameStyle resolver) {
        this.resolver = resolver;
    }

    /**
     * The string value is converted through the resolver before being added.
     */
    public ValueListBuilder addByName(ASN1ObjectIdentifier oid, String value) {
        return addEntry(oid, resolver.b(oid, value));
    }

    /**
     * Entries keep insertion order, and build preserves it. The same OID may be added more than
     * once.
     */
    public ValueListBuilder addEntry(ASN1ObjectIdentifier oid, ASN1Encodable value) {
        entries.addElement(new NameEntry(oid, value));
        return this;
    }

    /**
     * Copies into a new array, so the builder can keep adding entries after build.
     */
    public DistinguishedName build() {
        int size = entries.size();
        NameEntry[] converted = new NameEntry[size];

        for (int i = 0; i != size; i++) {
            converted[i] = (NameEntry) entries.elementAt(i);
        }

        return new DistinguishedName(resolver, converted);
    }
}
