package unnamed;

/**
 * Explicit boxing helpers; {@link #boxInt(int)} always allocates a new instance.
 */
public final class PrimitiveBoxing {

    public static final Boolean boxBoolean(boolean b) {
        // Autoboxing yields the shared Boolean.TRUE or Boolean.FALSE instance.
        return b;
    }

    public static final Integer boxInt(int i) {
        return new Integer(i);
    }
}
