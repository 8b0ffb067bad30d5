package unnamed;

/** The two flags read by GuardedSupplier. */
public interface Toggleable {

    boolean isEnabled();

    boolean isVisible();
}
