/*
 * Reads /proc/cpuinfo in two forms: a key-to-value map built from its "key: value" lines, and a
 * parsed details object. Each public getter hands a loader to runOrDefault along with a fallback:
 * an empty map, empty details, an empty ABI string or zero cores. The static accessors let the
 * local loader classes reach the private readers.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public final class CpuInfoProvider implements CpuInfoSource {
    public static final Map getCpuInfoMap(CpuInfoProvider provider) {
        return provider.readCpuInfoMap();
    }

    public static final CpuDetails getCpuInfo(CpuInfoProvider provider) {
        return provider.readCpuInfo();
    }

    private final Map<String, String> readCpuInfoMap() {
        try {
            Map<String, String> cpuInfoMap = new HashMap<>();
            try (Scanner scanner = new Scanner(new File("/proc/cpuinfo"))) {
                while (scanner.hasNextLine()) {
                    String s = scanner.nextLine();
                    Intrinsics.checkNotNullExpressionValue(s, "s.nextLine()");
                    // Splits at every ": "; for "model name\t: X" the parts trim to key "model
                    // name" and value "X", and any text after a second separator is dropped.
                    List origin = KotlinStrings.split(s, new String[]{": "}, false, 0, 6, null);
                    // Blank lines and lines without the separator yield one part and are skipped;
                    // a repeated key keeps its last value, as happens when several cores are
                    // listed.
                    if (origin.size() > 1) {
                        cpuInfoMap.put(((String) origin.get(0)).trim(), ((String) origin.get(1)).trim());
                    }
                }
            }
            return cpuInfoMap;
        } catch (Throwable t) {
            // Rethrows the original exception unwrapped, whether it is checked or not.
            throw sneakyThrow(t);
        }
    }

    private final CpuDetails readCpuInfo() {
        return CpuInfoParser.parse(FileReadKt.readText(new File("/proc/cpuinfo"), null, 1, null));
    }

    @Override
    public CpuDetails getCpuDetails() {
        final class CpuInfoLoader extends LambdaBase<CpuDetails> implements ResultProvider<CpuDetails> {
            CpuInfoLoader() {
                super(0);
            }

            @Override
            public final CpuDetails getResult() {
                return getCpuInfo(CpuInfoProvider.this);
            }
        }

        // A new loader is created on each call, so every call re-reads the file; no result is
        // cached here.
        return RunOrDefaultKt.runOrDefault(new CpuInfoLoader(), CpuDetails.Companion.getEmpty());
    }

    @Override
    public Map<String, String> getCpuInfoMapLazy() {
        final class CpuInfoMapLoader extends LambdaBase<Map<String, ? extends String>> implements ResultProvider<Map<String, ? extends String>> {
            CpuInfoMapLoader() {
                super(0);
            }

            @Override
            public final Map<String, String> getResult() {
                return getCpuInfoMap(CpuInfoProvider.this);
            }
        }

        return (Map) RunOrDefaultKt.runOrDefault(new CpuInfoMapLoader(), KotlinMaps.emptyMap());
    }

    @Override
    public String getAbi() {
        return RunOrDefaultKt.runOrDefault(AbiSupplier.INSTANCE, "");
    }

    @Override
    public int getCoreCount() {
        return ((Number) RunOrDefaultKt.runOrDefault(CoreCountSupplier.INSTANCE, 0)).intValue();
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
