/*
 * Returns the device's first supported ABI through the zero-argument result-provider interface, as
 * one shared singleton.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import android.os.Build;

final class AbiSupplier extends Lambda<String> implements ResultProvider<String> {
    public static final AbiSupplier INSTANCE = new AbiSupplier();

    AbiSupplier() {
        super(0);
    }

    @Override
    public final String getResult() {
        // Android orders this array by preference, so index 0 is the preferred ABI.
        String abi = Build.SUPPORTED_ABIS[0];
        Intrinsics.checkNotNullExpressionValue(abi, "Build.SUPPORTED_ABIS[0]");
        return abi;
    }
}
