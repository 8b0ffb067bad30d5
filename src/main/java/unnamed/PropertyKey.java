package unnamed;

/**
 * A key under which a value is kept; DEFAULT_TYPE is the type a holder starts with.
 */
public final class PropertyKey {
    public static final PropertyKey DEFAULT_TYPE = new PropertyKey("default");

    private final String name;

    public PropertyKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
