/*
 * Singleton unit value. The private constructor leaves INSTANCE as the only instance, and it
 * prints as kotlin.Unit.
 */
package unnamed;

public final class KotlinUnit {
    public static final KotlinUnit INSTANCE = new KotlinUnit();

    private KotlinUnit() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
