package unnamed;

/**
 * What an ObjectHolder holds.
 */
public interface Lookup {
}
