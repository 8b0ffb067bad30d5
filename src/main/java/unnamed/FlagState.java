package unnamed;

/** Whether the flag is on. */
public interface FlagState {

    boolean isEnabled();
}
