package unnamed;

import kotlin.jvm.internal.Lambda;

/**
 * A Kotlin lambda of the given arity, as the fingerprint fragments' local loaders extend it.
 */
abstract class LambdaBase<R> extends Lambda<R> {

    LambdaBase(int arity) {
        super(arity);
    }
}
