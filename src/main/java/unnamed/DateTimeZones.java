package unnamed;

import org.joda.time.DateTimeZone;

/**
 * Base of the time zones here: a Joda-Time DateTimeZone with its id.
 */
public abstract class DateTimeZones extends DateTimeZone {

    protected DateTimeZones(String id) {
        super(id);
    }
}
