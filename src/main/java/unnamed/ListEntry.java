package unnamed;

public class ListEntry extends AbstractEntry
{
    /**
     * Adds nothing of its own; level and list go straight to AbstractEntry.
     */
    public ListEntry(int level, ItemList n) {
        super(level, n);
    }
}
