/*
 * Looks up the PropertyValue for a given PropertyKey.
 */
package unnamed;

public interface Resolver {
    PropertyValue resolve(PropertyKey id);
}
