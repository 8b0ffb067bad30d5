/*
 * Wraps a list of string pairs as a fingerprint signal whose string form concatenates every pair's
 * first and second value in list order. getDefault and Companion.getDefaultOption return the same
 * shared Info, built for Fingerprinter version V_2 with OPTIMAL stability.
 */
package unnamed;

import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PairListValue extends Signal<List<? extends Pair<? extends String, ? extends String>>> {
    public static final Companion Companion = new Companion(null);
    private static final Signal.Info defaultOption = new Signal.Info(com.fingerprintjs.android.fingerprint.Fingerprinter.Version.V_2, null, StabilityLevel.OPTIMAL);
    private final List<Pair<String, String>> pairs;

    public PairListValue(List<Pair<String, String>> value) {
        super(null);
        // A null list is rejected here by Intrinsics.
        Intrinsics.checkNotNullParameter(value, "value");
        this.pairs = value;
    }

    public static final Signal.Info getDefault() {
        return defaultOption;
    }

    @Override
    public String asString() {
        StringBuilder sb = new StringBuilder();
        // No separators are added: pairs ("os","13") and ("lang","en") become "os13langen", and an
        // empty list gives "".
        for (Pair<String, String> pair : getPairs()) {
            sb.append(pair.getFirst());
            sb.append(pair.getSecond());
        }
        String joined = sb.toString();
        Intrinsics.checkNotNullExpressionValue(joined, "sb.toString()");
        return joined;
    }

    public List<Pair<String, String>> getPairs() {
        return this.pairs;
    }

    public static final class Companion {
        private Companion() {
        }

        public final Signal.Info getDefaultOption() {
            return PairListValue.getDefault();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
