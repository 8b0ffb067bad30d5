package unnamed;

/** Whether the flag is on. */
public interface FlagValue {

    boolean isEnabled();
}
