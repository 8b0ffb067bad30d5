package unnamed;

/** The two flags read by FlagsProvider. */
public interface FlagsConfig {

    boolean initialize();

    boolean isEnabled();
}
