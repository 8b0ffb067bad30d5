/*
 * Null-tolerant equals and a varargs hash that use java.util.Objects from KitKat on and equivalent
 * code before it; requireNonNull returns its argument so the check can sit inside an expression.
 */
package unnamed;

import android.os.Build;

import java.util.Arrays;
import java.util.Objects;

public class ObjectsCompat {
    public static boolean equal(Object a, Object b) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.equals(a, b);
        }
        return a == b || (a != null && a.equals(b));
    }

    public static int hash(Object... values) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.hash(values);
        }
        return Arrays.hashCode(values);
    }

    public static <T> T requireNonNull(T obj, String message) {
        Objects.requireNonNull(obj, message);
        return obj;
    }
}
