package unnamed;

import java.util.Vector;

public class ItemList
{
  /**
   * Vector methods are synchronized. getItem assumes every element is an lh3.
   */
  Vector items = new Vector();

  public void addItem(lh3 obj)
  {
    items.addElement(obj);
  }

  /**
   * nr must lie within 0 to getSize() - 1.
   */
  public lh3 getItem(int nr)
  {
    return (lh3)items.elementAt(nr);
  }

  public int getSize()
  {
    return items.size();
  }
}
