/*
 * Marks a Kotlin Function returning R, typed over seven parameters P1 to P7; it adds no methods.
 */
package unnamed;

import kotlin.Function;

public interface SevenParamFunction<P1, P2, P3, P4, P5, P6, P7, R> extends Function<R> {
}
