package unnamed;

/**
 * Declares no members of its own; it joins lh3 and Refreshable.
 */
public interface ServiceContract  extends lh3, Refreshable {
}
