package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;

import java.util.Vector;

public class ItemList
{
  /**
   * Vector methods are synchronized. getItem assumes every element is an ASN1Encodable.
   */
  Vector items = new Vector();

  public void addItem(ASN1Encodable obj)
  {
    items.addElement(obj);
  }

  /**
   * nr must lie within 0 to getSize() - 1.
   */
  public ASN1Encodable getItem(int nr)
  {
    return (ASN1Encodable)items.elementAt(nr);
  }

  public int getSize()
  {
    return items.size();
  }
}
