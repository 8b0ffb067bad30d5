/*
 * Implemented by types that supply a Lookup through getHolder.
 */
package unnamed;

public interface ObjectHolder {
    Lookup getHolder();
}
