/*
 * Adds a count() query to IDataSet for sets whose entries extend BaseEntry.
 */
package unnamed;

public interface Countable<T extends BaseEntry> extends IDataSet<T> {
    int count();
}
