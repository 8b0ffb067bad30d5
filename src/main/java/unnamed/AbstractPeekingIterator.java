/*
 * Builds a read-only iterator on a four-state machine in which a subclass's computeNext must end
 * by calling either setNext with a value or done. hasNext runs computeNext only from NotReady and
 * caches the value as Ready. next hands that value out and drops back to NotReady, so each element
 * is computed once however often hasNext is called between next calls. After done, hasNext keeps
 * returning false.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AbstractPeekingIterator<T> implements Iterator<T>, KMappedMarker {
    private T nextValue;

    private ProgressState state = ProgressState.NotReady;

    private final boolean tryToComputeNext() {
        // Set before the call so that a computeNext which calls neither setNext nor done, or which
        // throws, leaves Failed; the call returns false and every later hasNext throws
        // IllegalArgumentException.
        this.state = ProgressState.Failed;
        computeNext();
        return this.state == ProgressState.Ready;
    }

    protected abstract void computeNext();

    protected final void done() {
        this.state = ProgressState.Done;
    }

    protected final void setNext(T value) {
        this.nextValue = value;
        this.state = ProgressState.Ready;
    }

    @Override
    public boolean hasNext() {
        boolean failed = true;
        if (this.state != ProgressState.Failed) {
            failed = false;
        }
        if (!failed) {
            switch (this.state) {
                case Done:
                    return false;
                case Ready:
                    return true;
                default:
                    return tryToComputeNext();
            }
        } else {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
    }

    @Override
    public T next() {
        if (hasNext()) {
            this.state = ProgressState.NotReady;
            return this.nextValue;
        }
        throw new NoSuchElementException();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
