/*
 * Contract for objects that can be reset and report their size.
 */
package unnamed;

public interface Resettable2 {

    void reset();

    int size();
}
