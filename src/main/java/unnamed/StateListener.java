package unnamed;

/**
 * Told of each state update that a ReceiverRegistry receives (such as an install state).
 */
public interface StateListener {
    void onStateUpdate(Object state);
}
