package unnamed;

/**
 * A container that works through the delegate set on it.
 */
public class ConfigurableContainer {
    private DefaultDelegate<?> delegate;

    protected void setDelegate(DefaultDelegate<?> delegate) {
        this.delegate = delegate;
    }
}
