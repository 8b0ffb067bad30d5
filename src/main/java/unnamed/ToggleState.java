package unnamed;

/**
 * Neither method takes arguments, so both answers come from the implementation's own state.
 */
public interface ToggleState {
    boolean isEnabledForUser();

    boolean isAvailable();
}
