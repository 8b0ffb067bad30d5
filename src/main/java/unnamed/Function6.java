/*
 * Marker type for a six-argument function returning R; it declares no invoke method of its own.
 */
package unnamed;

import kotlin.Function;

public interface Function6<P1,P2,P3,P4,P5,P6,R> extends Function<R> {


}
