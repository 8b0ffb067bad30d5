/*
 * Holds the left, right, top and bottom edges as integers and exposes each through a read-only
 * getter.
 */
package unnamed;

public final class Bounds {
  /** Left. */
  private int left;
  /** Right. */
  private int right;
  /** Top. */
  private int top;
  /** Bottom. */
  private int bottom;

  public int getTop() {
    return this.top;
  }

  public int getBottom() {
    return this.bottom;
  }

  public int getLeft() {
    return this.left;
  }

  public int getRight() {
    return this.right;
  }
}
