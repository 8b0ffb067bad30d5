/*
 * An instant in milliseconds with its chronology, comparable to other instants.
 */
package unnamed;

public interface TimedValue extends Comparable<TimedValue> {
    long getMillis();

    Chronology2 getChronology();
}
