package unnamed;

public class DefaultSubject extends ConfigurableContainer {
    /**
     * Each instance gets its own new DefaultDelegate, never a shared one.
     */
    public DefaultSubject() {
        setDelegate(new DefaultDelegate<>());
    }
}
