package unnamed;

import java.util.Map;

import kotlin.collections.MapsKt;

/**
 * Kotlin's emptyMap(), for the fingerprint signal fragments.
 */
final class KotlinMaps {

    private KotlinMaps() {
    }

    static <K, V> Map<K, V> emptyMap() {
        return MapsKt.emptyMap();
    }
}
