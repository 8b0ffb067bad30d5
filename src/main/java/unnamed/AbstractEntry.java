package unnamed;

/**
 * An entry of an ASN.1 collection: its nesting level and the items it holds.
 */
public abstract class AbstractEntry {
    final int level;
    final ItemList items;

    protected AbstractEntry(int level, ItemList items) {
        this.level = level;
        this.items = items;
    }
}
