package unnamed;

import org.joda.time.chrono.BaseChronology;

/**
 * Base of the chronologies here: Joda-Time's BaseChronology.
 */
public abstract class Chronology2 extends BaseChronology {

    protected Chronology2() {
        super();
    }
}
