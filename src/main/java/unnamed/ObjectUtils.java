package unnamed;

public class ObjectUtils {
    /**
     * Equality test, with support for nulls. <code>null == null</code>
     *
     * @param first the first object to test, may be null
     * @param second the second object to test, may be null
     * @return true only if the two references are null or equal
     */
    public static boolean equal(Object first, Object second) {
        return first == second || (first != null && second != null && first.equals(second));
    }

    /**
     * Get the hash code for an object.  If the object is null then 0
     * is returned.
     *
     * @param obj Object to return hash code of
     * @return obj.hashCode() or 0 if obj is null
     */
    public static int hashOf(Object obj) {
        return obj == null ? 0 : obj.hashCode();
    }
}
