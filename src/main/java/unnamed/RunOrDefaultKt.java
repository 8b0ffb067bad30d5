/*
 * Runs a result provider and returns its value, or the given default if getResult throws an
 * Exception.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class RunOrDefaultKt {
    public static final <T> T runOrDefault(final ResultProvider<? extends T> code, T defaultValue) {
        Intrinsics.checkNotNullParameter(code, "code");
        try {
            // defaultValue is assigned only after getResult returns, so a throw leaves the default
            // in place. Errors are not Exceptions, so they are not caught and propagate.
            defaultValue = code.getResult();
        } catch (Exception e) {
            // any failure falls back to the given default
        }
        return defaultValue;
    }
}
