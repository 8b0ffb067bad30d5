package unnamed;

/** The two flags read by SingletonProvider. */
public interface ProviderResult {

    boolean initialize();

    boolean isEnabled();
}
