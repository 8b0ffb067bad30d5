/*
 * Static argument checks. checkNotNull returns a non-null argument unchanged and throws a
 * NullPointerException with no message for null.
 */
package unnamed;

/**
 * Argument checks.
 */
final class Preconditions2 {

    private Preconditions2() {
    }

    static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
