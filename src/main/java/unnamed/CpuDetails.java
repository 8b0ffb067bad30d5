package unnamed;

import java.util.Collections;
import java.util.List;

import kotlin.Pair;

/**
 * The contents of /proc/cpuinfo (after fingerprintjs-android's CpuInfo): the properties shared by
 * all processors and, per processor, its own properties, each as key-value pairs in file order.
 */
public final class CpuDetails {

    public static final Companion Companion = new Companion();

    private static final CpuDetails EMPTY = new CpuDetails(Collections.emptyList(), Collections.emptyList());

    private final List<Pair<String, String>> commonProps;
    private final List<List<Pair<String, String>>> perProcessorProps;

    public CpuDetails(List<Pair<String, String>> commonProps, List<List<Pair<String, String>>> perProcessorProps) {
        this.commonProps = commonProps;
        this.perProcessorProps = perProcessorProps;
    }

    public List<Pair<String, String>> getCommonProps() {
        return commonProps;
    }

    public List<List<Pair<String, String>>> getPerProcessorProps() {
        return perProcessorProps;
    }

    public static final class Companion {
        private Companion() {
        }

        /** No properties: what a device whose /proc/cpuinfo can't be read gives. */
        public CpuDetails getEmpty() {
            return EMPTY;
        }
    }
}
