/*
 * Static helpers that compare, copy and hash byte and char arrays, handling null input instead of
 * failing on it.
 */
package unnamed;

/**
 * General array utilities.
 */
public final class ArrayUtils
{
  public static boolean areEqualBytes(
    byte[]  a,
    byte[]  b)
  {
    // The same reference, including both being null, counts as equal; a single null never does.
    if (a == b)
    {
      return true;
    }

    if (a == null || b == null)
    {
      return false;
    }

    if (a.length != b.length)
    {
      return false;
    }

    for (int i = 0; i != a.length; i++)
    {
      if (a[i] != b[i])
      {
        return false;
      }
    }

    return true;
  }

  public static boolean areEqualChars(
      char[]  a,
      char[]  b)
  {
    if (a == b)
    {
      return true;
    }

    if (a == null || b == null)
    {
      return false;
    }

    if (a.length != b.length)
    {
      return false;
    }

    for (int i = 0; i != a.length; i++)
    {
      if (a[i] != b[i])
      {
        return false;
      }
    }

    return true;
  }

  public static byte[] cloneBytes(byte[] array)
  {
    if (array == null)
    {
      return null;
    }

    byte[]  rv = new byte[array.length];
    System.arraycopy(array, 0, rv, 0, array.length);
    return rv;
  }

  public static int hashBytes(byte[] array)
  {
    if (array == null)
    {
      return 0;
    }

    // The hash starts at length plus one and folds the elements from last to first as hc = hc *
    // 257 ^ element; for {1} that is 2 * 257 = 514, then 514 ^ 1 = 515. Null gives 0 and an empty
    // array gives 1, so the two differ.
    int hc = array.length + 1;
    for (int i = array.length; --i >= 0;)
    {
      hc *= 257;
      // The byte is sign-extended before the XOR, so -1 flips all 32 bits.
      hc ^= array[i];
    }
    return hc;
  }

  public static int hashChars(char[] array)
  {
    if (array == null)
    {
      return 0;
    }

    int hc = array.length + 1;
    for (int i = array.length; --i >= 0;)
    {
      hc *= 257;
      hc ^= array[i];
    }
    return hc;
  }
}
