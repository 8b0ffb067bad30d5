/*
 * Reports the number of processors available to the JVM as a zero-argument result provider, shared
 * through one singleton instance.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

final class CoreCountSupplier extends Lambda<Integer> implements ResultProvider<Integer> {
    public static final CoreCountSupplier INSTANCE = new CoreCountSupplier();

    CoreCountSupplier() {
        super(0);
    }

    @Override
    public final Integer getResult() {
        return Runtime.getRuntime().availableProcessors();
    }
}
