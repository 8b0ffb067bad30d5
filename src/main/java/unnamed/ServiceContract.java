package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.InMemoryRepresentable;

/**
 * Declares no members of its own; it joins ASN1Encodable and InMemoryRepresentable.
 */
public interface ServiceContract  extends ASN1Encodable, InMemoryRepresentable {
}
