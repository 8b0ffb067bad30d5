/*
 * Contract for a source that exposes an enabled flag, a key and a list of string pairs.
 */
package unnamed;

import java.util.List;

import kotlin.Pair;

public interface ParamProvider {
    boolean isEnabled();

    String getKey();

    List<Pair<String, String>> getPairs();
}
