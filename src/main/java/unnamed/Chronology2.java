package unnamed;

import org.joda.time.chrono.BaseChronology;

/**
 * Base of the chronologies here: Joda-Time's BaseChronology.
 */
public abstract class Chronology2 extends BaseChronology {

    protected Chronology2() {
        super();
    }

    /**
     * The difference in each kind of the set between the two instants, largest kind first.
     */
    public abstract int[] getDifferences(DurationFieldSet durationFieldSet, long minuendInstant, long subtrahendInstant);
}
