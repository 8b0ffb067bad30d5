package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Kotlin's String.split with default arguments, as Kotlin code calls it from Java: mask & 2 means
 * ignoreCase is not given (false), mask & 4 that limit is not given (0).
 */
final class KotlinStrings {

    private KotlinStrings() {
    }

    static List<String> split(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask,
            Object marker) {
        if ((mask & 2) != 0) {
            ignoreCase = false;
        }
        if ((mask & 4) != 0) {
            limit = 0;
        }
        return StringsKt.split(text, delimiters, ignoreCase, limit);
    }
}
