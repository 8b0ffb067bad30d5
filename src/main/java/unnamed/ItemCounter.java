/*
 * Interface exposing a count and an index lookup for a token.
 */
package unnamed;

public interface ItemCounter
{
    public int getCount();

    public int indexOf(Context2 ctxt, String token, int index);
}
